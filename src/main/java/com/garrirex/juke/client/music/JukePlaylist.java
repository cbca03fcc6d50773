/*
 * A mutable playlist with a name, an optional cover album id and an ordered list of unique track
 * ids. The track methods recreate a null list, so a null list behaves as empty.
 */
package com.garrirex.juke.client.music;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class JukePlaylist {
    private String id;
    private String name;
    private String coverAlbumId;
    private List<String> trackIds;

    public JukePlaylist(String id, String name) {
        this.id = id;
        this.name = name;
        this.trackIds = new ArrayList<>();
    }

    private JukePlaylist() {
        this.trackIds = new ArrayList<>();
    }

    public String id() {
        return id;
    }

    public String name() {
        return name;
    }

    public String coverAlbumId() {
        return coverAlbumId;
    }

    public void setCoverAlbumId(String albumId) {
        this.coverAlbumId = albumId;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns a read-only view, so edits must go through addTrack and removeTrack.
     */
    public List<String> trackIds() {
        if (trackIds == null) {
            trackIds = new ArrayList<>();
        }
        return Collections.unmodifiableList(trackIds);
    }

    /**
     * A duplicate id is rejected with false, and order of insertion is kept.
     */
    public boolean addTrack(String trackId) {
        if (trackIds == null) {
            trackIds = new ArrayList<>();
        }
        if (trackIds.contains(trackId)) {
            return false;
        }
        return trackIds.add(trackId);
    }

    public boolean removeTrack(String trackId) {
        // A null list counts as empty and returns false.
        return trackIds != null && trackIds.remove(trackId);
    }
}
