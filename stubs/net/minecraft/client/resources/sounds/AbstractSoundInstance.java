// Stand-in for Minecraft's AbstractSoundInstance: a sound instance holding its location, source and resolved Sound.
package net.minecraft.client.resources.sounds;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    /** sound: set by resolve */
    protected Sound f_119570_;
    protected final ResourceLocation location;
    protected final SoundSource source;
    protected final RandomSource random;

    protected AbstractSoundInstance(ResourceLocation location, SoundSource source, RandomSource random) {
        this.location = location;
        this.source = source;
        this.random = random;
    }

    @Override
    public WeighedSoundEvents m_6775_(SoundManager soundManager) {
        WeighedSoundEvents events = soundManager.getSoundEvent(location);
        // An unknown sound event leaves the sound null in this stub, unlike Minecraft, which sets
        // SoundManager's EMPTY_SOUND instead.
        this.f_119570_ = events == null ? null : events.getSound(random);
        return events;
    }

    @Override
    public Sound m_5891_() { return f_119570_; }

    @Override
    public SoundSource m_8070_() { return source; }
}
