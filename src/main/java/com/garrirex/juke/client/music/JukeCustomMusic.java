/*
 * Finds sound files that mods ship, turns each into a JukeTrack grouped into one album per owning
 * mod, and publishes the result to JukeMusicLibrary while remembering which mod owns each album.
 * reload rebuilds the whole set from a resource manager: it merges every sounds.json, collects
 * candidate files from the merged events and from music-like .ogg names, resolves an owner with
 * findOwner, measures durations and sorts. heard adds a single file on the fly when a sound plays
 * that the library does not yet know, rebuilding the custom lists from the library's current ones.
 * Both replace the owners map wholesale before calling setCustomSongs.
 */
package com.garrirex.juke.client.music;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeSet;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModInfo;

public final class JukeCustomMusic {
    /**
     * Maps an album id ("custom:" plus a mod id) to its mod. It is always an immutable copy
     * swapped in whole, and volatile makes each new map visible to other threads without locking.
     */
    private static volatile Map<String, IModInfo> owners = Map.of();

    private JukeCustomMusic() {
    }

    /**
     * Returns null for any album that neither reload nor heard has recorded, which includes every
     * id without the "custom:" prefix.
     */
    public static IModInfo owner(String album) {
        return owners.get(album);
    }

    /**
     * Returns null when the file is in the jukeplus namespace, has no owning mod, or has no .ogg
     * in the client's resources. A known library track is returned directly unless its id starts
     * with "automatic:". In that case the file is registered as a new custom track instead.
     */
    public static JukeTrack heard(ResourceLocation file) {
        if (file.m_135827_().equals("jukeplus")) {
            return null;
        }
        JukeTrack known = JukeMusicLibrary.trackForSound(file);
        if (known != null && !known.id().startsWith("automatic:")) {
            return known;
        }
        IModInfo mod = findOwner(file);
        if (mod == null) {
            return null;
        }
        Optional<Resource> audio = Minecraft.m_91087_().m_91098_().m_213713_(
                new ResourceLocation(file.m_135827_(), "sounds/" + file.m_135815_() + ".ogg"));
        if (audio.isEmpty()) {
            return null;
        }
        // Stays 0 when the file cannot be opened or measured. The failure is swallowed so the
        // track is still added.
        int duration = 0;
        try (InputStream input = audio.get().m_215507_()) {
            duration = JukeCustomSongScanner.duration(input);
        } catch (Exception ignored) {
        }
        // Example: file examplemod:music/calm owned by a mod with id examplemod gives album
        // "custom:examplemod" and track id "custom:examplemod:music/calm".
        String album = "custom:" + mod.getModId();
        JukeTrack track = new JukeTrack("custom:" + file,
                JukeCustomSongScanner.title(file.m_135815_()),
                mod.getDisplayName(), album, album, duration, album,
                file.toString(), file);
        // Rebuilds the full custom album list from the library's current one and adds this mod's
        // album only if it is absent. setCustomSongs below is handed the whole custom set, exactly
        // as reload hands it.
        ArrayList<JukeAlbum> albums = new ArrayList<>(JukeMusicLibrary.customAlbums());
        if (albums.stream().noneMatch(item -> item.id().equals(album))) {
            albums.add(new JukeAlbum(album, mod.getDisplayName(),
                    mod.getDisplayName(), album));
        }
        albums.sort(Comparator.comparing(JukeAlbum::title, String.CASE_INSENSITIVE_ORDER));
        ArrayList<JukeTrack> tracks = new ArrayList<>(JukeMusicLibrary.allTracks().stream()
                .filter(item -> item.id().startsWith("custom:")).toList());
        tracks.add(track);
        // Uses the same order as reload, album id and then title ignoring case, so a track added
        // here lands where a full reload would put it.
        tracks.sort(Comparator.comparing(JukeTrack::albumId)
                .thenComparing(JukeTrack::title, String.CASE_INSENSITIVE_ORDER));
        HashMap<String, IModInfo> updatedOwners = new HashMap<>(owners);
        updatedOwners.put(album, mod);
        owners = Map.copyOf(updatedOwners);
        JukeMusicLibrary.setCustomSongs(albums, tracks);
        return track;
    }

    public static void reload(ResourceManager manager) {
        // Maps each event id to its merged definition. A later resource for the same id either
        // merges into the earlier entry or replaces it, in the order the manager returns
        // resources.
        Map<ResourceLocation, JsonObject> events = new HashMap<>();
        // The jukeplus namespace is skipped so the mod's own sounds never become custom songs.
        for (String namespace : manager.m_7187_()) {
            if (namespace.equals("jukeplus")) {
                continue;
            }
            for (Resource resource : manager.m_213829_(
                    new ResourceLocation(namespace, "sounds.json"))) {
                try (BufferedReader reader = resource.m_215508_()) {
                    JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(entry -> {
                        if (!entry.getValue().isJsonObject()) {
                            return;
                        }
                        ResourceLocation id = ResourceLocation.m_135820_(
                                namespace + ":" + entry.getKey());
                        if (id == null) {
                            return;
                        }
                        // The definition is copied so that merging into it never alters the parsed
                        // tree or a definition already stored.
                        JsonObject definition = entry.getValue().getAsJsonObject().deepCopy();
                        JsonObject previous = events.get(id);
                        // Unless a later pack replaces the event, its sounds add to the earlier ones
                        if (previous != null && !definition.has("replace")
                                && previous.has("sounds") && definition.has("sounds")) {
                            JsonArray combined = previous.getAsJsonArray("sounds").deepCopy();
                            combined.addAll(definition.getAsJsonArray("sounds"));
                            definition.add("sounds", combined);
                        } else if (previous != null && definition.has("replace")
                                && !definition.get("replace").getAsBoolean() && previous.has("sounds")
                                && definition.has("sounds")) {
                            JsonArray combined = previous.getAsJsonArray("sounds").deepCopy();
                            combined.addAll(definition.getAsJsonArray("sounds"));
                            definition.add("sounds", combined);
                        }
                        // Every other case overwrites the earlier entry: replace true, no earlier
                        // entry, or either side lacking sounds. Example: pack A lists two sounds
                        // and pack B lists one without replace, giving three. With replace true,
                        // only B's one sound remains.
                        events.put(id, definition);
                    });
                } catch (Exception exception) {
                    // A malformed file skips only that resource, and the remaining resources keep
                    // being read.
                    LogUtils.getLogger().warn(
                            "Juke+ could not inspect {} sounds.json", namespace, exception);
                }
            }
        }
        // Ordered by string form, so a file found both through events and through the listing
        // below appears once, and files are processed in a stable order.
        TreeSet<ResourceLocation> candidates = new TreeSet<>(
                Comparator.comparing(ResourceLocation::toString));
        for (ResourceLocation event : events.keySet()) {
            candidates.addAll(JukeCustomSongScanner.files(event, events));
        }
        manager.m_214159_("sounds", soundFile -> soundFile.m_135815_().endsWith(".ogg"))
                .keySet().forEach(soundFile -> {
                    // Strip the "sounds/" prefix and the ".ogg" suffix
                    String path = soundFile.m_135815_().substring(
                            7, soundFile.m_135815_().length() - 4);
                    // Example: sounds/music/calm.ogg becomes music/calm before the name check.
                    // Only paths that musicName accepts become candidates.
                    if (JukeCustomSongScanner.musicName(path)) {
                        candidates.add(new ResourceLocation(soundFile.m_135827_(), path));
                    }
                });

        List<JukeTrack> tracks = new ArrayList<>();
        Map<String, JukeAlbum> albums = new LinkedHashMap<>();
        Map<String, IModInfo> foundOwners = new HashMap<>();
        for (ResourceLocation file : candidates) {
            // && binds tighter than ||. Every jukeplus file is skipped, while a minecraft file is
            // skipped only when its path matches a built-in track's vanilla sound path.
            if (file.m_135827_().equals("jukeplus") || file.m_135827_().equals("minecraft")
                    && JukeMusicLibrary.TRACKS.stream().anyMatch(track ->
                    track.vanillaSoundPath().equals(file.m_135815_()))) {
                continue;
            }
            ResourceLocation resource = new ResourceLocation(file.m_135827_(),
                    "sounds/" + file.m_135815_() + ".ogg");
            Optional<Resource> audio = manager.m_213713_(resource);
            if (audio.isEmpty()) {
                continue;
            }
            // Files for which findOwner finds no mod are dropped and produce no track.
            IModInfo owner = findOwner(file);
            if (owner == null) {
                continue;
            }
            String albumId = "custom:" + owner.getModId();
            int duration = 0;
            try (InputStream input = audio.get().m_215507_()) {
                duration = JukeCustomSongScanner.duration(input);
            } catch (Exception exception) {
                LogUtils.getLogger().debug("Juke+ could not measure {}", file, exception);
            }
            // The first owner seen for an album id gives it its title. foundOwners keeps the last
            // owner seen, which is the same mod, because the album id is derived from that mod's
            // id.
            albums.putIfAbsent(albumId, new JukeAlbum(albumId,
                    owner.getDisplayName(), owner.getDisplayName(), albumId));
            foundOwners.put(albumId, owner);
            tracks.add(new JukeTrack("custom:" + file,
                    JukeCustomSongScanner.title(file.m_135815_()),
                    owner.getDisplayName(), albumId, albumId, duration,
                    albumId, file.toString(), file));
        }
        List<JukeAlbum> sortedAlbums = albums.values().stream()
                .sorted(Comparator.comparing(JukeAlbum::title, String.CASE_INSENSITIVE_ORDER))
                .toList();
        tracks.sort(Comparator.comparing(JukeTrack::albumId)
                .thenComparing(JukeTrack::title, String.CASE_INSENSITIVE_ORDER));
        // The map is replaced rather than merged, so albums from mods no longer found stop
        // resolving through owner.
        owners = Map.copyOf(foundOwners);
        JukeMusicLibrary.setCustomSongs(sortedAlbums, tracks);
        LogUtils.getLogger().info("Juke+ found {} custom songs from {} mods",
                tracks.size(), sortedAlbums.size());
    }

    /**
     * Prefers the mod whose id equals the file's namespace, unless that namespace is minecraft or
     * forge. Otherwise it scans loaded mods other than minecraft, forge and jukeplus for
     * assets/<namespace>/sounds/<path>.ogg in their own files, returning the first match in
     * ModList order. A mod whose lookup throws a RuntimeException is passed over, and null means
     * no mod matched.
     */
    private static IModInfo findOwner(ResourceLocation file) {
        Optional<? extends ModContainer> container = ModList.get().getModContainerById(
                file.m_135827_());
        if (container.isPresent() && !file.m_135827_().equals("minecraft")
                && !file.m_135827_().equals("forge")) {
            return container.get().getModInfo();
        }
        for (IModInfo mod : ModList.get().getMods()) {
            if (mod.getModId().equals("minecraft") || mod.getModId().equals("forge")
                    || mod.getModId().equals("jukeplus")) {
                continue;
            }
            try {
                Path path = mod.getOwningFile().getFile().findResource(
                        "assets", file.m_135827_(), "sounds", file.m_135815_() + ".ogg");
                if (Files.isRegularFile(path)) {
                    return mod;
                }
            } catch (RuntimeException ignored) {
            }
        }
        return null;
    }
}
