/*
 * Builds a game folder whose mods and resource pack overlap on sounds.json events and namespaces,
 * reloads, and checks the custom albums and tracks the library derives. Helpers write files along
 * with their folders, fake a mod with a minimal mods.toml, and drop copies of one Ogg file at
 * given sound paths.
 */
package com.garrirex.juke.client.music;

import static com.garrirex.juke.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;

class JukeCustomMusicRulesTest {
    static final Path OGG = Path.of("src/test/resources/media/othermod/assets/othermod/sounds/music/theme.ogg");

    static void write(Path file, String text) throws Exception { Files.writeString(Files.createDirectories(file.getParent()).resolve(file.getFileName()), text); }

    static void mod(Path game, String id, String name) throws Exception {
        // Only modId and displayName are written; displayName becomes the album title.
        write(game.resolve("mods/" + id + "/META-INF/mods.toml"), "[[mods]]\nmodId=\"" + id + "\"\ndisplayName=\"" + name + "\"\n");
    }

    static void ogg(Path pack, String namespace, String... paths) throws Exception {
        // Only the sounds folder is created here, so a path with a subfolder such as a/kept1 needs
        // that subfolder made beforehand.
        for (String path : paths) Files.copy(OGG, Files.createDirectories(pack.resolve("assets/" + namespace + "/sounds")).resolve(path + ".ogg"));
    }

    /**
     * A later pack's sounds.json adds to an event unless it says replace: true; a sound is owned by the mod
     * of its namespace, else by the mod whose own files hold it, else it is left out; albums go by title
     * ignoring case, tracks by album id, then title.
     */
    @Test
    void reloadMergesPacksFindsOwnersAndSorts() throws Exception {
        Path game = start(JukeCustomMusicRulesTest.class).gameDirectory();
        mod(game, "mixa", "beta Mix");
        Path mixa = game.resolve("mods/mixa");
        Files.createDirectories(mixa.resolve("assets/mixa/sounds/a"));
        ogg(mixa, "mixa", "a/kept1", "a/kept2", "a/gone1", "a/gone2", "a/also1", "a/also2");
        write(mixa.resolve("assets/mixa/sounds.json"), "{'music.kept': {sounds: ['mixa:a/kept1']}, 'music.gone': {sounds: ['mixa:a/gone1']},"
                + " 'music.also': {sounds: ['mixa:a/also1']}}");
        Path over = game.resolve("resourcepacks/over");
        // Against the mod's own file: kept adds kept2 to kept1, gone replaces gone1 with gone2,
        // and an explicit replace: false adds like kept.
        write(over.resolve("assets/mixa/sounds.json"), "{'music.kept': {sounds: ['mixa:a/kept2']}, 'music.gone': {replace: true, sounds: ['mixa:a/gone2']},"
                + " 'music.also': {replace: false, sounds: ['mixa:a/also2']}}");
        Files.createDirectories(over.resolve("assets/minecraft/sounds/music"));
        // A minecraft-namespace file in a pack and in no mod's files, so it has no owner and is
        // absent below.
        ogg(over, "minecraft", "music/stray");
        mod(game, "ownfiles", "Alpha Own");
        Files.createDirectories(game.resolve("mods/ownfiles/assets/minecraft/sounds/music"));
        // Same namespace, but inside ownfiles' own folder, so ownfiles owns it.
        ogg(game.resolve("mods/ownfiles"), "minecraft", "music/own_theme");
        copy(Path.of("src/test/resources/media/othermod"), game.resolve("mods/othermod"));
        run("reload");

        // Case-insensitive order puts "beta Mix" between the others; plain string order would put
        // it last.
        assertEquals(List.of("Alpha Own", "beta Mix", "Other Mod"), JukeMusicLibrary.customAlbums().stream().map(JukeAlbum::title).toList());
        assertEquals(List.of("custom:mixa Also1", "custom:mixa Also2", "custom:mixa Gone2", "custom:mixa Kept1", "custom:mixa Kept2",
                        "custom:othermod Battle Music", "custom:othermod Theme", "custom:ownfiles Own Theme"),
                JukeMusicLibrary.allTracks().stream().filter(t -> t.id().startsWith("custom:")).map(t -> t.albumId() + " " + t.title()).toList());
    }
}
