/*
 * Drives the mod's main screen through TestHost commands (clicks, key presses, typing and ticks)
 * at the stub GUI size of 854 by 480, covering playlist editing and search with track details.
 * One-time setup adds a ninth album, reloads resources, writes a playlists.json holding one
 * playlist and opens the screen with the J key, so both tests share that screen and the file. The
 * playlist test checks what the screen shows, which track plays and what is written back to the
 * file. The search test checks result counts, and that pressing Release and Story writes their
 * sources to standard error.
 */
package com.garrirex.juke.client.screen;

import static com.garrirex.juke.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.garrirex.juke.client.music.JukeMusicLibrary;
import com.garrirex.juke.client.music.JukeMusicPlayer;
import com.garrirex.juke.client.music.JukeTrackInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 6 (Playlists) and 8 (Search and track details), driven through the screen at 854 x 480. */
class PlaylistsSearchTest {
    /**
     * playlists.json under the config folder: seeded by open and read back by playlists to check
     * what was saved.
     */
    static Path file;

    @BeforeAll
    static void open() throws Exception {
        start(PlaylistsSearchTest.class);
        // The copy has to come before the reload below so that the rescan picks up the album.
        copy(Path.of("src/test/resources/media/othermod"), FMLPaths.MODSDIR.get().resolve("othermod")); // a ninth album
        run("reload");
        // A playlist kept by an earlier run
        file = FMLPaths.CONFIGDIR.get().resolve("jukeplus/playlists.json");
        Files.createDirectories(file.getParent());
        // One playlist with id k, named Kept, holding the single track clark; it is written before
        // the screen opens.
        Files.writeString(file, "[{\"id\":\"k\",\"name\":\"Kept\",\"trackIds\":[\"clark\"]}]");
        run("key J");
        ticks(1);
    }

    /** Clicks into the box at x, y, empties it and types text. */
    static void retype(int x, int y, String text) {
        run("click " + x + " " + y);
        // Forty backspaces clear a box holding up to 40 characters.
        for (int i = 0; i < 40; i++) run("key BACKSPACE");
        // Typing is skipped for an empty string, which leaves the box cleared.
        if (!text.isEmpty()) run("type " + text);
        ticks(1);
    }

    @Test
    void playlists() throws Exception {
        clickButton("Playlists");
        assertTrue(texts().contains("Kept"));
        assertTrue(texts().contains("Clark"));
        // With an empty name box, the next New gives the default name that is later checked as
        // Playlist 2.
        retype(90, 52, "");
        clickButton("New");
        retype(90, 52, "Road Trip");
        clickButton("New");
        retype(90, 52, "Chill");
        // Rename applies the box text to the playlist just made as Road Trip, so only Chill shows
        // afterwards.
        clickButton("Rename");
        assertTrue(texts().contains("Playlist 2"));
        assertTrue(texts().contains("Chill"));
        assertFalse(shows("Road Trip"));
        run("click 90 160"); // cover of the selected third playlist
        clickButton("Add Tracks");
        retype(300, 76, "wet hands");
        clickText("Wet Hands");
        clickButton("Done Adding");
        clickButton("Add Album");
        click(500, 402); // under the eighth row: the ninth album is not drawn, and is not added
        clickText("Beta");
        ticks(1);
        // Wet Hands plus the Beta album make 16 tracks; once the first track is removed, 15 stay
        // in the saved file.
        assertTrue(texts().contains("16 tracks"));
        run("click 827 71"); // X of the first song, Wet Hands
        clickButton("Play Playlist");
        // With Wet Hands gone, playback starts at the new first track, and the playback context
        // takes the playlist's name.
        assertEquals("aria_math", JukeMusicPlayer.getCurrentTrack().id());
        assertEquals("Chill", JukeMusicPlayer.getPlaybackContextName());

        clickText("Playlist 2");
        clickButton("Delete");
        // Delete asks for confirmation first; the second Delete is the confirm screen's button.
        assertInstanceOf(ConfirmScreen.class, screen());
        assertTrue(shows("Delete playlist?"));
        clickButton("Delete");
        assertInstanceOf(JukeScreen.class, screen());
        JsonArray saved = JsonParser.parseString(Files.readString(file)).getAsJsonArray();
        // Kept and Chill remain after Playlist 2 is deleted.
        assertEquals(2, saved.size());
        JsonObject chill = saved.get(1).getAsJsonObject();
        assertEquals("Chill", chill.get("name").getAsString());
        assertEquals("alpha", chill.get("coverAlbumId").getAsString());
        assertEquals(15, chill.getAsJsonArray("trackIds").size());
        assertEquals("aria_math", chill.getAsJsonArray("trackIds").get(0).getAsString());
    }

    @Test
    void searchAndDetails() {
        clickButton("Search");
        retype(300, 52, "cherof"); // artist
        // The artist query matches several tracks, and Relic is among them.
        assertTrue(texts().contains("5 results"));
        assertTrue(texts().contains("Relic"));
        retype(300, 52, "tales"); // album
        assertTrue(texts().contains("4 results"));
        // Relic is not in the results for the album query, so the list is rebuilt for each query.
        assertFalse(texts().contains("Relic"));
        retype(300, 52, "bromeliad"); // title
        assertTrue(texts().contains("1 results"));
        clickText("Bromeliad");
        ticks(1);
        // Clicking a search result plays that track.
        assertEquals("bromeliad", JukeMusicPlayer.getCurrentTrack().id());
        JukeTrackInfo.Info info = JukeTrackInfo.forTrack(JukeMusicLibrary.trackById("bromeliad"));
        // The details panel shows the release date and the opening of the story.
        assertTrue(texts().contains(info.release().date()));
        assertTrue(shows(info.story().substring(0, 20)));

        // Standard error is swapped for a buffer so the logged open requests can be read; finally
        // puts it back even if a click throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            clickButton("Release");
            clickButton("Story");
        } finally {
            System.setErr(err);
        }
        // log::toString supplies the captured output as the failure message.
        assertTrue(log.toString().contains(info.release().source()), log::toString);
        assertTrue(log.toString().contains(info.storySource()), log::toString);
    }
}
