package com.garrirex.juke.client.music;

import static com.garrirex.juke.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.garrirex.juke.client.screen.JukeScreen;
import org.junit.jupiter.api.Test;

/** Job 5: the now-playing bar's controls over the built-in tracks of the test pack (calm1, calm2; calm3 is missing). */
class JukePlayerControlsTest {
    @Test
    void barControlsPlayback() {
        start(JukePlayerControlsTest.class);
        run("key J");
        ticks(1);
        assertInstanceOf(JukeScreen.class, screen());
        clickButton("Albums"); // Home has a "Play" of its own
        ticks(1);
        clickButton("Play");
        assertEquals("Minecraft", JukeMusicPlayer.getCurrentTrackName());
        // calm1 (1.5 s) loads, plays to its end, and the next track starts
        waitFor(() -> "Clark".equals(JukeMusicPlayer.getCurrentTrackName()), 5);
        // Worked: 2 / 838 × 191 s ≈ 0.456 s.
        run("drag 8 472 10 472"); // 2 px of the 838 px bar: 0.46 s of Clark's 191 s
        assertEquals(0.46, JukeMusicPlayer.getElapsedTime(), 0.02);
        ticks(1);
        clickButton("Pause");
        ticks(1);
        // The status text appears only after a redraw, hence the tick before.
        assertTrue(JukeMusicPlayer.isPaused() && shows("Paused"));
        clickButton("Play");
        assertTrue(JukeMusicPlayer.isPlaying());
        // The looser tolerance allows for time played after resuming.
        assertEquals(0.46, JukeMusicPlayer.getElapsedTime(), 0.05);
        clickButton(">>");
        assertEquals("Sweden", JukeMusicPlayer.getCurrentTrackName());
        // its file is missing: the recovery retries, then gives up with the status
        waitFor(() -> shows("Audio could not load"), 6);
        // "<<" still works after the forward track failed to load.
        clickButton("<<");
        assertEquals("Clark", JukeMusicPlayer.getCurrentTrackName());
        clickButton("Shuffle");
        assertTrue(JukeMusicPlayer.isShuffleEnabled());
        // The button's label changes with each click, so each click waits a tick for the redraw;
        // three clicks bring the mode round to OFF.
        for (String label : new String[] {"Repeat", "Repeat All", "Repeat 1"}) {
            ticks(1);
            clickButton(label);
        }
        assertEquals(JukeMusicPlayer.RepeatMode.OFF, JukeMusicPlayer.getRepeatMode());
        // a reload (F3+T) stops every sound: the time stands still, then the track plays on from there
        clickText("Subwoofer Lullaby"); // 6 s
        waitFor(() -> JukeMusicPlayer.getElapsedTime() > 1, 3);
        run("reload");
        waitFor(() -> shows("Reconnecting audio..."), 2);
        // Time read while reconnecting is where playback must carry on.
        double at = JukeMusicPlayer.getElapsedTime();
        waitFor(() -> JukeMusicPlayer.getStatus().isEmpty(), 3);
        assertEquals("Subwoofer Lullaby", JukeMusicPlayer.getCurrentTrackName());
        assertEquals(at, JukeMusicPlayer.getElapsedTime(), 0.2);
        clickButton("Stop");
        assertFalse(JukeMusicPlayer.hasCurrentTrack());
    }
}
