/*
 * Has the game play a vanilla music event while the player is open, then checks how it is shown
 * and taken over.
 */
package com.garrirex.juke.client.music;

import static com.garrirex.juke.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

/** Job 16: the game's own music is shown as now playing; Pause takes it over. */
class JukeAutomaticMusicTest {
    @Test
    void gameMusicIsShownAndPauseTakesItOver() {
        start(JukeAutomaticMusicTest.class);
        run("key J");
        // Host command that makes the game itself play this music event.
        run("music minecraft:music/game/calm1");
        ticks(2);
        assertTrue(JukeMusicPlayer.isAutomaticMusic());
        assertTrue(shows("Minecraft automatic music"));
        clickButton("Pause");
        ticks(1);
        assertFalse(JukeMusicPlayer.isAutomaticMusic());
        assertTrue(JukeMusicPlayer.isPaused());
        // After pausing, the visible list holds just the single "minecraft" entry.
        assertEquals(List.of(JukeMusicLibrary.trackById("minecraft")), JukeMusicPlayer.getVisibleTracks());
        assertTrue(shows("Minecraft automatic music"));
    }
}
