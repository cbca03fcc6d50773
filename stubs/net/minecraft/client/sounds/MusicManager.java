// Stand-in for Minecraft's MusicManager: the game's background music, which can be stopped.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class MusicManager {
    private final SoundManager soundManager;
    private SoundInstance currentMusic;

    public MusicManager(SoundManager soundManager) { this.soundManager = soundManager; }

    public SoundInstance currentMusic() { return currentMusic; }

    public void setCurrentMusic(SoundInstance music) { this.currentMusic = music; }

    /** stopPlaying */
    public void m_120186_() {
        if (currentMusic != null) soundManager.m_120399_(currentMusic);
        currentMusic = null;
    }
}
