/*
 * Covers replay insights. One test records and removes timestamp clicks and ranks them as moments.
 * One feeds a Tracker that counts a play once five seconds are heard in a session. One checks that
 * saved files which cannot be read are left as they are. The tracker test shares one tracker, one
 * stats map and the session number through step.
 */
package com.garrirex.juke.client.music;

import static org.junit.jupiter.api.Assertions.*;

import com.garrirex.juke.client.music.JukeReplayInsights.Moment;
import com.garrirex.juke.client.music.JukeReplayInsights.Stats;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JukeReplayInsightsTest {
    private final JukeReplayInsights.Tracker tracker = new JukeReplayInsights.Tracker();
    private final Map<String, Stats> data = new HashMap<>();
    /**
     * Session id passed with each observation; changing it lets the same track count again.
     */
    private long session = 1;

    /**
     * Feeds one observation for track "key": seconds is the clock, turned into nanoseconds,
     * position is the playback position and active is whether it plays. Returns true when this
     * observation counts a play.
     */
    private boolean step(double seconds, double position, boolean active) {
        return tracker.observe(data, "key", session, position, active, (long) (seconds * 1e9));
    }

    @Test
    void timestampsAndMoments() {
        Stats stats = new Stats();
        // NaN, infinity, a negative value and a very large value are all rejected, and none of
        // them adds a click.
        for (double bad : new double[] {Double.NaN, Double.POSITIVE_INFINITY, -1, 3e9}) assertFalse(JukeReplayInsights.recordTimestamp(stats, bad));
        assertTrue(stats.timestampClicks.isEmpty());
        // Fractions are cut to whole seconds, so 12.9, 12.0 and 12.5 give second 12 three clicks.
        // Seconds 40 and 3, with two clicks each, form no moment, and second 7 (4 clicks) ranks
        // above 12 (3).
        for (double s : new double[] {12.9, 12.0, 12.5, 40, 40, 7, 7, 7, 7, 3, 3}) assertTrue(JukeReplayInsights.recordTimestamp(stats, s));
        assertEquals(List.of(new Moment(7, 4), new Moment(12, 3)), JukeReplayInsights.moments(stats));
        stats.timestampClicks.put(1, 3L);
        // A tie at 3 clicks orders by second, so 1 comes before 12.
        assertEquals(List.of(new Moment(7, 4), new Moment(1, 3), new Moment(12, 3)), JukeReplayInsights.moments(stats));
        // 10 equals the clicks of the three moments, 4 + 3 + 3.
        assertEquals(10, stats.value(JukeReplayInsights.Metric.REPLAYS));
        // Removing a second works once; a second attempt, or null stats, returns false.
        assertTrue(JukeReplayInsights.removeTimestamp(stats, 7));
        assertFalse(JukeReplayInsights.removeTimestamp(stats, 7));
        assertFalse(JukeReplayInsights.removeTimestamp(null, 7));
        assertEquals(List.of(new Moment(1, 3), new Moment(12, 3)), JukeReplayInsights.moments(stats));
    }

    @Test
    void trackerCountsFiveHeardSecondsOncePerSession() {
        step(0, 0, true);
        // Nine half-second steps bring the heard time to 4.5 s.
        for (int k = 1; k <= 9; k++) assertFalse(step(k * .5, k * .5, true));
        // The position jumps from 4.5 to 60 in half a second, which adds no heard time.
        assertFalse(step(5, 60, true), "a seek adds nothing");
        // This half second brings the heard time to 5 s, so the play is counted.
        assertTrue(step(5.5, 60.5, true));
        assertFalse(step(6, 61, true), "counted once");
        assertEquals(1, data.get("key").plays);

        session = 2;
        step(10, 0, true);
        step(10.5, .5, false);
        step(11, 1, true); // after a pause
        step(13, 3, true); // after a gap over one second
        // Only steps from 13 s on add up: nine give 4.5 s. This shows that the inactive step and
        // the two-second gap before it added nothing.
        for (int k = 1; k <= 9; k++) assertFalse(step(13 + k * .5, 3 + k * .5, true), "step " + k);
        assertTrue(step(18, 8, true), "a new session counts again");
        assertEquals(2, data.get("key").plays);
    }

    /** Replay insights and the listening history leave a file that they could not read as it is. */
    @Test
    void filesThatCannotBeReadAreNotWrittenOver(@TempDir Path gameDir) throws Exception {
        // Sends config files to a temp folder, so the test writes only there.
        FMLPaths.setGameDir(gameDir);
        Path insights = Files.createDirectories(FMLPaths.CONFIGDIR.get()).resolve("jukeplus-replay-insights.json");
        Path history = insights.resolveSibling("jukeplus-listening-history.json");
        // Both files hold values of the wrong type, strings where counts and timestamps belong.
        String saved = "{\"clark\": {\"accesses\": \"many\"}, \"played\": {\"clark\": \"yesterday\"}}";
        Files.writeString(insights, saved);
        Files.writeString(history, saved);
        JukeTrack clark = JukeMusicLibrary.trackById("clark");
        // Recording an access and flushing would normally write the file; the assertions below
        // expect it unchanged.
        JukeReplayInsights.accessed(clark);
        JukeReplayInsights.flush();
        JukeListeningHistory.accessed(clark);
        assertEquals(saved, Files.readString(insights));
        assertEquals(saved, Files.readString(history));
    }
}
