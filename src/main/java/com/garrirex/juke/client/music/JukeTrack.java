/*
 * Immutable song record: catalogue fields, cover id, and the sound path and event used to play it.
 */
package com.garrirex.juke.client.music;

import net.minecraft.resources.ResourceLocation;

public record JukeTrack(String id, String title, String artist, String albumId, String releaseId, int durationSeconds,
                        String coverId, String vanillaSoundPath, ResourceLocation soundEventId) {
    public String formattedDuration() {
        // 125 seconds gives "2:05".
        return String.format("%d:%02d", durationSeconds / 60, durationSeconds % 60);
    }
}
