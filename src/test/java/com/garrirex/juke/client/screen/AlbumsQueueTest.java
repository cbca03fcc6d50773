/*
 * Drives the Albums and Queue pages through TestHost clicks, scrolls and typing at fixed points,
 * checking the player and queue after each step. Both tests share the screen opened once in
 * open(). queue() starts by stopping playback and clearing the queue, so it does not depend on
 * what albums() left.
 */
package com.garrirex.juke.client.screen;

import static com.garrirex.juke.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.garrirex.juke.client.music.JukeAlbum;
import com.garrirex.juke.client.music.JukeMusicLibrary;
import com.garrirex.juke.client.music.JukeMusicPlayer;
import com.garrirex.juke.client.music.JukeQueueManager;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 4 (Albums) and 7 (Queue), driven through the screen at 854 x 480. */
class AlbumsQueueTest {
    /**
     * Opens the screen once with the J key for both tests.
     */
    @BeforeAll
    static void open() {
        start(AlbumsQueueTest.class);
        run("key J");
        ticks(1);
    }

    static String current() { return JukeMusicPlayer.getCurrentTrack().id(); }

    static List<String> queued() { return JukeQueueManager.tracks().stream().map(t -> t.id()).toList(); }

    @Test
    void albums() {
        clickButton("Albums");
        // The album list needs two scrolls to reach its lower entries, so titles are collected
        // from both views.
        Set<String> seen = new HashSet<>(texts());
        run("scroll 150 200 -1");
        run("scroll 150 200 -1");
        ticks(1);
        seen.addAll(texts());
        // Every album in ALBUMS must have shown up in one of the two views.
        for (JukeAlbum album : JukeMusicLibrary.ALBUMS) assertTrue(seen.contains(album.title()), album.title());
        run("click 90 76"); // album filter box
        run("type beta");
        ticks(1);
        assertFalse(texts().contains("Nether"));
        clickText("Beta");
        ticks(1);
        assertTrue(texts().contains("Aria Math"));
        run("click 300 76"); // song filter box
        // The song filter narrows Beta's tracks: Moog City 2 stays and Aria Math goes.
        run("type moog");
        ticks(1);
        assertTrue(texts().contains("Moog City 2"));
        assertFalse(texts().contains("Aria Math"));

        clickButton("Custom Songs");
        assertTrue(shows("No mod music found"));
        clickButton("Minecraft Songs");
        // Play Album starts from track "minecraft" and names Alpha as the context.
        clickButton("Play Album");
        assertEquals("minecraft", current());
        assertEquals("Alpha", JukeMusicPlayer.getPlaybackContextName());
        clickText("Clark");
        assertEquals("clark", current());
        run("click 820 145"); // the queue control of row 3, Sweden
        // The track added from row 3 goes to the end of the queue.
        assertEquals("sweden", queued().get(queued().size() - 1));
    }

    @Test
    void queue() {
        clickButton("Stop");
        clickButton("Queue");
        clickButton("Clear Queue");
        clickButton("Add Tracks");
        clickText("Clark");
        clickText("Minecraft");
        clickButton("Done Adding");
        clickButton("Add Album");
        clickText("Beta");
        ticks(1);
        // 17 is the two tracks picked one by one plus all of Beta's tracks.
        assertTrue(texts().contains("17 queued"));
        assertEquals(List.of("clark", "minecraft", "aria_math"), queued().subList(0, 3));
        run("click 827 119"); // X of row 3
        // Removing row 3, aria_math, moves biome_fest up into index 2.
        assertEquals("biome_fest", queued().get(2));
        run("click 400 95"); // row 2 plays; row 1 is dropped
        assertEquals("minecraft", current());
        // Playing row 2 drops rows 1 and 2: the 16 left after the X become 14.
        assertEquals(14, queued().size());
        assertEquals("biome_fest", queued().get(0));
        // calm1 lasts 1.5 s in the test pack; when it ends the queue comes first
        waitFor(() -> current().equals("biome_fest"), 10);
        clickButton(">>");
        assertEquals("blind_spots", current());
        // biome_fest leaves the queue when it starts and blind_spots when skipped to, so 14
        // becomes 12.
        assertEquals(12, queued().size());
    }
}
