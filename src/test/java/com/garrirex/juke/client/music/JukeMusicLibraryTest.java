/*
 * Checks how the music library maps a sound location to a track and an album id to an album,
 * before and after custom songs are registered. Both tests call setCustomSongs on the library's
 * static state, so what one registers stays in place for whichever test runs next.
 */
package com.garrirex.juke.client.music;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

class JukeMusicLibraryTest {
    /**
     * Builds a custom track whose id is "custom:" plus the location, filed under the "custom:mod"
     * album that trackForSound registers; the same location string is also passed to
     * ResourceLocation.m_135820_ for the track's file.
     */
    private static JukeTrack custom(String location) {
        ResourceLocation file = ResourceLocation.m_135820_(location);
        return new JukeTrack("custom:" + location, "T", "Mod", "custom:mod", "custom:mod", 1, "custom:mod", location, file);
    }

    @Test
    void trackForSound() {
        // With no custom songs for calm1, the sound resolves to the built-in track whose id is
        // "minecraft".
        assertEquals("minecraft", JukeMusicLibrary.trackForSound(new ResourceLocation("minecraft", "music/game/calm1")).id());
        JukeMusicLibrary.setCustomSongs(List.of(new JukeAlbum("custom:mod", "Mod", "Mod", "custom:mod")),
                List.of(custom("minecraft:music/game/calm1"), custom("mod:music/boss")));
        // A custom song for the same sound now wins over the built-in track.
        assertEquals("custom:minecraft:music/game/calm1", JukeMusicLibrary.trackForSound(new ResourceLocation("minecraft", "music/game/calm1")).id());
        assertEquals("custom:mod:music/boss", JukeMusicLibrary.trackForSound(new ResourceLocation("mod", "music/boss")).id());
        // A music sound with no track gets an automatic one: "_new__song_" becomes the title "New
        // Song", with no empty words from the doubled underscore.
        JukeTrack auto = JukeMusicLibrary.trackForSound(new ResourceLocation("minecraft", "music/game/_new__song_"));
        assertEquals("automatic:minecraft:music/game/_new__song_", auto.id());
        assertEquals("New Song", auto.title());
        assertEquals("automatic", auto.albumId());
        // A path outside music/ and a namespace with no registered music both give null.
        assertNull(JukeMusicLibrary.trackForSound(new ResourceLocation("minecraft", "ambient/cave/cave1")));
        assertNull(JukeMusicLibrary.trackForSound(new ResourceLocation("other", "music/x")));
    }

    @Test
    void albumByIdFallbacks() {
        // An unregistered "local:" id falls back to a Local Files album by Unknown artist.
        JukeAlbum local = JukeMusicLibrary.albumById("local:abc");
        assertEquals(List.of("Local Files", "Unknown artist"), List.of(local.title(), local.artist()));
        assertEquals("Minecraft", JukeMusicLibrary.albumById("automatic").title());
        // An unregistered "custom:" id yields an album built from its suffix, until setCustomSongs
        // supplies a real one.
        assertEquals(new JukeAlbum("custom:foo", "foo", "foo", "custom:foo"), JukeMusicLibrary.albumById("custom:foo"));
        JukeMusicLibrary.setCustomSongs(List.of(new JukeAlbum("custom:foo", "Foo Mod", "Foo", "custom:foo")), List.of());
        assertEquals("Foo Mod", JukeMusicLibrary.albumById("custom:foo").title());
        assertEquals("Nether", JukeMusicLibrary.albumById("nether").title());
        // An id that matches no album and no fallback prefix throws.
        assertThrows(IllegalArgumentException.class, () -> JukeMusicLibrary.albumById("nope"));
    }
}
