/*
 * Wraps an AudioStream so reading begins at a time offset. The constructor reads and discards
 * audio up to the offset, and any leftover part of the last chunk it read is handed out by the
 * first read; format and close pass through to the source.
 */
package com.garrirex.juke.client.music;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.function.BooleanSupplier;

import javax.sound.sampled.AudioFormat;

import net.minecraft.client.sounds.AudioStream;

final class JukeOffsetStream implements AudioStream {
    private final AudioStream source;
    private ByteBuffer pending = ByteBuffer.allocate(0);

    JukeOffsetStream(AudioStream source, double seconds, BooleanSupplier cancelled) throws IOException {
        this.source = source;
        // Frames are truncated and then multiplied by frame size to keep the skip frame-aligned.
        // For example, 1.5 s at 44100 Hz with 4-byte frames skips 66150 × 4 = 264600 bytes.
        long remaining = (long) (seconds * source.m_6206_().getSampleRate()) * source.m_6206_().getFrameSize();
        while (remaining > 0 && !cancelled.getAsBoolean()) {
            ByteBuffer data = source.m_7118_((int) Math.min(65536L, remaining));
            // An empty chunk is taken as end of stream, which stops skipping early.
            if (!data.hasRemaining()) break;
            int skip = (int) Math.min(remaining, data.remaining());
            data.position(data.position() + skip);
            remaining -= skip;
            if (data.hasRemaining()) pending = data;
        }
    }

    @Override
    public AudioFormat m_6206_() {
        return source.m_6206_();
    }

    @Override
    public ByteBuffer m_7118_(int size) throws IOException {
        if (pending.hasRemaining()) {
            ByteBuffer data = pending.slice();
            pending.position(pending.limit());
            return data;
        }
        return source.m_7118_(size);
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}
