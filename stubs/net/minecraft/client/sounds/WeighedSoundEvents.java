// Stand-in for Minecraft's WeighedSoundEvents: the sounds of one sound event, one picked by weight.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public class WeighedSoundEvents {
    private final ResourceLocation location;
    private final String subtitle;
    private final List<Sound> sounds = new ArrayList<>();

    public WeighedSoundEvents(ResourceLocation location, String subtitle) {
        this.location = location;
        this.subtitle = subtitle;
    }

    /** addSound */
    public void m_120451_(Sound sound) { sounds.add(sound); }

    /** A sound picked by weight, null when there is none. */
    public Sound getSound(RandomSource random) {
        int total = sounds.stream().mapToInt(sound -> Math.max(0, sound.getWeight())).sum();
        if (total <= 0) return sounds.isEmpty() ? null : sounds.get(0);
        int pick = random.nextInt(total);
        for (Sound sound : sounds) {
            pick -= Math.max(0, sound.getWeight());
            if (pick < 0) return sound;
        }
        return sounds.get(sounds.size() - 1);
    }
}
