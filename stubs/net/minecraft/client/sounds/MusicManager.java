// Stand-in for Minecraft's MusicManager: starts one of the game's music files as streamed music, and stops it.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public class MusicManager {
    private final SoundManager soundManager;
    private SoundInstance currentMusic;

    public MusicManager(SoundManager soundManager) { this.soundManager = soundManager; }

    /** Plays the music file at location (e.g. minecraft:music/game/calm1) as streamed MUSIC, in place of the current music. */
    public void startMusic(ResourceLocation location) {
        m_120186_();
        currentMusic = new SimpleSoundInstance(location, SoundSource.MUSIC, 1.0F, 1.0F, SoundInstance.m_235150_(), false, 0,
                SoundInstance.Attenuation.NONE, 0.0D, 0.0D, 0.0D, true) {
            @Override
            public WeighedSoundEvents m_6775_(SoundManager manager) {
                // Unlike Minecraft, this never looks the location up in the sound registry.
                f_119570_ = new Sound(location.toString(), random -> 1.0F, random -> 1.0F, 1, Sound.Type.FILE, true, false, 16);
                WeighedSoundEvents event = new WeighedSoundEvents(location, null);
                event.m_120451_(f_119570_);
                return event;
            }
        };
        soundManager.m_120367_(currentMusic);
    }

    /** stopPlaying */
    public void m_120186_() {
        if (currentMusic != null) soundManager.m_120399_(currentMusic);
        currentMusic = null;
    }
}
