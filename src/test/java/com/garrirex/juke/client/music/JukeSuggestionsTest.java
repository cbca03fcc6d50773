/*
 * Checks JukeSuggestions.generate. It covers the ids and order of the rows, their sizes and
 * filters, and which rows change with the nonce or the day. It also covers the personal rows built
 * from a current track, a map of counts per id and a list of recent ids. Finally it checks how
 * chooseFeature picks and rotates a row. Tracks come from JukeMusicLibrary.trackById.
 */
package com.garrirex.juke.client.music;

import static org.junit.jupiter.api.Assertions.*;

import com.garrirex.juke.client.music.JukeSuggestions.Suggestion;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class JukeSuggestionsTest {
    /**
     * A fixed day keeps the generated rows the same on every run.
     */
    private static final LocalDate DAY = LocalDate.of(2024, 5, 1);

    /**
     * Collectors.toMap throws on a repeated key, so this also proves that the row ids are unique.
     */
    private static Map<String, Suggestion> byId(List<Suggestion> list) {
        return list.stream().collect(Collectors.toMap(Suggestion::id, s -> s));
    }

    private static List<String> ids(Suggestion s) {
        return s.tracks().stream().map(JukeTrack::id).toList();
    }

    private static JukeTrack track(String id) {
        return JukeMusicLibrary.trackById(id);
    }

    @Test
    void generateRowsByDayAndNonce() {
        // Day, nonce 1, no current track, an empty count map and no recent ids.
        List<Suggestion> rows = JukeSuggestions.generate(DAY, 1, null, Map.of(), List.of());
        assertEquals(List.of("daily_mix", "c418_day", "c418_mix", "lena_raine_day", "lena_raine_mix", "aaron_cherof_day",
                "aaron_cherof_mix", "kumi_tanioka_day", "kumi_tanioka_mix", "rediscover", "more_like_this", "album_spotlight",
                "disc_mix", "nether_mix", "overworld_mix", "calm_mix", "exploration_mix", "intense_mix", "forgotten", "random_10",
                "because_you_played"), rows.stream().map(Suggestion::id).toList());
        Map<String, Suggestion> row = byId(rows);
        assertEquals(6, row.get("daily_mix").tracks().size());
        // Set.copyOf drops repeats, so 10 means ten distinct tracks.
        assertEquals(10, Set.copyOf(ids(row.get("random_10"))).size());
        assertEquals(1, row.get("c418_day").tracks().size());
        assertEquals(5, row.get("c418_mix").tracks().size());
        assertEquals(3, row.get("aaron_cherof_mix").tracks().size());
        assertEquals(2, row.get("kumi_tanioka_mix").tracks().size());
        assertTrue(row.get("lena_raine_mix").tracks().stream().allMatch(t -> t.artist().equals("Lena Raine")));
        assertTrue(row.get("nether_mix").tracks().stream().allMatch(t -> t.albumId().equals("nether")));
        assertTrue(row.get("disc_mix").tracks().stream().allMatch(t -> t.albumId().equals("music_discs")));
        Suggestion spotlight = row.get("album_spotlight");
        String album = spotlight.tracks().get(0).albumId();
        // The spotlight's description ends with the title of its first track's album, and every
        // track must share that album.
        assertTrue(spotlight.description().endsWith(JukeMusicLibrary.albumById(album).title()));
        assertTrue(spotlight.tracks().stream().allMatch(t -> t.albumId().equals(album)));
        assertEquals(4, row.get("rediscover").tracks().size(), "no history: a daily shuffle");

        Map<String, Suggestion> nonce = byId(JukeSuggestions.generate(DAY, 2, null, Map.of(), List.of()));
        Map<String, Suggestion> nextDay = byId(JukeSuggestions.generate(DAY.plusDays(1), 1, null, Map.of(), List.of()));
        // Every row but random_10 must be the same for nonce 1 and nonce 2.
        for (String id : row.keySet()) {
            if (id.equals("random_10")) continue;
            assertEquals(row.get(id), nonce.get(id), id + " depends only on the day");
        }
        // random_10 changes with the nonce yet stays put on the next day when the nonce is equal,
        // while daily_mix follows the day.
        assertNotEquals(row.get("random_10"), nonce.get("random_10"));
        assertEquals(row.get("random_10"), nextDay.get("random_10"));
        assertNotEquals(row.get("daily_mix"), nextDay.get("daily_mix"));
    }

    @Test
    void generatePersonalRows() {
        // The current track is So Below. The counts give key 5, door 1 and gone 0. The recent ids
        // are gone, sweden and key.
        Map<String, Suggestion> row = byId(JukeSuggestions.generate(DAY, 1, track("so_below"),
                Map.of("key", 5L, "door", 1L, "gone", 0L), List.of("gone", "sweden", "key")));
        // Only ids with a positive count come back, door (1) ahead of key (5); gone and sweden are
        // absent.
        assertEquals(List.of("door", "key"), ids(row.get("rediscover")));
        Suggestion like = row.get("more_like_this");
        assertEquals("Inspired by So Below - Lena Raine", like.description());
        // same album (6), same region (2), intense or same artist (4), close duration (1)
        assertEquals(Set.of("chrysopoeia", "rubedo", "concrete_halls", "ballad_of_the_cats"), Set.copyOf(ids(like)));
        Suggestion because = row.get("because_you_played");
        // The description names Sweden, not the first recent id "gone", and the four tracks
        // exclude Sweden itself.
        assertEquals("Because you played Sweden - C418", because.description());
        assertEquals(4, because.tracks().size());
        assertFalse(ids(because).contains("sweden"));
    }

    @Test
    void chooseFeatureSkipsPreviousAndEmptyRows() {
        Suggestion a = new Suggestion("a", "A", "", List.of(track("key"), track("door")));
        Suggestion empty = new Suggestion("e", "E", "", List.of());
        Suggestion c = new Suggestion("c", "C", "", List.of(track("ki")));
        Set<String> picked = new java.util.HashSet<>();
        for (int i = 0; i < 20; i++) {
            long seed = i * 0x9E3779B97F4A7C15L; // spread out, as nanoTime nonces are
            // With "a" as the previous row, the empty row is skipped and c is chosen for every
            // seed.
            assertEquals("c", JukeSuggestions.chooseFeature(List.of(a, empty, c), "a", "", seed).id());
            // With no previous row, the 20 seeds between them must pick both rows.
            picked.add(JukeSuggestions.chooseFeature(List.of(a, c), "", "", seed).id());
        }
        assertEquals(Set.of("a", "c"), picked, "the seed decides the pick");
        // With "key" as the last argument, row a's tracks come back as door, key instead of key,
        // door.
        assertEquals(List.of("door", "key"), ids(JukeSuggestions.chooseFeature(List.of(a), "x", "key", 0)));
        // Throws when the only non-empty row offers nothing but the excluded "ki", or when there
        // are no rows at all.
        assertThrows(IllegalArgumentException.class, () -> JukeSuggestions.chooseFeature(List.of(c, empty), "x", "ki", 0));
        assertThrows(IllegalArgumentException.class, () -> JukeSuggestions.chooseFeature(List.of(), "", "", 0));
    }
}
