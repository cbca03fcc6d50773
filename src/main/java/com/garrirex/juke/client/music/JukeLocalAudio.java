/*
 * Handles audio files chosen from disk. extension is used to filter by file name, and prepare
 * turns a supported file into a WAV copy, rejecting it if the copy has no frames. open streams a
 * file as an AudioStream: Ogg files through OggAudioStream, every other format through
 * javax.sound.sampled in an anonymous wrapper.
 */
package com.garrirex.juke.client.music;

import com.mojang.blaze3d.audio.OggAudioStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Set;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import javazoom.jl.converter.Converter;

import net.minecraft.client.sounds.AudioStream;

public final class JukeLocalAudio {
    public static final Set<String> EXTENSIONS = Set.of("mp3", "ogg", "wav", "wave", "aif", "aiff", "au", "snd");

    private JukeLocalAudio() {
    }

    public static String extension(Path path) {
        String name = path.getFileName().toString();
        int dot = name.lastIndexOf('.');
        // Returns the lower-cased text after the last dot, so "Song.MP3" gives "mp3" and a name
        // without a dot gives "".
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    // Converts the source into a 16-bit PCM WAV file and checks that it contains audio.
    public static void prepare(Path source, Path target) throws Exception {
        if (extension(source).equals("mp3")) {
            new Converter().convert(source.toString(), target.toString());
        } else {
            try (AudioInputStream input = AudioSystem.getAudioInputStream(source.toFile())) {
                AudioFormat original = input.getFormat();
                // More than two channels or a non-positive sample rate is rejected before
                // conversion; the output keeps rate and channel count but becomes signed
                // little-endian 16-bit.
                if (original.getChannels() < 1 || original.getChannels() > 2 || original.getSampleRate() <= 0.0f)
                    throw new IOException("Only mono or stereo audio is supported");
                AudioFormat playable = new AudioFormat(original.getSampleRate(), 16, original.getChannels(), true, false);
                try (AudioInputStream converted = AudioSystem.getAudioInputStream(playable, input)) {
                    AudioSystem.write(converted, AudioFileFormat.Type.WAVE, target.toFile());
                }
            }
        }
        // The written WAV is reopened as a check, and an unknown frame length, reported as -1, is
        // rejected as well.
        try (AudioInputStream checked = AudioSystem.getAudioInputStream(target.toFile())) {
            if (checked.getFrameLength() <= 0) throw new IOException("No audio found in this file");
        }
    }

    public static AudioStream open(Path path) throws IOException {
        if (extension(path).equals("ogg")) {
            InputStream input = Files.newInputStream(path);
            // If OggAudioStream cannot be built, the file stream is closed before rethrowing,
            // because the caller never receives it.
            try {
                return new OggAudioStream(input);
            } catch (IOException | RuntimeException error) {
                input.close();
                throw error;
            }
        }
        try {
            AudioInputStream input = AudioSystem.getAudioInputStream(path.toFile());
            return new AudioStream() {
                @Override public AudioFormat m_6206_() { return input.getFormat(); }
                @Override public ByteBuffer m_7118_(int size) throws IOException {
                    int frame = input.getFormat().getFrameSize();
                    // Reads cover whole frames and at least one: with 4-byte frames a request of
                    // 4098 reads at most 4096, and a request of 2 still reads 4.
                    int capacity = Math.max(frame, size - size % frame);
                    byte[] read = new byte[capacity];
                    int bytes = input.read(read);
                    // At the end of the stream this returns an empty direct buffer rather than
                    // failing.
                    if (bytes < 0) bytes = 0;
                    ByteBuffer buffer = ByteBuffer.allocateDirect(bytes);
                    buffer.put(read, 0, bytes).flip();
                    return buffer;
                }
                @Override public void close() throws IOException { input.close(); }
            };
        } catch (UnsupportedAudioFileException error) {
            throw new IOException("Unsupported local audio", error);
        }
    }
}
