// Stand-in for Minecraft's SoundManager: the sound event registry and the sound device, reading each playing sound's stream at its pace; nothing is heard.
package net.minecraft.client.sounds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import javax.sound.sampled.AudioFormat;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.client.event.sound.PlaySoundSourceEvent;
import net.minecraftforge.client.event.sound.PlayStreamingSourceEvent;
import net.minecraftforge.common.MinecraftForge;

public class SoundManager implements ResourceManagerReloadListener {
    private volatile Map<ResourceLocation, WeighedSoundEvents> registry = Map.of();
    private final Set<SoundInstance> active = ConcurrentHashMap.newKeySet();
    private final SoundBufferLibrary soundBuffers;
    private volatile boolean paused;

    public SoundManager(ResourceManager resourceManager) { this.soundBuffers = new SoundBufferLibrary(resourceManager); }

    public WeighedSoundEvents getSoundEvent(ResourceLocation location) { return registry.get(location); }

    /** onResourceManagerReload: the sound engine restarts, stopping every playing sound (neither finished nor failed); the registry from every pack's sounds.json, bottom first; an event with "replace" drops the sounds below it. */
    @Override
    public void m_6213_(ResourceManager manager) {
        active.clear();
        Map<ResourceLocation, WeighedSoundEvents> events = new HashMap<>();
        for (String namespace : manager.m_7187_()) {
            for (Resource resource : manager.m_213829_(new ResourceLocation(namespace, "sounds.json"))) {
                try (Reader reader = resource.m_215508_()) {
                    for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                        JsonObject definition = entry.getValue().getAsJsonObject();
                        ResourceLocation id = new ResourceLocation(namespace, entry.getKey());
                        if (definition.has("replace") && definition.get("replace").getAsBoolean()) events.remove(id);
                        // Subtitles are not read; Minecraft takes them from each event's
                        // "subtitle".
                        WeighedSoundEvents event = events.computeIfAbsent(id, key -> new WeighedSoundEvents(key, null));
                        if (definition.has("sounds")) definition.getAsJsonArray("sounds").forEach(item -> event.m_120451_(sound(namespace, item)));
                    }
                } catch (Exception exception) {
                    LogUtils.getLogger().warn("Skipping {} sounds.json of {}", namespace, resource.sourcePackId(), exception);
                }
            }
        }
        registry = Map.copyOf(events);
    }

    /** One entry of an event's "sounds": its name (a file under the namespace's sounds/) and whether it is streamed. */
    private static Sound sound(String namespace, JsonElement item) {
        JsonObject entry = item.isJsonObject() ? item.getAsJsonObject() : new JsonObject();
        String name = item.isJsonObject() ? entry.get("name").getAsString() : item.getAsString();
        // Volume, pitch, weight, type and preload are fixed to their defaults; Minecraft reads
        // them from the entry.
        return new Sound(name.contains(":") ? name : namespace + ":" + name, random -> 1.0F, random -> 1.0F, 1, Sound.Type.FILE,
                entry.has("stream") && entry.get("stream").getAsBoolean(), false, 16);
    }

    /** play: resolves the sound, posts its start event and reads its stream on a thread of its own */
    public void m_120367_(SoundInstance sound) {
        // No PlaySoundEvent is posted first, unlike Forge, where listeners may swap or cancel the
        // sound.
        if (sound.m_6775_(this) == null || sound.m_5891_() == null) return;
        Sound resolved = sound.m_5891_();
        active.add(sound);
        MinecraftForge.EVENT_BUS.post(resolved.shouldStream() ? new PlayStreamingSourceEvent(sound) : new PlaySoundSourceEvent(sound));
        Thread reader = new Thread(() -> read(sound, resolved), "Sound " + resolved.m_119787_());
        reader.setDaemon(true);
        reader.start();
    }

    /** Reads the stream in 50 ms chunks, each followed by its own length of sleep; paused, it waits; ends on an empty read, a failure or stop. */
    private void read(SoundInstance sound, Sound resolved) {
        try (AudioStream stream = sound.getStream(soundBuffers, resolved, false).join()) {
            AudioFormat format = stream.m_6206_();
            double bytesPerSecond = format.getSampleRate() * format.getFrameSize();
            int chunk = Math.max(1, (int) (format.getSampleRate() / 20)) * format.getFrameSize();
            while (active.contains(sound)) {
                if (paused) {
                    Thread.sleep(10);
                    continue;
                }
                ByteBuffer data = stream.m_7118_(chunk);
                if (!data.hasRemaining()) break;
                Thread.sleep((long) (data.remaining() * 1000 / bytesPerSecond));
            }
        } catch (Exception exception) {
            LogUtils.getLogger().debug("Sound {} ended with a failure", resolved.m_119787_(), exception);
        } finally {
            active.remove(sound);
        }
    }

    /** isActive */
    public boolean m_120403_(SoundInstance sound) { return active.contains(sound); }

    /** stop(sound) */
    public void m_120399_(SoundInstance sound) { active.remove(sound); }

    /** pause: every sound */
    public void m_120391_() { paused = true; }

    /** resume: every sound */
    public void m_120407_() { paused = false; }
}
