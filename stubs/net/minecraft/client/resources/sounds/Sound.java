// Stand-in for Minecraft's Sound: one sound file entry of a sound event.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.valueproviders.SampledFloat;

public class Sound {
    private final ResourceLocation location;
    private final boolean stream;

    /**
     * Only location and stream are kept; Minecraft keeps every argument.
     */
    public Sound(String location, SampledFloat volume, SampledFloat pitch, int weight, Type type, boolean stream, boolean preload, int attenuationDistance) {
        this.location = new ResourceLocation(location);
        this.stream = stream;
    }

    /** getLocation: the sound's id, e.g. minecraft:music/game/calm1 */
    public ResourceLocation m_119787_() { return location; }

    /** getPath: the .ogg file, e.g. minecraft:sounds/music/game/calm1.ogg */
    public ResourceLocation m_119790_() {
        return new ResourceLocation(location.m_135827_(), "sounds/" + location.m_135815_() + ".ogg");
    }

    public boolean shouldStream() { return stream; }

    public enum Type { FILE }
}
