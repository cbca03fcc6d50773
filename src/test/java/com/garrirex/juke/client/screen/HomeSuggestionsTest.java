package com.garrirex.juke.client.screen;

import static com.garrirex.juke.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.garrirex.juke.client.music.JukeMusicLibrary;
import com.garrirex.juke.client.music.JukeMusicPlayer;
import com.garrirex.juke.client.music.JukeQueueManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.*;

/** Jobs 9 (Home), 12 (listening history) and 10 (Suggestions and artists), at 854 x 480. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HomeSuggestionsTest {
    // At 854 x 480 the track panel starts at x 290: daily mix rows from y 82, "Recently heard" rows from y 264.
    @BeforeAll
    static void begin() throws Exception {
        start(HomeSuggestionsTest.class);
        // A history kept by an earlier run, on an earlier day: "Key" was played and featured.
        Files.createDirectories(historyFile().getParent());
        // homeId is the earlier feature; being from an earlier day, it must be replaced when Home
        // opens.
        Files.writeString(historyFile(), "{\"played\":{\"key\":1},\"recent\":[\"key\"],\"homeId\":\"c418_day\","
                + "\"homeDay\":\"2000-01-01\",\"homeRotation\":0,\"homeTracks\":[\"key\"]}");
    }

    static Path historyFile() { return FMLPaths.CONFIGDIR.get().resolve("jukeplus-listening-history.json"); }

    static JsonObject saved() throws Exception { return JsonParser.parseString(Files.readString(historyFile())).getAsJsonObject(); }

    static String context() { return JukeMusicPlayer.getPlaybackContextName(); }

    static String current() { return JukeMusicPlayer.getCurrentTrack().id(); }

    /**
     * Order matters: history() expects the Nether track home() left last accessed.
     */
    @Test @Order(1)
    void home() throws Exception {
        open();
        JsonObject state = saved();
        // Read from the file, so the new feature is saved as soon as Home opens.
        String featureId = state.get("homeId").getAsString(), first = state.getAsJsonArray("homeTracks").get(0).getAsString();
        assertNotEquals("c418_day", featureId); // a new day, a new feature
        assertTrue(shows(JukeMusicLibrary.trackById(first).title()));
        clickButton("Play");
        // Play names its context after the saved homeTitle.
        assertEquals(state.get("homeTitle").getAsString(), context());
        assertEquals(first, current());
        clickButton("Play mix");
        String mix = context(), mixFirst = current();
        assertTrue(mix.endsWith("Mix") && shows(mix), mix);
        click(350, 115); // second row of the daily mix
        assertEquals(mix, context());
        // A row of the mix plays within the same context but another track.
        assertNotEquals(mixFirst, current());
        clickButton("Nether");
        clickButton("Play Album");
        assertEquals("Nether", context());
    }

    @Test @Order(2)
    void history() throws Exception {
        open();
        String last = current(); // the Nether album's first track, the last one accessed
        // "accessed" lists the newest first and still keeps the earlier run's "key".
        assertEquals(last, saved().getAsJsonArray("accessed").get(0).getAsString());
        assertTrue(saved().getAsJsonArray("accessed").toString().contains("\"key\""));
        click(350, 270); // first row of "Recently heard"
        assertEquals("Recently heard", context());
        assertEquals(last, current());
        // The earlier run's play of "Key" feeds the suggestions.
        clickButton("Suggestions"); // sidebar
        clickText("Because You Played..."); // its card
        assertTrue(shows("Because you played Key - C418"));
        // A play of 5 s and more is kept: the pack's "Subwoofer Lullaby" lasts 6 s.
        clickButton("Albums"); // sidebar
        clickText("Subwoofer Lullaby");
        // A read that fails, such as while the file is being written, counts as not yet.
        waitFor(() -> { try { return saved().getAsJsonObject("played").has("subwoofer_lullaby"); } catch (Exception e) { return false; } }, 8);
        assertEquals("subwoofer_lullaby", saved().getAsJsonArray("recent").get(0).getAsString());
    }

    @Test @Order(3)
    void suggestions() {
        open();
        clickButton("Suggestions"); // sidebar
        assertTrue(shows("Made for you") && shows("Artists"));
        clickButton("Daily Mix");
        assertEquals("Daily Mix", context());
        clickButton("Random 10");
        String before = current();
        clickButton("Refresh");
        clickButton("Random 10");
        assertEquals("Random 10", context());
        // Refresh brings a new nonce, so Random 10 starts on another track.
        assertNotEquals(before, current());
        clickText("More Like This"); // its card opens its details
        assertTrue(shows("More Like This"));
        clickButton("Play mix");
        assertEquals("More Like This", context());
        clickButton("Queue mix");
        // The queue holds only the mix's four tracks.
        assertEquals(4, JukeQueueManager.size());
        clickButton("Back");
        clickText("C418"); // the first artist card
        assertTrue(shows("C418") && shows("Listen on"));
        clickButton("Calm mix");
        assertEquals("C418 Calm Mix", context());
        clickButton("Back");
        assertTrue(shows("Made for you"));
    }
}
