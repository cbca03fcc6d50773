// Stand-in for Minecraft's SoundBufferLibrary: opens a sound's .ogg from the resources as a stream.
package net.minecraft.client.sounds;

import com.mojang.blaze3d.audio.OggAudioStream;
import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class SoundBufferLibrary {
    private final ResourceManager resourceManager;

    public SoundBufferLibrary(ResourceManager resourceManager) { this.resourceManager = resourceManager; }

    /** getStream(path, looping) */
    public CompletableFuture<AudioStream> m_120204_(ResourceLocation path, boolean looping) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                // The looping flag is ignored in this stub, whereas Minecraft wraps the stream in
                // a LoopingAudioStream when looping is set.
                return new OggAudioStream(resourceManager.m_215595_(path));
            } catch (IOException exception) {
                throw new CompletionException(exception);
            }
        });
    }
}
