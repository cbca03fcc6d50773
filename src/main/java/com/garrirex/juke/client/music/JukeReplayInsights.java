/*
 * Collects per-track listening statistics in a static map keyed by track id and persists it as
 * JSON in the config directory. It records access counts, plays that passed five seconds of
 * audible progress, and click counts for each whole second. tick() passes the player's state to a
 * Tracker that counts plays. Any change marks the data dirty and bumps a revision counter that
 * callers can compare to see new data. Dirty data is written at most every ten seconds from tick,
 * right away after a moment is removed, or when flush is called. Public methods other than flush
 * load the file lazily first.
 */
package com.garrirex.juke.client.music;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mojang.logging.LogUtils;

import java.lang.reflect.Type;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.fml.loading.FMLPaths;

public final class JukeReplayInsights {
    public enum Metric { ACCESSES, PLAYS, REPLAYS }

    public static final class Stats {
        public long accesses;
        public long plays;
        public Map<Integer, Long> timestampClicks = new HashMap<>();

        public long value(Metric metric) {
            return switch (metric) {
                case ACCESSES -> accesses;
                case PLAYS -> plays;
                // Sums only the seconds clicked at least three times: clicks {10:2, 42:3, 90:5}
                // give 3 + 5 = 8.
                case REPLAYS -> timestampClicks.values().stream()
                        .filter(count -> count >= 3L)
                        .mapToLong(Long::longValue)
                        .sum();
            };
        }
    }

    public record Moment(int seconds, long replays) {
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Not final because load() replaces it with the map read from disk.
     */
    private static Map<String, Stats> data = new HashMap<>();
    private static final Tracker tracker = new Tracker();
    private static boolean loaded;
    private static boolean unreadable;
    private static boolean dirty;
    /**
     * nanoTime of the last save attempt, successful or not, used by tick to space saves ten
     * seconds apart.
     */
    private static long savedAt;
    /**
     * Bumped once per change and never persisted; only its changes between calls carry meaning.
     */
    private static long revision;

    private JukeReplayInsights() {
    }

    public static void accessed(JukeTrack track) {
        if (track == null) return;
        load();
        data.computeIfAbsent(track.id(), ignored -> new Stats()).accesses++;
        dirty = true;
        revision++;
    }

    public static void tick() {
        load();
        // When nothing is playing the id passed is null, which makes the Tracker drop its audible
        // state.
        JukeTrack track = JukeMusicPlayer.hasCurrentTrack() ? JukeMusicPlayer.getDisplayedTrack() : null;
        if (tracker.observe(data, track == null ? null : track.id(), JukeMusicPlayer.insightsSession(),
                JukeMusicPlayer.getElapsedTime(), JukeMusicPlayer.isAudibleForInsights(), System.nanoTime())) {
            dirty = true;
            revision++;
        }
        // A failed save also updates savedAt, so retries wait the same ten seconds.
        if (dirty && System.nanoTime() - savedAt >= 10_000_000_000L) flush();
    }

    public static long revision() {
        load();
        return revision;
    }

    static boolean recordTimestamp(Stats stats, double seconds) {
        // Rejects NaN, infinities, negatives and values past the int range, then truncates to the
        // whole second, so 42.9 counts as 42.
        if (!Double.isFinite(seconds) || seconds < 0D || seconds > Integer.MAX_VALUE) return false;
        stats.timestampClicks.merge((int) seconds, 1L, Long::sum);
        return true;
    }

    public static void clickedTimestamp(JukeTrack track, double seconds) {
        if (track == null) return;
        load();
        // The Stats entry is created even when the time is rejected; only an accepted click marks
        // the data dirty.
        if (recordTimestamp(data.computeIfAbsent(track.id(), ignored -> new Stats()), seconds)) {
            dirty = true;
            revision++;
        }
    }

    static boolean removeTimestamp(Stats stats, int seconds) {
        return stats != null && stats.timestampClicks.remove(seconds) != null;
    }

    public static void removeMoment(String id, int seconds) {
        load();
        if (removeTimestamp(data.get(id), seconds)) {
            dirty = true;
            revision++;
            // Flushed at once so the removal reaches disk without waiting for the next tick.
            flush();
        }
    }

    public static Stats stats(String id) {
        load();
        // An unknown id gets a fresh Stats that is not stored, so changes made to it are lost.
        return data.getOrDefault(id, new Stats());
    }

    /**
     * Keeps only tracks with a positive value and sorts them by value descending, then by title,
     * then by id so ties have a fixed order.
     */
    public static List<JukeTrack> ranked(Metric metric) {
        load();
        return JukeMusicLibrary.allTracks().stream()
                .filter(t -> stats(t.id()).value(metric) > 0L)
                .sorted(Comparator.comparingLong((JukeTrack t) -> stats(t.id()).value(metric)).reversed()
                        .thenComparing(JukeTrack::title)
                        .thenComparing(JukeTrack::id))
                .toList();
    }

    public static List<Moment> moments(String id) {
        return moments(stats(id));
    }

    static List<Moment> moments(Stats stats) {
        // Uses the same three-click threshold as REPLAYS, and sorts by most replays first, then by
        // earliest second.
        return stats.timestampClicks.entrySet().stream()
                .filter(e -> e.getValue() >= 3L)
                .map(e -> new Moment(e.getKey(), e.getValue()))
                .sorted(Comparator.comparingLong(Moment::replays).reversed()
                        .thenComparingInt(Moment::seconds))
                .toList();
    }

    private static Path path() {
        return FMLPaths.CONFIGDIR.get().resolve("jukeplus-replay-insights.json");
    }

    /**
     * Loaded once per run; loaded is set first so a failed read is not retried, and a file that
     * could not be read is left as it is instead of being written over. Read data is cleaned
     * of nulls and negative counts and marked dirty so the cleaned form is written back.
     */
    private static void load() {
        if (loaded) return;
        loaded = true;
        try {
            if (Files.exists(path())) {
                Type type = new TypeToken<Map<String, Stats>>() {
                }.getType();
                Map<String, Stats> saved = GSON.fromJson(Files.readString(path()), type);
                // Copied into a HashMap so that later computeIfAbsent and removeIf calls work on a
                // mutable map.
                if (saved != null) data = new HashMap<>(saved);
                data.entrySet().removeIf(e -> e.getKey() == null || e.getValue() == null);
                data.values().forEach(s -> {
                    s.accesses = Math.max(0L, s.accesses);
                    s.plays = Math.max(0L, s.plays);
                    if (s.timestampClicks == null) s.timestampClicks = new HashMap<>();
                    s.timestampClicks.entrySet().removeIf(e -> e.getKey() == null || e.getKey() < 0 || e.getValue() == null || e.getValue() < 1L);
                });
                dirty = true;
            }
        } catch (Exception exception) {
            data = new HashMap<>();
            unreadable = true;
            LogUtils.getLogger().warn("Could not load Juke+ replay insights", exception);
        }
    }

    public static void flush() {
        if (!dirty || unreadable) return;
        try {
            Files.createDirectories(path().getParent());
            // Writes to a sibling .tmp file and then moves it over the real file, so the file is
            // never left half written. If an atomic move is not supported, it falls back to a
            // plain replace.
            Path temporary = path().resolveSibling(path().getFileName() + ".tmp");
            Files.writeString(temporary, GSON.toJson(data));
            try {
                Files.move(temporary, path(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException exception) {
                Files.move(temporary, path(), StandardCopyOption.REPLACE_EXISTING);
            }
            // Dirty is cleared only after the move succeeds, so a failed write is retried later.
            dirty = false;
            savedAt = System.nanoTime();
        } catch (Exception exception) {
            savedAt = System.nanoTime();
            LogUtils.getLogger().warn("Could not save Juke+ replay insights", exception);
        }
    }

    /**
     * A single shared instance that carries the last observation from one tick to the next, so
     * progress can be measured between ticks.
     */
    static final class Tracker {
        String trackId;
        /**
         * Starts at Long.MIN_VALUE so the first session seen is treated as new, unless its token
         * is that exact value.
         */
        long session = Long.MIN_VALUE;
        double lastPosition;
        double heard;
        long lastNanos;
        boolean audible;
        boolean counted;

        boolean observe(Map<String, Stats> data, String id, long token, double position, boolean active, long now) {
            // With nothing playing, clearing audible and moving lastNanos forward keeps the idle
            // gap from being credited later.
            if (id == null) {
                audible = false;
                lastNanos = now;
                return false;
            }
            // A different track or session token resets heard and counted, so hearing the same
            // track again in a new session can count another play.
            if (!id.equals(trackId) || token != session) {
                trackId = id;
                session = token;
                heard = 0D;
                counted = false;
                audible = false;
            }

            boolean changed = false;
            if (active && Double.isFinite(position) && position >= 0D) {
                Stats stats = data.computeIfAbsent(id, ignored -> new Stats());
                // Real time since the previous tick in seconds, clamped at zero.
                double wall = Math.max(0D, (now - lastNanos) / 1_000_000_000D);
                double advance = position - lastPosition;
                // Progress is credited only when the previous tick was also audible, the gap is at
                // most 1 s and playback moved forward by no more than that gap plus 0.25 s. For a
                // 0.05 s gap with 0.05 s of progress, 0.05 s is credited. A 30 s seek or a gap
                // over 1 s adds nothing.
                if (audible && advance > 0D && advance <= wall + .25D && wall <= 1D) {
                    heard += Math.min(advance, wall);
                }
                // A play is counted once per session, as soon as five seconds have been heard.
                if (!counted && heard >= 5D) {
                    stats.plays++;
                    counted = true;
                    changed = true;
                }
            }

            // Updated on every observation with a track, so the next advance is measured from this
            // tick.
            lastPosition = position;
            lastNanos = now;
            audible = active;
            return changed;
        }
    }
}
