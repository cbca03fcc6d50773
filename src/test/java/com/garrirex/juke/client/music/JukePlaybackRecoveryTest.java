/*
 * Steps JukePlaybackRecovery through nanosecond timestamps. It should wait 500 ms after playback
 * goes missing, then retry, and stop after three retries. active() restarts the timer but keeps
 * the count of retries.
 */
package com.garrirex.juke.client.music;

import static com.garrirex.juke.client.music.JukePlaybackRecovery.Action.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class JukePlaybackRecoveryTest {
    @Test
    void waitsRetriesThreeTimesThenStops() {
        JukePlaybackRecovery r = new JukePlaybackRecovery();
        // One millisecond in nanoseconds.
        long ms = 1_000_000L;
        assertEquals(WAIT, r.missing(0));
        assertEquals(WAIT, r.missing(499 * ms));
        assertEquals(RETRY, r.missing(500 * ms));
        assertEquals(WAIT, r.missing(900 * ms));
        // The second retry comes 500 ms after the first; the WAIT at 900 ms was still inside that
        // window.
        assertEquals(RETRY, r.missing(1000 * ms));
        r.active();
        assertEquals(WAIT, r.missing(5000 * ms), "active() restarts the timer");
        assertEquals(RETRY, r.missing(5500 * ms), "third retry");
        assertEquals(STOP, r.missing(6000 * ms), "active() keeps the retry count");
        assertEquals(STOP, r.missing(6500 * ms));
    }
}
