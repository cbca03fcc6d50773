/*
 * Runs the whole local-import path in a started game. It opens the player, scrolls the sidebar to
 * Local Files and imports an MP3 by a typed path. It then checks the song's listing, cover texture
 * and saved manifest, and plays it through. Asynchronous steps are polled with waitFor under time
 * limits, so each assertion sees settled state.
 */
package com.garrirex.juke;

import static com.garrirex.juke.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.garrirex.juke.client.music.JukeLocalMusic;
import com.garrirex.juke.client.music.JukeMusicPlayer;
import java.nio.file.Files;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;

// Job 14: a tagged MP3 imported by the path typed into the Local Files view, listed with its tags and cover, played to its end.
class JukeLocalFilesTest {
    @Test
    void typedPathImportsTaggedMp3WhichIsListedAndPlays() throws Exception {
        Minecraft game = start(JukeLocalFilesTest.class);
        run("key J");
        ticks(1);
        // The Albums entry has no label, so it is found by its tooltip; its position anchors the
        // scrolling below.
        var albums = (AbstractWidget) screen().children().stream().filter(c -> c instanceof AbstractWidget w && w.getTooltip() != null
                && w.getTooltip().getMessage().getString().equals("Albums")).findFirst().orElseThrow();
        // Each -1 scroll is sent 4 pixels inside the widget's top-left corner.
        for (int i = 0; i < 9; i++) run("scroll " + (albums.m_252754_() + 4) + " " + (albums.m_252907_() + 4) + " -1"); // the sidebar down to its end
        clickButton("Local Files");
        waitFor(() -> !JukeLocalMusic.busy(), 5); // the library is loaded from the first tick
        assertTrue(shows("No local songs here yet"), texts().toString());
        clickText("Or paste a file path");
        run("type src/test/resources/media/local/tagged.mp3");
        clickButton("Import path");
        waitFor(() -> shows("1 imported"), 10);
        assertTrue(shows("Test Title") && shows("Test Artist") && shows("0:02"), texts().toString());
        // Drops the six-character "local:" prefix to get the bare id used in the cover texture
        // name.
        String id = JukeLocalMusic.tracks().get(0).id().substring(6);
        assertInstanceOf(DynamicTexture.class, game.m_91097_().m_118506_(new ResourceLocation("dynamic/jukeplus_local_" + id + "_1")), "cover drawn");
        // The import is also written to the manifest in the config folder.
        assertTrue(Files.readString(FMLPaths.CONFIGDIR.get().resolve("jukeplus/local_music/library.json")).contains("\"title\":\"Test Title\""));

        clickText("Test Title");
        waitFor(() -> JukeMusicPlayer.isPlaying() && JukeMusicPlayer.getStatus().isEmpty(), 5);
        assertEquals("local:", JukeMusicPlayer.getCurrentTrack().id().substring(0, 6));
        assertEquals("Test Title", JukeMusicPlayer.getCurrentTrackName());
        // The array lets the lambda keep the highest elapsed time seen; the wait ends only once
        // playback has started and the current track is gone.
        double[] reached = {0};
        waitFor(() -> (reached[0] = Math.max(reached[0], JukeMusicPlayer.getElapsedTime())) > 0 && !JukeMusicPlayer.hasCurrentTrack(), 5);
        assertTrue(reached[0] >= 1.5, "stopped at " + reached[0] + " s"); // played to its end (1.66 s of audio), nothing after it
        assertEquals("", JukeMusicPlayer.getStatus());
    }
}
