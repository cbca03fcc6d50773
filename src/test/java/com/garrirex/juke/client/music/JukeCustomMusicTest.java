/*
 * Copies a mod folder into a started game, reloads, and checks the album, track list, durations,
 * logo texture and info page. It then plays a track and has the game play an unlisted sound, which
 * must join the album.
 */
package com.garrirex.juke.client.music;

import static com.garrirex.juke.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

class JukeCustomMusicTest {
    /**
     * Titles of the mod's album in library order, re-read on each call so later waits see new
     * tracks.
     */
    private static List<String> titles() { return JukeMusicLibrary.tracksForAlbum("custom:othermod").stream().map(JukeTrack::title).toList(); }

    /** Job 15: a mod folder added before a reload gives one album of its songs, playable, with its logo and page; a sound of it the game plays joins at once. */
    @Test
    void otherModMusicAfterReload() throws Exception {
        Minecraft minecraft = start(JukeCustomMusicTest.class);
        Path mod = minecraft.gameDirectory().resolve("mods/othermod");
        copy(Path.of("src/test/resources/media/othermod"), mod);
        // neither in sounds.json nor music-named: found only when the game plays it
        copy(mod.resolve("assets/othermod/sounds/music/theme.ogg"), Files.createDirectories(mod.resolve("assets/othermod/sounds/ambient")).resolve("drone.ogg"));
        run("reload");
        run("key J");
        ticks(1);
        clickButton("Albums");
        clickButton("Custom Songs");
        ticks(1);
        assertTrue(shows("Other Mod"));
        assertEquals(List.of("custom:othermod"), JukeMusicLibrary.customAlbums().stream().map(JukeAlbum::id).toList());
        assertEquals(List.of("Battle Music", "Theme"), titles());
        assertTrue(JukeMusicLibrary.tracksForAlbum("custom:othermod").stream().allMatch(track -> track.durationSeconds() > 0));
        // The logo is registered as a dynamic texture named after the mod id.
        assertInstanceOf(DynamicTexture.class, minecraft.m_91097_().m_118506_(new ResourceLocation("dynamic/jukeplus_mod_othermod_1")), "logo texture");

        clickText("Theme");
        waitFor(() -> JukeMusicPlayer.getElapsedTime() > 0.2, 5);
        JukeTrack theme = JukeMusicPlayer.getCurrentTrack();
        // Track ids are custom:, the mod id, then the sound path without its extension.
        assertEquals("custom:othermod:music/theme", theme.id());
        assertEquals("https://example.com/othermod", JukeTrackInfo.forTrack(theme).release().source());

        run("music othermod:ambient/drone");
        // The drone track appears only after the game plays it, then sorts between the others by
        // title.
        waitFor(() -> titles().contains("Drone"), 5);
        assertEquals(List.of("Battle Music", "Drone", "Theme"), titles());
    }
}
