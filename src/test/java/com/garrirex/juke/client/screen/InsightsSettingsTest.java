/*
 * Drives the Replay Insights and Settings pages and checks what each writes to disk. Replay
 * insights writes accesses and timestamp clicks to its JSON file, the game options hold the music
 * volume, and the client TOML holds the toggles. @Order runs insights() first. settings() later
 * turns on stopping on close, which would change how the screen's Done behaves for any test after
 * it.
 */
package com.garrirex.juke.client.screen;

import static com.garrirex.juke.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.garrirex.juke.client.music.JukeMusicPlayer;
import com.garrirex.juke.client.music.JukeTrack;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.*;

/** Jobs 11 (Replay Insights) and 13 (Settings), at 854 x 480. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class InsightsSettingsTest {
    // At 854 x 480 the track panel spans x 290 to 836 with its first row at y 66; the seek bar is the bottom 15 px.
    @BeforeAll
    static void begin() { start(InsightsSettingsTest.class); }

    /**
     * Reads a file from the config directory as text.
     */
    static String config(String name) throws Exception { return Files.readString(FMLPaths.CONFIGDIR.get().resolve(name)); }

    @Test @Order(1)
    void insights() throws Exception {
        open();
        clickButton("Play mix");
        JukeTrack track = JukeMusicPlayer.getCurrentTrack();
        // The same second of the seek bar, three times over.
        for (int i = 0; i < 3; i++) run("click 300 472");
        // The bar starts at x 8 and is 838 px wide, so x 300 sits 292 px in. For a 200 s track
        // that gives 69.7, cut to second 69.
        int second = (int) ((float) (292.0 / 838) * track.durationSeconds());
        // Formats the second as the m:ss label the moments list shows, such as 1:09.
        String moment = String.format("%d:%02d", second / 60, second % 60);
        clickButton("Replay Insights"); // sidebar
        // One Play mix already makes this track the most accessed.
        assertTrue(shows("1. " + track.title())); // most accessed
        clickButton("Most played");
        assertTrue(shows("Your listening will appear here"));
        clickButton("Replayed parts");
        assertTrue(shows("1. " + track.title()));
        clickButton("Done"); // flushes
        // The file must hold one access for the track and three clicks at the computed second.
        JsonObject saved = JsonParser.parseString(config("jukeplus-replay-insights.json")).getAsJsonObject().getAsJsonObject(track.id());
        assertEquals(1, saved.get("accesses").getAsLong());
        assertEquals(3, saved.getAsJsonObject("timestampClicks").get("" + second).getAsLong());

        open();
        clickButton("Replay Insights");
        clickButton("Replayed parts");
        clickText("1. " + track.title()); // the song opens its moments
        assertTrue(shows(moment) && shows("3x"));
        // Playing from the moment seeks to that second, which counts as a fourth click.
        run("click 350 71"); // play from the moment
        assertEquals(track.id(), JukeMusicPlayer.getCurrentTrack().id());
        assertEquals(second, JukeMusicPlayer.getElapsedSeconds());
        ticks(1);
        assertTrue(shows("4x"));
        // The X writes the file at once, with no Done needed.
        click(826, 71); // X removes it, written at once
        assertTrue(shows("No timestamps with 3 clicks yet"));
        saved = JsonParser.parseString(config("jukeplus-replay-insights.json")).getAsJsonObject().getAsJsonObject(track.id());
        assertFalse(saved.getAsJsonObject("timestampClicks").has("" + second));
    }

    @Test @Order(2)
    void settings() throws Exception {
        open();
        for (int i = 0; i < 3; i++) run("scroll 44 200 -1"); // the sidebar scrolls down to show Settings
        clickButton("Settings");
        assertTrue(shows("Playback & Appearance"));
        // Dragging the volume slider from x 563 to x 428 sets a quarter.
        run("drag 563 124 428 124"); // music volume slider, to a quarter
        ticks(1);
        assertTrue(shows("Music volume: 25%"));
        assertEquals(0.25, Minecraft.m_91087_().f_91066_.m_92147_(SoundSource.MUSIC), 0.01);
        // options.txt sits beside the config directory, in the game directory.
        assertTrue(Files.readString(FMLPaths.CONFIGDIR.get().resolveSibling("options.txt")).contains("soundCategory_music:0.24"));
        // Each button flips one setting; the TOML lines checked below are in a different order
        // from the buttons.
        for (String label : new String[] {"Artists: Shown", "On close: Keep playing", "Animations: On", "Compact UI: Off"}) {
            clickButton(label);
        }
        String toml = config("jukeplus-client.toml");
        for (String line : new String[] {"compactLayout = true", "showArtists = false", "stopOnClose = true", "animations = false"}) {
            assertTrue(toml.contains(line), toml);
        }
        ticks(1);
        // Toggles playback either way, and the track must stay loaded.
        clickButton(JukeMusicPlayer.isPlaying() ? "Pause" : "Play");
        assertTrue(JukeMusicPlayer.hasCurrentTrack());
        clickButton("Done"); // on close: stop music
        assertFalse(JukeMusicPlayer.hasCurrentTrack());
    }
}
