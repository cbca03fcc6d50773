/*
 * Plays one JukeTrack as a music sound with no attenuation, starting at a given offset, and
 * reports its progress through volatile flags. Tracks whose id starts with custom: or local: get a
 * Sound built from the track's own path instead of a registered sound event. Local tracks are
 * opened through JukeLocalAudio on a background thread, and all others come from the sound buffer
 * library. The stream is wrapped in a JukeOffsetStream and then in an outer AudioStream. The outer
 * stream sets finished when a read returns no data, and sets failed when a read throws or setup
 * completes exceptionally.
 */
package com.garrirex.juke.client.music;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import javax.sound.sampled.AudioFormat;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.AudioStream;
import net.minecraft.client.sounds.SoundBufferLibrary;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.sounds.SoundSource;

public final class JukeSound extends SimpleSoundInstance {
    private final JukeTrack track;
    private final double offset;
    /**
     * Volatile because the flags are written from the future's worker threads and read elsewhere.
     */
    private volatile boolean cancelled;
    private volatile boolean ready;
    private volatile boolean failed;
    private volatile boolean finished;

    public JukeSound(JukeTrack track, double offset) {
        super(track.soundEventId(), SoundSource.MUSIC, 1.0F, 1.0F, SoundInstance.m_235150_(), false, 0,
                Attenuation.NONE, 0.0D, 0.0D, 0.0D, true);
        this.offset = offset;
        this.track = track;
    }

    @Override
    public WeighedSoundEvents m_6775_(SoundManager soundManager) {
        if (track.id().startsWith("custom:") || track.id().startsWith("local:")) {
            // Builds the sound from the track's own path and wraps it in a one-entry event, so
            // these ids need no registered sound event; other ids use the normal lookup.
            this.f_119570_ = new Sound(track.vanillaSoundPath(), random -> 1.0F, random -> 1.0F, 1,
                    Sound.Type.FILE, true, false, 16);
            WeighedSoundEvents event = new WeighedSoundEvents(track.soundEventId(), null);
            event.m_120451_(this.f_119570_);
            return event;
        }
        return super.m_6775_(soundManager);
    }

    /**
     * Only sets a flag. The offset stream polls it through its supplier, and if it is already set
     * when setup runs, an empty stream is returned.
     */
    public void cancel() {
        this.cancelled = true;
    }

    public boolean isReady() {
        return this.ready;
    }

    public boolean hasFailed() {
        return this.failed;
    }

    public boolean hasFinished() {
        return this.finished;
    }

    @Override
    public CompletableFuture<AudioStream> getStream(SoundBufferLibrary soundBuffers, Sound sound, boolean looping) {
        // The IOException is wrapped in a CompletionException so the future completes
        // exceptionally instead of leaking a checked exception.
        CompletableFuture<AudioStream> source = track.id().startsWith("local:")
                ? CompletableFuture.supplyAsync(() -> {
            try {
                return JukeLocalAudio.open(JukeLocalMusic.audio(track.id()));
            } catch (IOException exception) {
                throw new CompletionException(exception);
            }
        })
                : soundBuffers.m_120204_(sound.m_119790_(), false);
        return source.thenApplyAsync(stream -> {
            try {
                AudioFormat format = stream.m_6206_();
                // Given the cancel check as a supplier rather than a value, so it sees a
                // cancellation that happens after this point.
                JukeOffsetStream offsetStream = new JukeOffsetStream(stream, this.offset, () -> this.cancelled);
                // Checked after wrapping. A cancelled sound closes the source and returns an empty
                // stream in the same format, and ready stays false.
                if (this.cancelled) {
                    stream.close();
                    return new EmptyStream(format);
                }
                this.ready = true;
                return new AudioStream() {
                    @Override
                    public AudioFormat m_6206_() {
                        return offsetStream.m_6206_();
                    }

                    @Override
                    public ByteBuffer m_7118_(int size) throws IOException {
                        try {
                            ByteBuffer data = offsetStream.m_7118_(size);
                            // An empty buffer marks the end of the track; finished is never
                            // cleared afterwards.
                            if (!data.hasRemaining()) JukeSound.this.finished = true;
                            return data;
                        } catch (IOException exception) {
                            JukeSound.this.failed = true;
                            throw exception;
                        }
                    }

                    @Override
                    public void close() throws IOException {
                        offsetStream.close();
                    }
                };
            } catch (IOException exception) {
                // The source stream is closed on a setup failure, and any failure to close is
                // attached as suppressed to the original exception.
                try {
                    stream.close();
                } catch (IOException suppressed) {
                    exception.addSuppressed(suppressed);
                }
                throw new CompletionException(exception);
            }
        }).whenComplete((stream, error) -> failed = error != null);
    }

    /**
     * Returns a zero-length buffer on every read, so playback ends at once. Close does nothing
     * because no resource is held.
     */
    private record EmptyStream(AudioFormat format) implements AudioStream {
        @Override
        public AudioFormat m_6206_() {
            return this.format;
        }

        @Override
        public ByteBuffer m_7118_(int size) {
            return ByteBuffer.allocateDirect(0);
        }

        @Override
        public void close() {
        }
    }
}
