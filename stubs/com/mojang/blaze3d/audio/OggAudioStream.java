// Stand-in for Mojang's OggAudioStream: an Ogg Vorbis stream decoded by JOrbis to 16-bit little-endian PCM.
package com.mojang.blaze3d.audio;

import com.jcraft.jogg.Packet;
import com.jcraft.jogg.Page;
import com.jcraft.jogg.StreamState;
import com.jcraft.jogg.SyncState;
import com.jcraft.jorbis.Block;
import com.jcraft.jorbis.Comment;
import com.jcraft.jorbis.DspState;
import com.jcraft.jorbis.Info;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import javax.sound.sampled.AudioFormat;
import net.minecraft.client.sounds.AudioStream;

public class OggAudioStream implements AudioStream {
    private final InputStream input;
    private final SyncState sync = new SyncState();
    private final StreamState stream = new StreamState();
    private final Page page = new Page();
    private final Packet packet = new Packet();
    private final Info info = new Info();
    private final DspState dsp = new DspState();
    private final Block block = new Block(dsp);
    private final float[][][] pcm = new float[1][][];
    private final int[] index;
    private final AudioFormat format;
    private boolean started;

    public OggAudioStream(InputStream input) throws IOException {
        this.input = input;
        sync.init();
        info.init();
        Comment comment = new Comment();
        comment.init();
        // Headers and audio are decoded with JOrbis here, while Minecraft's class decodes with
        // LWJGL's stb_vorbis.
        for (int header = 0; header < 3; header++) {
            if (!nextPacket() || info.synthesis_headerin(comment, packet) < 0) throw new IOException("Not an Ogg Vorbis stream");
        }
        dsp.synthesis_init(info);
        block.init(dsp);
        index = new int[info.channels];
        format = new AudioFormat(info.rate, 16, info.channels, true, false);
    }

    /** The next packet of the logical stream; false at the end of the input. */
    private boolean nextPacket() throws IOException {
        while (true) {
            int result = stream.packetout(packet);
            if (result == 1) return true;
            if (result < 0) continue;
            int paged = sync.pageout(page);
            if (paged == 1) {
                if (!started) stream.init(page.serialno());
                started = true;
                stream.pagein(page);
            } else if (paged == 0) {
                int offset = sync.buffer(4096);
                int read = input.read(sync.data, offset, 4096);
                if (read <= 0) return false;
                sync.wrote(read);
            }
        }
    }

    @Override
    public AudioFormat m_6206_() { return format; }

    /** read: up to size bytes of whole frames; an empty buffer at the end */
    @Override
    public ByteBuffer m_7118_(int size) throws IOException {
        int channels = info.channels;
        ByteBuffer out = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        while (out.remaining() >= 2 * channels) {
            int samples = dsp.synthesis_pcmout(pcm, index);
            if (samples > 0) {
                int frames = Math.min(samples, out.remaining() / (2 * channels));
                for (int i = 0; i < frames; i++) {
                    for (int channel = 0; channel < channels; channel++) {
                        float sample = pcm[0][channel][index[channel] + i];
                        out.putShort((short) Math.max(-32768, Math.min(32767, Math.round(sample * 32767))));
                    }
                }
                dsp.synthesis_read(frames);
            } else if (!nextPacket()) {
                break;
            } else if (block.synthesis(packet) == 0) {
                dsp.synthesis_blockin(block);
            }
        }
        return out.flip();
    }

    @Override
    public void close() throws IOException { input.close(); }
}
