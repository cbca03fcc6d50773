/*
 * Follows the single music sound the game itself is playing, so it can be shown and counted as a
 * JukeTrack. started picks up new music sounds. tick advances a wall-clock elapsed time and
 * records a play after five seconds, and setVanillaPaused freezes that clock. All state is static
 * and shared; clear drops the sound and track, while the history flag and insights session stay
 * until the next started.
 */
package com.garrirex.juke.client.music;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;

public final class JukeAutomaticMusic {
    private static SoundInstance sound;
    private static JukeTrack track;
    private static long lastTick;
    private static double elapsed;
    private static boolean vanillaPaused;
    private static boolean historyRecorded;
    private static long insightsSession;

    public static long insightsSession() {
        return insightsSession;
    }

    private JukeAutomaticMusic() {
    }

    public static void started(SoundInstance instance) {
        // Own JukeSound instances, non-music sources and sounds whose m_5891_ is null are ignored.
        if (instance instanceof JukeSound || instance.m_8070_() != SoundSource.MUSIC || instance.m_5891_() == null) {
            return;
        }

        // The lookup runs later on the client thread, where the repeated-instance check stops the
        // same sound being registered twice.
        Minecraft.m_91087_().execute(() -> {
            if (sound == instance) {
                return;
            }
            JukeTrack resolved = JukeMusicLibrary.trackForSound(instance.m_5891_().m_119787_());
            // A library miss or an automatic: placeholder id gives custom music a chance; a null
            // from it keeps the library result.
            if (resolved == null || resolved.id().startsWith("automatic:")) {
                JukeTrack custom = JukeCustomMusic.heard(instance.m_5891_().m_119787_());
                if (custom != null) {
                    resolved = custom;
                }
            }
            if (resolved == null) {
                return;
            }

            sound = instance;
            insightsSession = JukeMusicPlayer.newInsightsSession();
            track = resolved;
            elapsed = 0;
            vanillaPaused = false;
            historyRecorded = false;
            lastTick = System.nanoTime();
        });
    }

    public static void tick() {
        if (sound == null) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        // Once m_120403_ stops reporting the sound, tracking ends.
        if (!minecraft.m_91106_().m_120403_(sound)) {
            clear();
            return;
        }

        long now = System.nanoTime();
        if (!isPaused()) {
            // Converts nanoseconds to seconds, so 2.5e9 ns adds 2.5.
            elapsed += (now - lastTick) / 1_000_000_000.0;
        }
        lastTick = now;

        // Count the track as listened to after five seconds of playback
        if (!historyRecorded && elapsed >= 5) {
            JukeListeningHistory.played(track);
            historyRecorded = true;
        }
    }

    public static boolean isPaused() {
        return vanillaPaused;
    }

    public static void setVanillaPaused(boolean paused) {
        // Time up to this call is banked only while the clock was running, so repeated pause calls
        // don't count the paused gap.
        if (sound != null && !vanillaPaused) {
            long now = System.nanoTime();
            elapsed += (now - lastTick) / 1_000_000_000.0;
        }
        lastTick = System.nanoTime();
        // Pausing with nothing tracked leaves the flag false.
        vanillaPaused = paused && sound != null;
    }

    public static JukeTrack track() {
        return track;
    }

    public static double elapsed() {
        return elapsed;
    }

    public static void stop() {
        if (sound != null) {
            Minecraft.m_91087_().m_91106_().m_120399_(sound);
        }
        Minecraft.m_91087_().m_91397_().m_120186_();
        clear();
    }

    private static void clear() {
        sound = null;
        track = null;
        elapsed = 0;
        vanillaPaused = false;
    }
}
