package com.garrirex.juke.client.music;

import net.minecraft.resources.ResourceLocation;

public record JukeTrack(String id, String title, String artist, String albumId, String releaseId, int durationSeconds,
                        String coverId, String vanillaSoundPath, ResourceLocation soundEventId) {
}
