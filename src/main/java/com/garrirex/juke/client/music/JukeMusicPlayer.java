/*
 * Holds a single manual playback state in static fields and drives it from tick(), which is
 * expected to run repeatedly. Play, seek, skip and pause calls choose a track from the queued
 * override, a custom list, a selected album or the whole library, then go through startAt, which
 * replaces the sound with a new JukeSound at an offset and resets the loading and volume flags.
 * tick() then watches that sound: it waits for loading and volume, records history, moves on when
 * the track ends, and asks JukePlaybackRecovery whether to restart a missing sound or give up with
 * an error. While no manual sound exists and JukeAutomaticMusic has a track, that automatic music
 * is what the display and controls report.
 */
package com.garrirex.juke.client.music;

import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.GenericDirtMessageScreen;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.ProgressScreen;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.sounds.SoundSource;

public final class JukeMusicPlayer {
    /**
     * On finish, OFF stops after the last track of the list, ALL wraps to index 0, and ONE replays
     * the current track from the start, even ahead of the queue.
     */
    public enum RepeatMode { OFF, ALL, ONE }

    /**
     * Index into getBaseTrackList(); it is ignored while queuedTrack is set, and getCurrentTrack
     * resets it to 0 if the list has shrunk below it.
     */
    private static int currentIndex;
    /**
     * Null means no manual playback, which is what lets isAutomaticMusic report automatic music.
     */
    private static JukeSound currentSound;
    /**
     * An empty string means no error; getStatus shows a non-empty value ahead of every other
     * status, and startAt and stop clear it.
     */
    private static String playbackError = "";
    /**
     * Set by startAt and cleared only by stopCurrentSound(true); while false, tick does nothing
     * beyond handling the game pause and automatic music.
     */
    private static boolean controllingMusic;
    private static boolean paused;
    /**
     * Game-pause state; setVanillaPaused only lets it be true while a sound exists.
     */
    private static boolean vanillaPaused;
    /**
     * True from each non-paused start until tick sees the sound ready; the elapsed clock is frozen
     * meanwhile.
     */
    private static boolean loading;
    /**
     * The start was deferred because music or master volume was zero; tick hands the sound over
     * once volume returns.
     */
    private static boolean waitingForVolume;
    private static boolean historyRecorded;
    /**
     * The sound went missing; the clock stays frozen at elapsedBeforePauseNanos until the sound is
     * seen active again.
     */
    private static boolean recovering;
    /**
     * Value of f_91073_ when playback started; tick stops playback if it changes.
     */
    private static ClientLevel playbackLevel;
    private static JukePlaybackRecovery recovery = new JukePlaybackRecovery();
    private static boolean shuffle;
    private static RepeatMode repeatMode = RepeatMode.OFF;
    private static String selectedAlbumId;
    private static List<JukeTrack> customTracks = List.of();
    private static String customContextName;
    private static JukeTrack queuedTrack;
    /**
     * The elapsed position is elapsedBeforePauseNanos plus the time since startedAtNanos. For
     * example, starting at 30 s sets elapsedBeforePauseNanos to 30e9, startedAtNanos is reset once
     * loading ends, and 2 s later the position reads 32 s.
     */
    private static long startedAtNanos;
    private static long elapsedBeforePauseNanos;
    private static long insightsSession;
    private static long insightsCounter;

    /**
     * Ids come from a counter that only increases, so each call returns a new value: 1, 2, 3 and
     * so on.
     */
    public static long newInsightsSession() {
        return ++insightsCounter;
    }

    private JukeMusicPlayer() {
    }

    public static void tick() {
        Minecraft minecraft = Minecraft.m_91087_();
        // When f_91080_ is null but either source still counts as game-paused, both are unpaused
        // so their clocks resume.
        if (minecraft.f_91080_ == null && (vanillaPaused || JukeAutomaticMusic.isPaused())) {
            minecraft.m_91106_().m_120407_();
            setVanillaPaused(false);
        }
        // Automatic music is ticked on every call, even when this class has no manual control.
        JukeAutomaticMusic.tick();
        if (!controllingMusic) {
            return;
        }
        // The current list is empty, so control is released.
        if (getCurrentTrack() == null) {
            stopCurrentSound(true);
            return;
        }

        // A level change or any of these loading and connect screens ends manual playback and
        // releases control rather than pausing it.
        if (minecraft.f_91073_ != playbackLevel
                || minecraft.f_91080_ instanceof LevelLoadingScreen
                || minecraft.f_91080_ instanceof ReceivingLevelScreen
                || minecraft.f_91080_ instanceof ProgressScreen
                || minecraft.f_91080_ instanceof GenericDirtMessageScreen
                || minecraft.f_91080_ instanceof ConnectScreen) {
            stopCurrentSound(true);
            return;
        }
        minecraft.m_91397_().m_120186_();
        // A paused sound has been cancelled, so returning here keeps the missing-sound check below
        // from treating it as lost.
        if (currentSound == null || paused) {
            return;
        }
        if (waitingForVolume) {
            if (isMuted()) {
                return;
            }
            waitingForVolume = false;
            minecraft.m_91106_().m_120367_(currentSound);
            // Raised during the game pause, the sound is paused again to match it.
            if (vanillaPaused) {
                minecraft.m_91106_().m_120391_();
            }
        }
        // Muting during playback restarts the track at its current position, and that restart then
        // waits for volume instead of playing silently. Like a recovery restart it records no new
        // access and keeps the game-pause state.
        if (!loading && isMuted()) {
            double seconds = getElapsedTime();
            boolean wasVanillaPaused = vanillaPaused;
            startAt(seconds, false, false);
            setVanillaPaused(wasVanillaPaused);
            return;
        }
        // The sound is active: the missing timer is cleared, and the clock restarts after a
        // recovery or when loading ends, so time spent in either state is not counted.
        if (!currentSound.hasFailed() && minecraft.m_91106_().m_120403_(currentSound)) {
            recovery.active();
            if (recovering) {
                recovering = false;
                startedAtNanos = System.nanoTime();
            }
            if (loading) {
                if (!currentSound.isReady()) {
                    return;
                }
                loading = false;
                startedAtNanos = System.nanoTime();
            }

            // The five seconds are measured since startedAtNanos, not from the track start. A
            // start at 200 s records at about 205 s, and a game pause restarts the wait because
            // setVanillaPaused resets startedAtNanos.
            if (!historyRecorded && !vanillaPaused && System.nanoTime() - startedAtNanos >= 5_000_000_000L) {
                JukeListeningHistory.played(getCurrentTrack());
                historyRecorded = true;
            }
            // When a duration is known, the clock ends the track at durationSeconds even if the
            // stream is still running. With duration 0, only the sound's own finished flag below
            // can end it.
            if (getCurrentTrack().durationSeconds() > 0 && getElapsedTime() >= getCurrentTrack().durationSeconds()) {
                handleTrackFinished();
            }
            return;
        }
        if (!currentSound.hasFailed() && currentSound.hasFinished()) {
            handleTrackFinished();
            return;
        }
        // The sound is missing or has failed. The position is frozen on the first tick of the
        // outage, before recovering is set, so the count up to that point is kept.
        if (!recovering) {
            elapsedBeforePauseNanos = (long) (getElapsedTime() * 1_000_000_000D);
            recovering = true;
        }
        // The first outage tick only returns WAIT. RETRY comes after half a second, and STOP once
        // three retries have been used.
        JukePlaybackRecovery.Action action = recovery.missing(System.nanoTime());
        if (action == JukePlaybackRecovery.Action.RETRY) {
            double position = getElapsedTime();
            boolean wasVanillaPaused = vanillaPaused;
            boolean wasRecorded = historyRecorded;
            LogUtils.getLogger().warn("Recovering Juke+ audio for {} at {} seconds", getCurrentTrack().id(), position);
            // Passing false for resetRecovery keeps the same JukePlaybackRecovery, so its attempts
            // add up, and skips the history access. startAt clears historyRecorded and the game
            // pause, so both are restored afterwards.
            startAt(position, false, false);
            historyRecorded = wasRecorded;
            setVanillaPaused(wasVanillaPaused);
            if (wasVanillaPaused) {
                minecraft.m_91106_().m_120391_();
            }
        } else if (action == JukePlaybackRecovery.Action.STOP) {
            // hasFailed is read before stopCurrentSound, which sets currentSound to null.
            boolean failed = currentSound.hasFailed();
            stopCurrentSound(true);
            playbackError = failed
                    ? "Audio could not load. Try reloading resources with F3+T."
                    : "Audio was interrupted. Press Play to try again.";
        }
    }

    /**
     * A paused track resumes from its frozen position in the same insights session; otherwise the
     * track starts at 0 with a new session. Callers that first set paused to false therefore
     * always get a fresh start.
     */
    public static void play() {
        if (!paused) insightsSession = newInsightsSession();
        startAt(paused ? getElapsedTime() : 0.0D, false);
    }

    /** Insights session of whichever source is currently displayed. */
    public static long insightsSession() {
        return isAutomaticMusic() ? JukeAutomaticMusic.insightsSession() : insightsSession;
    }

    /** Audio that Insights should treat as real engagement, excluding loading,
        stream reconnects, waiting for volume and muted volume. */
    public static boolean isAudibleForInsights() {
        return hasCurrentTrack() && isPlaying()
                && (isAutomaticMusic() || !loading && !recovering && !waitingForVolume)
                && !isMuted();
    }

    public static void playAt(String trackId, double seconds) {
        if (!Double.isFinite(seconds)) return;
        JukeTrack track = JukeMusicLibrary.trackById(trackId);
        queuedTrack = null;
        clearCustomList();
        selectedAlbumId = track.albumId();
        // selectedAlbumId now names the track's album, so the index is looked up in that album's
        // list, falling back to 0 if the track is absent.
        currentIndex = indexInCurrentList(track.id());
        insightsSession = newInsightsSession();
        JukeReplayInsights.accessed(track);
        // Clamp the timestamp inside the track so playback never starts at its very end.
        double target = Math.max(0.0D, Math.min(seconds, Math.max(0.0D, track.durationSeconds() - 0.05D)));
        JukeReplayInsights.clickedTimestamp(track, target);
        startAt(target, false);
    }

    /**
     * The usual entry point: it records a history access and starts a fresh recovery budget.
     */
    private static void startAt(double seconds, boolean keepPaused) {
        startAt(seconds, keepPaused, true);
    }

    /**
     * Every start or restart drops the old sound, stops automatic music and builds a new JukeSound
     * at the offset. With keepPaused the sound is built but not handed over, and paused stays
     * true, so a later play() resumes from elapsedBeforePauseNanos.
     */
    private static void startAt(double seconds, boolean keepPaused, boolean resetRecovery) {
        Minecraft minecraft = Minecraft.m_91087_();
        JukeTrack track = getCurrentTrack();
        if (track == null) {
            return;
        }
        if (resetRecovery) {
            JukeListeningHistory.accessed(track);
        }

        // Passing false keeps controllingMusic and skips the insights flush. This call also zeroes
        // the pause flags, the recovering flag and both clock fields, which the lines below set
        // again.
        stopCurrentSound(false);
        playbackError = "";
        JukeAutomaticMusic.stop();
        elapsedBeforePauseNanos = (long) (seconds * 1_000_000_000D);
        currentSound = new JukeSound(track, seconds);
        playbackLevel = minecraft.f_91073_;
        if (resetRecovery) {
            recovery = new JukePlaybackRecovery();
        }
        historyRecorded = false;
        controllingMusic = true;
        paused = keepPaused;
        // startedAtNanos is not set here; tick sets it once the sound reports ready.
        loading = !keepPaused;
        waitingForVolume = !keepPaused && isMuted();
        if (!keepPaused && !waitingForVolume) {
            minecraft.m_91106_().m_120367_(currentSound);
        }
    }

    public static boolean isAutomaticMusic() {
        return currentSound == null && JukeAutomaticMusic.track() != null;
    }

    public static JukeTrack getDisplayedTrack() {
        return isAutomaticMusic() ? JukeAutomaticMusic.track() : getCurrentTrack();
    }

    /** Automatic music can only be controlled when its duration is known. */
    public static boolean canControlDisplayedTrack() {
        return !isAutomaticMusic() || JukeAutomaticMusic.track().durationSeconds() > 0;
    }

    /**
     * Takes over only when the duration is known. The automatic track becomes a one-track custom
     * list under the automatic session id, and startAt then stops the automatic copy.
     */
    private static void takeControlOfAutomatic(double seconds, boolean keepPaused) {
        JukeTrack track = JukeAutomaticMusic.track();
        if (track == null || track.durationSeconds() <= 0) return;
        insightsSession = JukeAutomaticMusic.insightsSession();
        queuedTrack = null;
        customTracks = List.of(track);
        customContextName = "Minecraft automatic music";
        selectedAlbumId = null;
        currentIndex = 0;
        startAt(Math.min(seconds, track.durationSeconds() - 0.05D), keepPaused);
    }

    /**
     * Non-finite or unknown-duration seeks are ignored. Manual seeks keep the paused state, so a
     * paused track is repositioned without starting; seeking automatic music always starts manual
     * playback.
     */
    public static void seek(double seconds) {
        if (!Double.isFinite(seconds)) return;
        if (isAutomaticMusic()) {
            JukeTrack automatic = JukeAutomaticMusic.track();
            if (automatic.durationSeconds() <= 0) return;
            double target = Math.max(0.0D, Math.min(seconds, automatic.durationSeconds() - 0.05D));
            JukeReplayInsights.clickedTimestamp(automatic, target);
            takeControlOfAutomatic(target, false);
            return;
        }
        JukeTrack track = getCurrentTrack();
        if (currentSound == null || track == null) {
            return;
        }
        if (track.durationSeconds() <= 0) {
            return;
        }
        double target = Math.max(0.0D, Math.min(seconds, track.durationSeconds() - 0.05D));
        JukeReplayInsights.clickedTimestamp(track, target);
        startAt(target, paused);
    }

    /**
     * The clock runs only while paused, vanillaPaused, loading and recovering are all false, and
     * it is capped at a known duration. For example, 10e9 ns frozen plus 4 s running reads 14 s,
     * but on a 12 s track it reads 12.
     */
    public static double getElapsedTime() {
        if (isAutomaticMusic()) return JukeAutomaticMusic.elapsed();
        JukeTrack track = getCurrentTrack();
        if (currentSound == null || track == null) {
            return 0.0D;
        }
        long nanos = elapsedBeforePauseNanos;
        if (!paused && !vanillaPaused && !loading && !recovering) {
            nanos += System.nanoTime() - startedAtNanos;
        }
        double seconds = nanos / 1_000_000_000D;
        return track.durationSeconds() > 0 ? Math.min(track.durationSeconds(), seconds) : seconds;
    }

    /**
     * Only a value of exactly 0.0 for MUSIC or MASTER counts as muted.
     */
    private static boolean isMuted() {
        Minecraft minecraft = Minecraft.m_91087_();
        return minecraft.f_91066_.m_92147_(SoundSource.MUSIC) == 0.0F
                || minecraft.f_91066_.m_92147_(SoundSource.MASTER) == 0.0F;
    }

    /**
     * Status priority is error, then muted, then loading, then reconnecting, then paused. An empty
     * string means normal playback.
     */
    public static String getStatus() {
        if (!playbackError.isEmpty()) {
            return playbackError;
        }
        if (isMuted()) {
            return "Music is muted in sound settings";
        }
        if (loading) {
            return "Loading audio...";
        }
        if (recovering) {
            return "Reconnecting audio...";
        }
        return isPaused() ? "Paused" : "";
    }

    public static void play(String trackId) {
        JukeTrack track = JukeMusicLibrary.trackById(trackId);
        JukeReplayInsights.accessed(track);
        queuedTrack = null;
        clearCustomList();
        selectedAlbumId = track.albumId();
        currentIndex = indexInCurrentList(track.id());
        paused = false;
        play();
    }

    public static void playAlbum(String albumId) {
        queuedTrack = null;
        clearCustomList();
        selectedAlbumId = JukeMusicLibrary.albumById(albumId).id();
        currentIndex = 0;
        paused = false;
        JukeReplayInsights.accessed(getCurrentTrack());
        play();
    }

    /**
     * The index is clamped into the list, so 7 on three tracks gives 2 and -1 gives 0. List.copyOf
     * takes an immutable snapshot, so later changes to the caller's list have no effect.
     */
    public static void playPlaylist(List<JukeTrack> tracks, int index, String playlistName) {
        if (tracks == null || tracks.isEmpty()) return;
        queuedTrack = null;
        customTracks = List.copyOf(tracks);
        customContextName = playlistName;
        selectedAlbumId = null;
        currentIndex = Math.max(0, Math.min(index, customTracks.size() - 1));
        paused = false;
        JukeReplayInsights.accessed(getCurrentTrack());
        play();
    }

    /**
     * currentIndex is left untouched, so when the queued track ends, playback moves on from the
     * base track it interrupted.
     */
    public static void playQueuedTrack(int index) {
        JukeTrack track = JukeQueueManager.popAt(index);
        if (track == null) return;
        queuedTrack = track;
        paused = false;
        JukeReplayInsights.accessed(track);
        play();
    }

    /**
     * Changes the context without touching the sound that is currently playing.
     */
    public static void selectAlbum(String albumId) {
        queuedTrack = null;
        clearCustomList();
        selectedAlbumId = JukeMusicLibrary.albumById(albumId).id();
        currentIndex = 0;
    }

    public static void clearAlbumSelection() {
        queuedTrack = null;
        selectedAlbumId = null;
        clearCustomList();
        currentIndex = 0;
    }

    /**
     * The position is frozen before the sound is cancelled, and loading is cleared so only paused
     * holds the clock. Resuming through play() builds a new sound at that position.
     */
    public static void pause() {
        if (isAutomaticMusic()) {
            // Pausing automatic music hands it over to manual control at its current position.
            takeControlOfAutomatic(getElapsedTime(), true);
            return;
        }
        if (controllingMusic && currentSound != null && !paused) {
            elapsedBeforePauseNanos = (long) (getElapsedTime() * 1_000_000_000D);
            currentSound.cancel();
            Minecraft.m_91087_().m_91106_().m_120399_(currentSound);
            paused = true;
            loading = false;
        }
    }

    /**
     * With nothing playing, a non-empty queue takes priority over the base list.
     */
    public static void togglePlayPause() {
        if (isAutomaticMusic()) {
            pause();
            return;
        }
        if (currentSound == null) {
            if (!JukeQueueManager.isEmpty()) playNextQueued();
            else play();
        } else if (paused) {
            play();
        } else {
            pause();
        }
    }

    public static void stop() {
        if (isAutomaticMusic()) JukeAutomaticMusic.stop();
        playbackError = "";
        queuedTrack = null;
        stopCurrentSound(true);
    }

    /**
     * Skipping follows this order: the next queued track, then leaving a queued override by
     * advancing the base list, then advancing the base list itself. Clearing paused makes play()
     * start at 0.
     */
    public static void next() {
        paused = false;
        if (!JukeQueueManager.isEmpty()) {
            playNextQueued();
            return;
        }
        if (queuedTrack != null) {
            queuedTrack = null;
            advanceBaseTrack();
            play();
            return;
        }
        List<JukeTrack> tracks = getBaseTrackList();
        if (tracks.isEmpty()) {
            return;
        }
        currentIndex = nextIndex(tracks);
        play();
    }

    /**
     * Leaving a queued override returns to the un-advanced base track it interrupted. Under
     * shuffle, going back picks another random track rather than the earlier one; otherwise the
     * index wraps, so index 0 of 5 goes to 4.
     */
    public static void previous() {
        paused = false;
        if (queuedTrack != null) {
            queuedTrack = null;
            play();
            return;
        }
        List<JukeTrack> tracks = getBaseTrackList();
        if (tracks.isEmpty()) {
            return;
        }
        if (shuffle && tracks.size() > 1) {
            currentIndex = randomDifferentIndex(tracks.size(), currentIndex);
        } else {
            currentIndex = (currentIndex - 1 + tracks.size()) % tracks.size();
        }
        play();
    }

    public static void toggleShuffle() {
        shuffle = !shuffle;
    }

    public static void cycleRepeatMode() {
        repeatMode = switch (repeatMode) {
            case OFF -> RepeatMode.ALL;
            case ALL -> RepeatMode.ONE;
            case ONE -> RepeatMode.OFF;
        };
    }

    public static boolean isShuffleEnabled() {
        return shuffle;
    }

    public static RepeatMode getRepeatMode() {
        return repeatMode;
    }

    public static boolean isPaused() {
        return paused || vanillaPaused;
    }

    /**
     * Automatic music always receives the value; this class's own state changes only on a real
     * change. Pausing freezes the position unless the clock is already stopped by paused or
     * loading. Either change resets startedAtNanos so counting restarts from the frozen value.
     */
    public static void setVanillaPaused(boolean value) {
        JukeAutomaticMusic.setVanillaPaused(value);
        if (vanillaPaused == value) return;
        if (value && currentSound != null && !paused && !loading) {
            elapsedBeforePauseNanos = (long) (getElapsedTime() * 1_000_000_000D);
        }
        vanillaPaused = value && currentSound != null;
        startedAtNanos = System.nanoTime();
    }

    public static boolean isPlaying() {
        return isAutomaticMusic() ? !JukeAutomaticMusic.isPaused()
                : controllingMusic && currentSound != null && !isPaused();
    }

    public static boolean hasCurrentTrack() {
        return currentSound != null || isAutomaticMusic();
    }

    public static boolean isAlbumMode() {
        return selectedAlbumId != null && customTracks.isEmpty();
    }

    public static boolean isPlaylistMode() {
        return !customTracks.isEmpty();
    }

    public static boolean isQueueOverrideActive() {
        return queuedTrack != null;
    }

    /**
     * The name is chosen in priority order: automatic music, then the queue, then the custom list
     * name, then the album title, then "Library".
     */
    public static String getPlaybackContextName() {
        if (isAutomaticMusic()) return "Minecraft automatic music";
        if (queuedTrack != null) return "Queue";
        if (customContextName != null) return customContextName;
        JukeAlbum album = getSelectedAlbum();
        return album == null ? "Library" : album.title();
    }

    public static JukeAlbum getSelectedAlbum() {
        return selectedAlbumId == null ? null : JukeMusicLibrary.albumById(selectedAlbumId);
    }

    public static List<JukeTrack> getVisibleTracks() {
        return getBaseTrackList();
    }

    /**
     * This can reset currentIndex to 0 as a side effect.
     */
    public static JukeTrack getCurrentTrack() {
        if (queuedTrack != null) return queuedTrack;
        List<JukeTrack> tracks = getBaseTrackList();
        if (tracks.isEmpty()) {
            return null;
        }
        if (currentIndex >= tracks.size()) {
            currentIndex = 0;
        }
        return tracks.get(currentIndex);
    }

    public static String getCurrentTrackName() {
        JukeTrack track = getCurrentTrack();
        return track == null ? "" : track.title();
    }

    public static int getElapsedSeconds() {
        return (int) getElapsedTime();
    }

    /**
     * The value uses the displayed source, so automatic music shows progress too, and it is capped
     * at 1 and is 0 for an unknown duration.
     */
    public static float getProgress() {
        JukeTrack track = getDisplayedTrack();
        return track != null && track.durationSeconds() > 0
                ? Math.min(1.0F, (float) (getElapsedTime() / track.durationSeconds()))
                : 0.0F;
    }

    /**
     * Only tick calls this, and only while the track is unpaused, so each play() here starts at 0
     * with a new session.
     */
    private static void handleTrackFinished() {
        if (repeatMode == RepeatMode.ONE) {
            play();
            return;
        }
        if (!JukeQueueManager.isEmpty()) {
            playNextQueued();
            return;
        }
        if (queuedTrack != null) {
            queuedTrack = null;
            advanceBaseTrack();
            play();
            return;
        }
        List<JukeTrack> tracks = getBaseTrackList();
        if (tracks.isEmpty()) {
            stopCurrentSound(true);
            return;
        }
        // Shuffle never ends playback, even with repeat OFF.
        if (shuffle) {
            currentIndex = tracks.size() > 1 ? randomDifferentIndex(tracks.size(), currentIndex) : 0;
            play();
            return;
        }
        if (currentIndex + 1 < tracks.size()) {
            currentIndex++;
            play();
            return;
        }
        if (repeatMode == RepeatMode.ALL) {
            currentIndex = 0;
            play();
            return;
        }
        // Reached only at the end of a non-shuffled list with repeat OFF; control is released.
        stopCurrentSound(true);
    }

    private static void playNextQueued() {
        JukeTrack next = JukeQueueManager.popFirst();
        if (next == null) return;
        queuedTrack = next;
        paused = false;
        play();
    }

    private static void advanceBaseTrack() {
        List<JukeTrack> tracks = getBaseTrackList();
        if (tracks.isEmpty()) return;
        currentIndex = nextIndex(tracks);
    }

    /**
     * Without shuffle the index wraps: 4 of 5 goes to 0. A one-track list stays at 0.
     */
    private static int nextIndex(List<JukeTrack> tracks) {
        if (shuffle && tracks.size() > 1) {
            return randomDifferentIndex(tracks.size(), currentIndex);
        }
        return (currentIndex + 1) % tracks.size();
    }

    /**
     * Draws from size - 1 values and shifts any draw at or above current up by one, so current is
     * never returned and every other index is equally likely. With size 4 and current 1, draws 0,
     * 1 and 2 become 0, 2 and 3. This needs size to be at least 2.
     */
    private static int randomDifferentIndex(int size, int current) {
        int next = ThreadLocalRandom.current().nextInt(size - 1);
        return next >= current ? next + 1 : next;
    }

    /**
     * A custom list wins over a selected album, which wins over the full library.
     */
    private static List<JukeTrack> getBaseTrackList() {
        if (!customTracks.isEmpty()) return customTracks;
        if (selectedAlbumId == null) {
            return JukeMusicLibrary.allTracks();
        }
        return JukeMusicLibrary.tracksForAlbum(selectedAlbumId);
    }

    private static int indexInCurrentList(String trackId) {
        List<JukeTrack> tracks = getBaseTrackList();
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i).id().equals(trackId)) return i;
        }
        return 0;
    }

    private static void clearCustomList() {
        customTracks = List.of();
        customContextName = null;
    }

    /**
     * Passing true also releases control and flushes insights; passing false is used by restarts
     * that keep control.
     */
    private static void stopCurrentSound(boolean releaseControl) {
        Minecraft minecraft = Minecraft.m_91087_();
        paused = false;
        vanillaPaused = false;
        if (currentSound != null) {
            currentSound.cancel();
            minecraft.m_91106_().m_120399_(currentSound);
            currentSound = null;
        }
        loading = false;
        recovering = false;
        startedAtNanos = 0L;
        elapsedBeforePauseNanos = 0L;
        if (releaseControl) {
            controllingMusic = false;
            JukeReplayInsights.flush();
        }
    }
}
