// Stand-in for Minecraft's SoundInstance (with Forge's getStream): a sound to play, resolved through the sound registry.
package net.minecraft.client.resources.sounds;

import java.util.concurrent.CompletableFuture;
import net.minecraft.client.sounds.AudioStream;
import net.minecraft.client.sounds.SoundBufferLibrary;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public interface SoundInstance {
    /** createUnseededRandom */
    static RandomSource m_235150_() { return new RandomSource(); }

    /** resolve: looks the sound event up and picks the Sound to play */
    WeighedSoundEvents m_6775_(SoundManager soundManager);

    /** getSound: the resolved Sound, null before resolve */
    Sound m_5891_();

    /** getSource */
    SoundSource m_8070_();

    /** Forge: the stream to play a streamed sound from. */
    default CompletableFuture<AudioStream> getStream(SoundBufferLibrary soundBuffers, Sound sound, boolean looping) {
        return soundBuffers.m_120204_(sound.m_119790_(), looping);
    }

    enum Attenuation { NONE }
}
