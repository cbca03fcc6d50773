// Stand-in for Minecraft's WeighedSoundEvents: the sounds of one sound event; the first one is played.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public class WeighedSoundEvents {
    private final List<Sound> sounds = new ArrayList<>();

    /**
     * Location and subtitle are dropped here; Minecraft keeps both.
     */
    public WeighedSoundEvents(ResourceLocation location, String subtitle) {}

    /** addSound */
    public void m_120451_(Sound sound) { sounds.add(sound); }

    /** The sound to play: the first, null when there is none. */
    public Sound getSound(RandomSource random) { return sounds.isEmpty() ? null : sounds.get(0); }
}
