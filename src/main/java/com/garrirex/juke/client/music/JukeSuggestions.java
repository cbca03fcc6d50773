/*
 * Builds the day's set of track suggestions and picks one to feature. generate seeds almost every
 * mix from the calendar day, so a given day, library and history give the same mixes, and each mix
 * mixes its own id into that seed to get a distinct order. Tracks are filtered from
 * JukeMusicLibrary.TRACKS, then reordered and trimmed by shuffled and limit, and the personal
 * mixes are ranked by similarity. chooseFeature takes the finished list and returns one suggestion
 * that differs from the last one shown.
 */
package com.garrirex.juke.client.music;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

public final class JukeSuggestions {
    /**
     * Immutable: the compact constructor copies tracks, so later edits to the caller's list don't
     * reach it, and List.copyOf rejects a null list or null elements.
     */
    public record Suggestion(String id, String title, String description, List<JukeTrack> tracks) {
        public Suggestion {
            tracks = List.copyOf(tracks);
        }
    }

    /**
     * Track ids that feed the calm mix, the exploration mix (ids in neither set) and the
     * shared-mood bonus in similarity.
     */
    private static final Set<String> CALM = Set.of("sweden", "minecraft", "clark", "dry_hands", "wet_hands", "subwoofer_lullaby", "living_mice", "haggstrom",
            "danny", "key", "oxygene", "door", "chris", "beginning", "floating_dream", "comforting_memories", "an_ordinary_day", "a_familiar_room",
            "left_to_bloom", "one_more_day", "infinite_amethyst", "ki", "intro", "disc_cat", "disc_far", "disc_mall", "disc_strad", "disc_wait", "disc_relic");

    private static final Set<String> INTENSE = Set.of("disc_11", "disc_5", "disc_pigstep", "disc_blocks", "disc_chirp", "disc_stal", "disc_ward",
            "the_end", "ballad_of_the_cats", "concrete_halls", "so_below", "ancestry", "taswell", "dreiton", "bromeliad", "crescent_dunes");

    private JukeSuggestions() {}

    public static List<Suggestion> generate(LocalDate day, long randomSeed, JukeTrack current,
            Map<String, Long> history, List<String> recent) {
        // Only the day feeds this seed, so refreshing within a day repeats every mix; randomSeed
        // is used only for Random 10.
        long seed = day.toEpochDay();
        List<Suggestion> result = new ArrayList<>();

        add(result, "daily_mix", "Daily Mix", "Six daily highlights from the whole soundtrack", track -> true, seed, 6);
        for (String artist : List.of("C418", "Lena Raine", "Aaron Cherof", "Kumi Tanioka")) {
            String id = artist.toLowerCase(Locale.ROOT).replace(' ', '_');
            add(result, id + "_day", artist + " Music of the Day", "Today's featured song by " + artist,
                    track -> track.artist().equals(artist), seed, 1);
            int available = (int) JukeMusicLibrary.TRACKS.stream().filter(track -> track.artist().equals(artist)).count();
            // The mix holds half the artist's tracks rounded up, clamped to 2..5: 7 tracks give
            // (7+1)/2 = 4, 12 give 6 then 5, and 1 gives 1 then 2, which limit later cuts back to
            // the single track.
            int picks = Math.min(5, Math.max(2, (available + 1) / 2));
            add(result, id + "_mix", "Daily " + artist + " Mix", "A small daily selection of " + artist + " tracks",
                    track -> track.artist().equals(artist), seed, picks);
        }

        // Shuffling before the stable sort keeps tracks with equal history values in a
        // day-dependent order; the removeIf step guarantees history.get never returns null inside
        // the comparator.
        List<JukeTrack> rediscover = shuffled(JukeMusicLibrary.TRACKS, seed ^ "rediscover".hashCode());
        rediscover.removeIf(track -> !history.containsKey(track.id()));
        rediscover.sort(Comparator.comparingLong(track -> history.get(track.id())));
        // If no library track appears in history, a plain daily shuffle under another seed stands
        // in, so the mix is not left empty.
        if (rediscover.isEmpty()) {
            rediscover = shuffled(JukeMusicLibrary.TRACKS, seed ^ 0x61L);
        }
        result.add(new Suggestion("rediscover", "Rediscover",
                history.isEmpty() ? "Start listening to build your history; try these songs meanwhile" : "Your least recently played songs first",
                limit(rediscover, 4)));

        // The current track wins; otherwise the first known id in recent, or null, in which case
        // similar returns an unranked shuffle.
        JukeTrack anchor = current != null ? current : recentTrack(recent);
        result.add(new Suggestion("more_like_this", "More Like This",
                anchor == null ? "Play a song to personalize this mix; try these songs meanwhile" : "Inspired by " + anchor.title() + " - " + anchor.artist(),
                similar(anchor, seed, 4)));

        List<JukeAlbum> albums = new ArrayList<>(JukeMusicLibrary.ALBUMS);
        Collections.shuffle(albums, new Random(seed ^ 0x1afL));
        // Requires ALBUMS to be non-empty; get(0) throws otherwise.
        JukeAlbum spotlight = albums.get(0);
        result.add(new Suggestion("album_spotlight", "Album Spotlight", "Today's featured album: " + spotlight.title(),
                limit(shuffled(JukeMusicLibrary.tracksForAlbum(spotlight.id()), seed ^ 0x2ddL), 5)));

        add(result, "disc_mix", "Disc Mix", "Only music discs, from Cat to Relic", track -> track.albumId().equals("music_discs"), seed, 5);
        add(result, "nether_mix", "Nether Daily Mix", "Three daily highlights from the Nether",
                track -> track.albumId().equals("nether"), seed, 3);
        add(result, "overworld_mix", "Overworld Daily Mix", "Music for the world above",
                track -> region(track).equals("overworld"), seed, 5);
        add(result, "calm_mix", "Calm Daily Mix", "Quiet piano, gentle melodies and softer tracks",
                track -> CALM.contains(track.id()), seed, 4);
        add(result, "exploration_mix", "Exploration Daily Mix", "An adventurous selection for roaming and building",
                track -> !INTENSE.contains(track.id()) && !CALM.contains(track.id()), seed, 5);
        add(result, "intense_mix", "Intense Daily Mix", "Darker, energetic and dramatic tracks",
                track -> INTENSE.contains(track.id()), seed, 4);
        add(result, "forgotten", "Forgotten Tracks", "Rarely heard or unused songs",
                track -> track.vanillaSoundPath().startsWith("music/album/") || Set.of("key", "oxygene", "the_end", "alpha", "disc_11").contains(track.id()),
                seed, 4);
        // Seeded by the caller's randomSeed, so a new value gives a different ten.
        add(result, "random_10", "Random 10", "Ten randomly selected songs - refresh for another selection", track -> true, randomSeed, 10);

        // Ignores current and uses its own seed, so this mix can differ from More Like This even
        // for the same anchor.
        JukeTrack last = recentTrack(recent);
        result.add(new Suggestion("because_you_played", "Because You Played...",
                last == null ? "Start listening to personalize this mix; try these songs meanwhile" : "Because you played " + last.title() + " - " + last.artist(),
                similar(last, seed ^ 0x331L, 4)));
        return List.copyOf(result);
    }

    /**
     * Scans choices in a seed-determined order, skipping the previous suggestion and empty ones,
     * and returns the first with a track other than previousTrack moved to the front: with [a, b,
     * c] and previousTrack a, index 1 is found and the result starts [b, a, c]. Throws when every
     * candidate is skipped.
     */
    public static Suggestion chooseFeature(List<Suggestion> choices, String previousId, String previousTrack, long seed) {
        List<Suggestion> shuffled = new ArrayList<>(choices);
        Collections.shuffle(shuffled, new Random(seed));
        for (Suggestion suggestion : shuffled) {
            if (suggestion.id().equals(previousId)) continue;
            List<JukeTrack> tracks = new ArrayList<>(suggestion.tracks());
            if (tracks.isEmpty()) continue;
            int alternative = -1;
            for (int i = 0; i < tracks.size(); i++) {
                if (!tracks.get(i).id().equals(previousTrack)) {
                    alternative = i;
                    break;
                }
            }
            if (alternative >= 0) {
                Collections.swap(tracks, 0, alternative);
                return new Suggestion(suggestion.id(), suggestion.title(), suggestion.description(), tracks);
            }
        }
        throw new IllegalArgumentException("No different recommendation available");
    }

    /**
     * A filter matching nothing yields a suggestion with no tracks.
     */
    private static void add(List<Suggestion> result, String id, String title, String description,
            Predicate<JukeTrack> filter, long seed, int size) {
        List<JukeTrack> candidates = JukeMusicLibrary.TRACKS.stream().filter(filter).toList();
        result.add(new Suggestion(id, title, description, limit(shuffled(candidates, seed ^ id.hashCode()), size)));
    }

    /**
     * The stable descending sort after the shuffle keeps equally scored tracks in the seed's
     * random order; the anchor itself is dropped.
     */
    private static List<JukeTrack> similar(JukeTrack anchor, long seed, int size) {
        List<JukeTrack> tracks = shuffled(JukeMusicLibrary.TRACKS, seed);
        if (anchor != null) {
            tracks.removeIf(track -> track.id().equals(anchor.id()));
            tracks.sort(Comparator.comparingInt((JukeTrack track) -> similarity(anchor, track)).reversed());
        }
        return limit(tracks, size);
    }

    private static int similarity(JukeTrack anchor, JukeTrack track) {
        // Same album, artist and region, both calm, durations 30 s apart: 6 + 4 + 2 + 4 + 1 = 17.
        int score = anchor.albumId().equals(track.albumId()) ? 6 : 0;
        if (anchor.artist().equals(track.artist())) score += 4;
        if (region(anchor).equals(region(track))) score += 2;
        if (CALM.contains(anchor.id()) && CALM.contains(track.id())) score += 4;
        if (INTENSE.contains(anchor.id()) && INTENSE.contains(track.id())) score += 4;
        if (Math.abs(anchor.durationSeconds() - track.durationSeconds()) < 90) score++;
        return score;
    }

    /**
     * Nether, End and disc album ids are their own region; every other album counts as overworld.
     */
    private static String region(JukeTrack track) {
        return track.albumId().equals("nether") || track.albumId().equals("the_end") || track.albumId().equals("music_discs")
                ? track.albumId() : "overworld";
    }

    /**
     * Returns the track for the first id in recent that the library knows; unknown ids are
     * skipped.
     */
    private static JukeTrack recentTrack(List<String> recent) {
        for (String id : recent) {
            for (JukeTrack track : JukeMusicLibrary.TRACKS) {
                if (track.id().equals(id)) return track;
            }
        }
        return null;
    }

    /**
     * Copies first so the library's lists are never reordered.
     */
    private static List<JukeTrack> shuffled(List<JukeTrack> source, long seed) {
        List<JukeTrack> tracks = new ArrayList<>(source);
        Collections.shuffle(tracks, new Random(seed));
        return tracks;
    }

    /**
     * Returns an immutable copy of at most size tracks, so a short list gives fewer tracks instead
     * of an error.
     */
    private static List<JukeTrack> limit(List<JukeTrack> tracks, int size) {
        return List.copyOf(tracks.subList(0, Math.min(size, tracks.size())));
    }
}
