/*
 * Keeps the user's playlists in one static in-memory list that is read once from a pretty-printed
 * JSON file in the Forge config directory and rewritten in full after changes. Most public methods
 * reach load() first, directly or through byId, so the first call of any kind triggers the read.
 * Each mutation looks up a playlist by id and changes it through the playlist's own methods. It
 * then calls save(), which some methods skip when the playlist reports that nothing changed. Track
 * and album ids are resolved through JukeMusicLibrary.
 */
package com.garrirex.juke.client.music;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraftforge.fml.loading.FMLPaths;

public final class JukePlaylistManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The TypeToken keeps the generic element type, so Gson builds JukePlaylist objects rather
     * than plain maps.
     */
    private static final Type PLAYLIST_LIST_TYPE = new TypeToken<List<JukePlaylist>>() {
    }.getType();
    private static final List<JukePlaylist> PLAYLISTS = new ArrayList<>();
    /**
     * Never reset, so the file is read at most once per run and later edits on disk are not picked
     * up.
     */
    private static boolean loaded;

    private JukePlaylistManager() {
    }

    public static void load() {
        if (loaded) {
            return;
        }
        // Set before the read, so a missing or broken file is not retried on every call.
        loaded = true;
        PLAYLISTS.clear();

        Path file = file();
        if (!Files.exists(file)) {
            return;
        }

        try {
            String json = Files.readString(file, StandardCharsets.UTF_8);
            // Gson returns null for empty input, so an empty file gives an empty list.
            List<JukePlaylist> loadedPlaylists = GSON.fromJson(json, PLAYLIST_LIST_TYPE);
            if (loadedPlaylists != null) {
                PLAYLISTS.addAll(loadedPlaylists);
            }
        } catch (Exception ignored) {
            // An unreadable playlist file leaves the list empty.
        }
    }

    public static List<JukePlaylist> playlists() {
        load();
        // A read-only view, so it reflects later changes but callers cannot edit the list around
        // save().
        return Collections.unmodifiableList(PLAYLISTS);
    }

    public static JukePlaylist create(String requestedName) {
        load();
        // The default name comes from the current count, so with two playlists it is "Playlist 3";
        // names are not checked for uniqueness.
        String name = normalizeName(requestedName, "Playlist " + (PLAYLISTS.size() + 1));
        // The random UUID is the key that every other method uses to find this playlist.
        JukePlaylist playlist = new JukePlaylist(UUID.randomUUID().toString(), name);
        PLAYLISTS.add(playlist);
        save();
        return playlist;
    }

    public static void rename(String playlistId, String requestedName) {
        JukePlaylist playlist = byId(playlistId);
        // A null or blank name keeps the current one, and byId throws IllegalArgumentException for
        // an unknown id before anything is saved.
        playlist.setName(normalizeName(requestedName, playlist.name()));
        save();
    }

    public static void cycleCover(String playlistId) {
        JukePlaylist playlist = byId(playlistId);
        List<String> covers = JukeMusicLibrary.allAlbums().stream().map(JukeAlbum::id).toList();
        // Cycles through the albums in library order and then back to no cover. With covers [a, b,
        // c], a null or unknown cover gives index -1 and moves to a, while c gives index 3, which
        // is out of range, so it moves to null. An empty library always gives null.
        int currentIndex = covers.indexOf(playlist.coverAlbumId());
        int nextIndex = currentIndex + 1;
        playlist.setCoverAlbumId(nextIndex >= covers.size() ? null : covers.get(nextIndex));
        save();
    }

    public static void delete(String playlistId) {
        load();
        // Removes every entry with this id. An unknown id changes nothing and skips the write.
        if (PLAYLISTS.removeIf(playlist -> playlist.id().equals(playlistId))) {
            save();
        }
    }

    public static boolean addTrack(String playlistId, String trackId) {
        // The lookup runs before the playlist is resolved or changed; its result is not used.
        JukeMusicLibrary.trackById(trackId);
        JukePlaylist playlist = byId(playlistId);
        boolean changed = playlist.addTrack(trackId);
        if (changed) {
            save();
        }
        return changed;
    }

    public static int addAlbum(String playlistId, String albumId) {
        JukePlaylist playlist = byId(playlistId);
        int added = 0;
        // Counts only the tracks the playlist accepted, so if it accepts 7 of an album's 10 tracks
        // this returns 7 and writes once.
        for (JukeTrack track : JukeMusicLibrary.tracksForAlbum(albumId)) {
            if (playlist.addTrack(track.id())) {
                added++;
            }
        }
        if (added > 0) {
            save();
        }
        return added;
    }

    public static void removeTrack(String playlistId, String trackId) {
        JukePlaylist playlist = byId(playlistId);
        if (playlist.removeTrack(trackId)) {
            save();
        }
    }

    public static JukePlaylist byId(String playlistId) {
        load();
        // Linear search that throws IllegalArgumentException naming the id when no playlist
        // matches.
        return PLAYLISTS.stream()
                .filter(playlist -> playlist.id().equals(playlistId))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unknown Juke+ playlist: " + playlistId));
    }

    /**
     * Keeps the playlist's order and drops ids the library no longer has. It does not call load()
     * because it is handed a playlist object.
     */
    public static List<JukeTrack> tracks(JukePlaylist playlist) {
        List<JukeTrack> tracks = new ArrayList<>();
        for (String id : playlist.trackIds()) {
            for (JukeTrack track : JukeMusicLibrary.allTracks()) {
                if (track.id().equals(id)) {
                    tracks.add(track);
                    break;
                }
            }
        }
        return tracks;
    }

    private static String normalizeName(String requestedName, String fallback) {
        if (requestedName == null) {
            return fallback;
        }
        String trimmed = requestedName.trim();
        if (trimmed.isEmpty()) {
            return fallback;
        }
        // Caps the trimmed name at 40 characters, so a 50-character name keeps its first 40.
        return trimmed.length() > 40 ? trimmed.substring(0, 40) : trimmed;
    }

    private static void save() {
        Path file = file();
        try {
            // Creates the jukeplus folder on first write. A failed write leaves memory and disk
            // out of step until the next successful save.
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(PLAYLISTS), StandardCharsets.UTF_8);
        } catch (IOException ignored) {
            // Keep the in-memory playlists if the file cannot be written.
        }
    }

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("jukeplus").resolve("playlists.json");
    }
}
