// Stand-in for Forge's PlaySoundSourceEvent: a non-streamed sound has started playing.
package net.minecraftforge.client.event.sound;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.eventbus.api.Event;

public class PlaySoundSourceEvent extends Event {
    private final SoundInstance sound;

    public PlaySoundSourceEvent(SoundInstance sound) { this.sound = sound; }

    public SoundInstance getSound() { return sound; }
}
