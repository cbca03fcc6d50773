// Stand-in for Minecraft's SoundManager: the sound event registry and the set of playing sounds; nothing is heard.
package net.minecraft.client.sounds;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class SoundManager {
    private final Map<ResourceLocation, WeighedSoundEvents> registry = new HashMap<>();
    private final Set<SoundInstance> active = ConcurrentHashMap.newKeySet();
    private final SoundBufferLibrary soundBuffers;
    private volatile boolean paused;

    public SoundManager(ResourceManager resourceManager) { this.soundBuffers = new SoundBufferLibrary(resourceManager); }

    public Map<ResourceLocation, WeighedSoundEvents> registry() { return registry; }

    public WeighedSoundEvents getSoundEvent(ResourceLocation location) { return registry.get(location); }

    public SoundBufferLibrary soundBuffers() { return soundBuffers; }

    /** play */
    public void m_120367_(SoundInstance sound) {
        sound.m_6775_(this);
        if (sound.m_5891_() != null) active.add(sound);
    }

    /** isActive */
    public boolean m_120403_(SoundInstance sound) { return active.contains(sound); }

    /** stop(sound) */
    public void m_120399_(SoundInstance sound) { active.remove(sound); }

    /** pause: every sound */
    public void m_120391_() { paused = true; }

    /** resume: every sound */
    public void m_120407_() { paused = false; }

    public boolean isPaused() { return paused; }
}
