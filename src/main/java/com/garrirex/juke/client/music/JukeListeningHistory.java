/*
 * Keeps listening history in a JSON file in the config directory and derives the menu's featured
 * home entry from it. Every public method that reaches the shared static state first calls load,
 * which fills that state once, and methods that change it then call save. played and accessed
 * update capped, newest-first id lists, and suggestions passes the play history to
 * JukeSuggestions. opened and homeMix pick and store the featured entry or mix, and stored ids are
 * resolved back to library tracks on the way out.
 */
package com.garrirex.juke.client.music;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.logging.LogUtils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraftforge.fml.loading.FMLPaths;

public final class JukeListeningHistory {
    /**
     * Gson serializes this whole. played maps a track id to its last play time in epoch
     * milliseconds, recent and accessed hold ids newest first, and the home fields record the
     * featured entry with the open count and day it was chosen for.
     */
    static final class State {
        Map<String, Long> played = new HashMap<>();
        List<String> recent = new ArrayList<>();
        List<String> accessed = new ArrayList<>();
        String homeMixId = "";
        long menuOpens;
        long homeRotation = -1;
        String homeDay = "";
        String homeId = "";
        String homeTitle = "";
        String homeDescription = "";
        List<String> homeTracks = new ArrayList<>();
    }
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static State state = new State();
    private static boolean loaded;
    private static boolean unreadable;

    private JukeListeningHistory() {}

    public static List<JukeSuggestions.Suggestion> suggestions(JukeTrack current, long nonce) {
        load();
        return JukeSuggestions.generate(LocalDate.now(), nonce, current, state.played, state.recent);
    }

    public static JukeSuggestions.Suggestion opened(JukeTrack current) {
        load();
        advanceHome(state, suggestions(current, System.nanoTime()), LocalDate.now(), System.nanoTime());
        save();
        List<JukeTrack> tracks = new ArrayList<>();
        // Stored ids are matched against the current library, so tracks no longer present drop
        // out; if none remain, a fresh suggestion is returned instead.
        for (String id : state.homeTracks) JukeMusicLibrary.allTracks().stream().filter(track -> track.id().equals(id)).findFirst().ifPresent(tracks::add);
        if (tracks.isEmpty()) return suggestions(current, System.nanoTime()).get(0);
        return new JukeSuggestions.Suggestion(state.homeId, state.homeTitle, state.homeDescription, tracks);
    }

    public static JukeSuggestions.Suggestion homeMix(List<JukeSuggestions.Suggestion> suggestions, long nonce) {
        load();
        JukeSuggestions.Suggestion mix = chooseHomeMix(suggestions, state.homeMixId, nonce);
        state.homeMixId = mix.id();
        save();
        return mix;
    }

    static JukeSuggestions.Suggestion chooseHomeMix(List<JukeSuggestions.Suggestion> suggestions, String previousMixId, long nonce) {
        // Only the five mix suggestions are candidates, and chooseFeature gets an empty previous
        // start.
        List<JukeSuggestions.Suggestion> mixes = suggestions.stream().filter(suggestion -> List.of("daily_mix", "c418_mix", "lena_raine_mix", "aaron_cherof_mix", "kumi_tanioka_mix").contains(suggestion.id())).toList();
        return JukeSuggestions.chooseFeature(mixes, previousMixId, "", nonce);
    }

    public static void accessed(JukeTrack track) {
        if (track == null || JukeMusicLibrary.allTracks().stream().noneMatch(known -> known.id().equals(track.id()))) return;
        load();
        recordAccess(state, track.id());
        save();
    }

    static void recordAccess(State state, String id) {
        // Removing first keeps each id once: accessing b in [a, b, c] gives [b, a, c], and then
        // the list is cut to the 30 newest.
        state.accessed.remove(id);
        state.accessed.add(0, id);
        while (state.accessed.size() > 30) state.accessed.remove(state.accessed.size() - 1);
    }

    public static List<JukeTrack> recentAccesses() {
        load();
        List<JukeTrack> tracks = new ArrayList<>();
        for (String id : state.accessed) JukeMusicLibrary.allTracks().stream().filter(track -> track.id().equals(id)).findFirst().ifPresent(tracks::add);
        return List.copyOf(tracks);
    }

    // The featured home entry changes every five menu opens or when the day changes.
    static void advanceHome(State state, List<JukeSuggestions.Suggestion> suggestions, LocalDate today, long nonce) {
        state.menuOpens++;
        // Opens 1 to 5 give rotation 0 and opens 6 to 10 give 1; homeRotation starts at -1, so the
        // first open always picks a feature.
        long rotation = (state.menuOpens - 1) / 5;
        boolean sameFeature = suggestions.stream().anyMatch(suggestion -> suggestion.id().equals(state.homeId));
        if (sameFeature) {
            // While the stored feature is still offered, its saved tracks are cut to that
            // suggestion's current length, so they never outnumber its tracks.
            int limit = suggestions.stream().filter(suggestion -> suggestion.id().equals(state.homeId)).findFirst().orElseThrow().tracks().size();
            if (state.homeTracks.size() > limit) state.homeTracks = new ArrayList<>(state.homeTracks.subList(0, limit));
        }
        if (sameFeature && !state.homeTracks.isEmpty() && state.homeRotation == rotation && state.homeDay.equals(today.toString())) return;
        // With no stored tracks the c418_day suggestion is preferred, falling back to the first
        // one; otherwise chooseFeature is given the previous id and first track.
        String previousStart = state.homeTracks.isEmpty() ? "" : state.homeTracks.get(0);
        JukeSuggestions.Suggestion feature = state.homeTracks.isEmpty()
                ? suggestions.stream().filter(suggestion -> suggestion.id().equals("c418_day")).findFirst().orElse(suggestions.get(0))
                : JukeSuggestions.chooseFeature(suggestions, state.homeId, previousStart, nonce);
        state.homeRotation = rotation;
        state.homeDay = today.toString();
        state.homeId = feature.id();
        state.homeTitle = feature.title();
        state.homeDescription = feature.description();
        state.homeTracks = new ArrayList<>(feature.tracks().stream().map(JukeTrack::id).toList());
    }

    public static void played(JukeTrack track) {
        if (track == null || JukeMusicLibrary.allTracks().stream().noneMatch(known -> known.id().equals(track.id()))) return;
        load();
        long time = System.currentTimeMillis();
        // A repeat play within a minute is ignored entirely: a track played at 100,000 ms and
        // again at 130,000 ms keeps its first time and list position. An unplayed track defaults
        // to 0, so its first play always counts.
        if (time - state.played.getOrDefault(track.id(), 0L) < 60_000) return;
        state.played.put(track.id(), time);
        recordAccess(state, track.id());
        state.recent.remove(track.id());
        state.recent.add(0, track.id());
        while (state.recent.size() > 30) state.recent.remove(state.recent.size() - 1);
        save();
    }

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("jukeplus-listening-history.json");
    }

    private static void load() {
        if (loaded) return;
        // Set before reading, so a failed load is never retried and falls back to an empty state;
        // the file that could not be read is then not written over.
        loaded = true;
        try {
            if (Files.exists(file())) {
                State read = GSON.fromJson(Files.readString(file(), StandardCharsets.UTF_8), State.class);
                if (read != null) state = read;
            }
            // Null fields read from the file are replaced, so later code can rely on non-null
            // collections and strings.
            if (state.played == null) state.played = new HashMap<>();
            state.played.values().removeIf(Objects::isNull);
            if (state.recent == null) state.recent = new ArrayList<>();
            if (state.accessed == null) state.accessed = new ArrayList<>();
            // An empty access list is seeded from recent plays.
            if (state.accessed.isEmpty()) state.accessed.addAll(state.recent);
            if (state.homeMixId == null) state.homeMixId = "";
            if (state.homeTracks == null) state.homeTracks = new ArrayList<>();
            if (state.homeDay == null) state.homeDay = "";
            if (state.homeId == null) state.homeId = "";
        } catch (Exception error) {
            state = new State();
            unreadable = true;
            LogUtils.getLogger().warn("Unable to load Juke+ listening history", error);
        }
    }

    private static void save() {
        if (unreadable) return;
        try {
            Path target = file();
            Files.createDirectories(target.getParent());
            // The new content goes to a sibling temporary file that is then moved over the target,
            // so a failed write leaves the old file in place.
            Path temporary = target.resolveSibling(target.getFileName() + ".tmp");
            Files.writeString(temporary, GSON.toJson(state), StandardCharsets.UTF_8);
            Files.move(temporary, target, StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception error) {
            LogUtils.getLogger().warn("Unable to save Juke+ listening history", error);
        }
    }
}
