/*
 * Unit tests for listening-history state: the rotating home mix, the daily-mix filter and the
 * recent-access list. State objects are built directly and passed to static helpers, with fixed
 * dates.
 */
package com.garrirex.juke.client.music;

import static org.junit.jupiter.api.Assertions.*;

import com.garrirex.juke.client.music.JukeSuggestions.Suggestion;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class JukeListeningHistoryTest {
    /**
     * Passes the id for both leading fields and resolves each track id through the library.
     */
    private static Suggestion row(String id, String... tracks) {
        return new Suggestion(id, id, "", List.of(tracks).stream().map(JukeMusicLibrary::trackById).toList());
    }

    @Test
    void advanceHomeRotatesEveryFiveOpensAndEachDay() {
        LocalDate day = LocalDate.of(2024, 5, 1);
        List<Suggestion> rows = List.of(row("mix_a", "door", "ki"), row("c418_day", "key"), row("mix_b", "key", "aerie"));
        JukeListeningHistory.State s = new JukeListeningHistory.State();
        // Opens one to five on the same day keep the first pick.
        for (int open = 1; open <= 5; open++) {
            JukeListeningHistory.advanceHome(s, rows, day, open);
            assertEquals("c418_day", s.homeId);
        }
        JukeListeningHistory.advanceHome(s, rows, day, 6);
        assertNotEquals("c418_day", s.homeId, "sixth open rotates");
        // Rotation also changes the first track, away from key.
        assertNotEquals("key", s.homeTracks.get(0), "a new first track");
        String sixth = s.homeId;
        JukeListeningHistory.advanceHome(s, rows, day.plusDays(1), 7);
        assertNotEquals(sixth, s.homeId, "a new day rotates");
        assertEquals("2024-05-02", s.homeDay);

        // Forces a state whose row exists but whose track list also holds aerie, which is not in
        // that row.
        s.homeId = "mix_a";
        s.homeTracks = new ArrayList<>(List.of("door", "ki", "aerie"));
        JukeListeningHistory.advanceHome(s, rows, day.plusDays(1), 8);
        assertEquals("mix_a", s.homeId, "kept within the rotation");
        // The row is kept while its stored tracks are cut to those the row holds.
        assertEquals(List.of("door", "ki"), s.homeTracks, "trimmed to the row");
        JukeListeningHistory.advanceHome(s, rows.subList(1, 3), day.plusDays(1), 9);
        assertNotEquals("mix_a", s.homeId, "a vanished row is replaced");
        // menuOpens stores the latest open count passed in.
        assertEquals(9, s.menuOpens);
    }

    @Test
    void chooseHomeMixTakesOnlyDailyMixes() {
        List<Suggestion> rows = JukeSuggestions.generate(LocalDate.of(2024, 5, 1), 1, null, java.util.Map.of(), List.of());
        // Ten nonces each pick only among the four artist mixes for the daily_mix kind.
        for (long nonce = 0; nonce < 10; nonce++) {
            String id = JukeListeningHistory.chooseHomeMix(rows, "daily_mix", nonce).id();
            assertTrue(List.of("c418_mix", "lena_raine_mix", "aaron_cherof_mix", "kumi_tanioka_mix").contains(id), id);
        }
    }

    @Test
    void recordAccessMovesToFrontAndKeepsThirty() {
        JukeListeningHistory.State s = new JukeListeningHistory.State();
        for (String id : List.of("a", "b", "a")) JukeListeningHistory.recordAccess(s, id);
        assertEquals(List.of("a", "b"), s.accessed);
        // 37 distinct ids in all; the 30 newest survive, from t34 first down to t5.
        for (int i = 0; i < 35; i++) JukeListeningHistory.recordAccess(s, "t" + i);
        assertEquals(30, s.accessed.size());
        assertEquals("t34", s.accessed.get(0));
        assertEquals("t5", s.accessed.get(29));
    }
}
