/*
 * Checks that JukeOffsetStream skips a start offset given in seconds even when the wrapped stream
 * returns bigger chunks than asked. The rest of the chunk that held the offset must be returned
 * before any new chunk is read.
 */
package com.garrirex.juke.client.music;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.ByteBuffer;
import javax.sound.sampled.AudioFormat;
import net.minecraft.client.sounds.AudioStream;
import org.junit.jupiter.api.Test;

class JukeOffsetStreamTest {
    /** 100 Hz 16-bit mono (200 bytes a second) handing out 1000-byte chunks whatever the size asked; byte n holds n % 127. */
    static final class Chunky implements AudioStream {
        /**
         * Counts the bytes produced so far; each byte's value comes from this count.
         */
        int position;
        @Override public AudioFormat m_6206_() { return new AudioFormat(100, 16, 1, true, false); }
        @Override public ByteBuffer m_7118_(int size) {
            ByteBuffer data = ByteBuffer.allocate(1000);
            while (data.hasRemaining()) data.put((byte) (position++ % 127));
            return data.flip();
        }
        @Override public void close() {}
    }

    @Test
    void skipKeepsTheLeftoverOfTheLastChunkAndThenReadsOn() throws Exception {
        // 7.5 s at 200 bytes a second is 1500 bytes, so chunk 0–999 is skipped whole and 500 bytes
        // of chunk 1000–1999 remain, starting at byte 1500.
        JukeOffsetStream stream = new JukeOffsetStream(new Chunky(), 7.5, () -> false); // 1500 bytes to skip
        ByteBuffer leftover = stream.m_7118_(100);
        assertEquals(500, leftover.remaining());
        assertEquals(1500 % 127, leftover.get(leftover.position()));
        // The next read pulls a fresh chunk, which begins at byte 2000.
        ByteBuffer next = stream.m_7118_(100);
        assertEquals(2000 % 127, next.get(next.position()));
    }
}
