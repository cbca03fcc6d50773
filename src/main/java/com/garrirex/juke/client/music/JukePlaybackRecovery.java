/*
 * Paces restarts of a missing sound: a half-second grace period, then up to three retries half a
 * second apart, then STOP.
 */
package com.garrirex.juke.client.music;

final class JukePlaybackRecovery {
    enum Action { WAIT, RETRY, STOP }
    private int attempts;
    private long missingSince = -1L;

    Action missing(long now) {
        if (missingSince < 0) missingSince = now;
        if (now - missingSince < 500_000_000L) return Action.WAIT;
        missingSince = now;
        if (attempts >= 3) return Action.STOP;
        attempts++;
        return Action.RETRY;
    }

    void active() {
        missingSince = -1L;
    }
}
