/*
 * Holds a play queue of resolved JukeTrack objects in memory only; tracks are looked up through
 * JukeMusicLibrary when added and are taken either from the front or from a chosen position.
 */
package com.garrirex.juke.client.music;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class JukeQueueManager {
    private static final List<JukeTrack> QUEUE = new ArrayList<>();

    private JukeQueueManager() {
    }

    public static List<JukeTrack> tracks() {
        return Collections.unmodifiableList(QUEUE);
    }

    public static boolean isEmpty() {
        return QUEUE.isEmpty();
    }

    public static int size() {
        return QUEUE.size();
    }

    public static void addTrack(String trackId) {
        QUEUE.add(JukeMusicLibrary.trackById(trackId));
    }

    public static void addAlbum(String albumId) {
        QUEUE.addAll(JukeMusicLibrary.tracksForAlbum(albumId));
    }

    /**
     * An out-of-range index is ignored rather than throwing.
     */
    public static void removeAt(int index) {
        if (index >= 0 && index < QUEUE.size()) {
            QUEUE.remove(index);
        }
    }

    public static void clear() {
        QUEUE.clear();
    }

    public static JukeTrack popFirst() {
        return QUEUE.isEmpty() ? null : QUEUE.remove(0);
    }

    /**
     * Returns the chosen track and drops every track queued before it, so popAt(2) on [A, B, C, D]
     * returns C and leaves [D]; a bad index returns null and leaves the queue unchanged.
     */
    public static JukeTrack popAt(int index) {
        if (index < 0 || index >= QUEUE.size()) {
            return null;
        }
        JukeTrack track = QUEUE.remove(index);
        if (index > 0) {
            QUEUE.subList(0, index).clear();
        }
        return track;
    }
}
