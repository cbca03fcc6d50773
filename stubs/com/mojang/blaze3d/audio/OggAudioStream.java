// Stand-in for Mojang's OggAudioStream: an Ogg Vorbis stream as PCM audio (decoding not yet wired).
package com.mojang.blaze3d.audio;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import javax.sound.sampled.AudioFormat;
import net.minecraft.client.sounds.AudioStream;

public class OggAudioStream implements AudioStream {
    private final InputStream input;
    private final AudioFormat format = new AudioFormat(44100, 16, 2, true, false);

    public OggAudioStream(InputStream input) throws IOException {
        this.input = input;
    }

    @Override
    public AudioFormat m_6206_() { return format; }

    @Override
    public ByteBuffer m_7118_(int size) throws IOException { return ByteBuffer.allocate(0); }

    @Override
    public void close() throws IOException { input.close(); }
}
