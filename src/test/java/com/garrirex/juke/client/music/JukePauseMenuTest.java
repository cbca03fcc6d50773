package com.garrirex.juke.client.music;

import static com.garrirex.juke.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.sounds.SoundSource;
import org.junit.jupiter.api.Test;

/** Job 17: playback pauses with the game's pause menu (not in a world open to LAN), resumes when it closes and stops when the world is left. */
class JukePauseMenuTest {
    @Test
    void playbackFollowsThePauseMenuAndTheWorld() {
        start(JukePauseMenuTest.class);
        run("world join");
        run("key J");
        ticks(1);
        clickButton("Albums");
        ticks(1);
        clickButton("Play");
        // Waits for real playback so the pause lands part-way through the track.
        waitFor(() -> JukeMusicPlayer.getElapsedTime() > 0.2, 2);
        run("key J"); // closed: playing on in the world
        ticks(1);
        run("pause");
        // While paused, the elapsed time must stay within 0.01 s of this value.
        double at = JukeMusicPlayer.getElapsedTime();
        run("wait 2"); // longer than the 1.5 s track: it would have ended unpaused
        assertTrue(JukeMusicPlayer.isPaused());
        assertEquals("Minecraft", JukeMusicPlayer.getCurrentTrackName());
        assertEquals(at, JukeMusicPlayer.getElapsedTime(), 0.01);
        OptionInstance<Double> music = Minecraft.m_91087_().f_91066_.m_246669_(SoundSource.MUSIC);
        music.m_231514_(0.0); // muted and raised again under the pause menu: still paused where it was
        ticks(2);
        music.m_231514_(1.0);
        run("wait 1");
        assertTrue(JukeMusicPlayer.isPaused());
        assertEquals(at, JukeMusicPlayer.getElapsedTime(), 0.01);
        run("key ESCAPE");
        ticks(1);
        // Closing the menu resumes at once; calm1 then ends and "Clark" follows within 3 s.
        assertTrue(JukeMusicPlayer.isPlaying());
        waitFor(() -> "Clark".equals(JukeMusicPlayer.getCurrentTrackName()), 3);
        run("world lan"); // open to LAN: the pause menu no longer pauses the game
        run("pause");
        at = JukeMusicPlayer.getElapsedTime();
        run("wait 0.5");
        assertFalse(JukeMusicPlayer.isPaused());
        // At least 0.2 s of the 0.5 s waited must have played, leaving room for tick timing.
        assertTrue(JukeMusicPlayer.getElapsedTime() > at + 0.2);
        run("world leave");
        ticks(1);
        // Leaving the world clears the track instead of only pausing it.
        assertFalse(JukeMusicPlayer.hasCurrentTrack());
    }
}
