// Stand-in for Minecraft's TextureManager: textures registered and released by location.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();
    private final Map<String, Integer> prefixes = new HashMap<>();

    public void register(ResourceLocation location, AbstractTexture texture) {
        // The texture is not loaded here; Minecraft loads it before storing it.
        AbstractTexture old = textures.put(location, texture);
        if (old != null && old != texture) old.close();
    }

    /** register(prefix, texture): a new minecraft:dynamic/<prefix>_<n> location */
    public ResourceLocation m_118490_(String prefix, DynamicTexture texture) {
        int n = prefixes.merge(prefix, 1, Integer::sum);
        ResourceLocation location = new ResourceLocation(String.format(Locale.ROOT, "dynamic/%s_%d", prefix, n));
        register(location, texture);
        return location;
    }

    /** bindForSetup: loads the texture for the location when it is not yet known */
    public void m_174784_(ResourceLocation location) { textures.computeIfAbsent(location, SimpleTexture::new); }

    /** getTexture */
    public AbstractTexture m_118506_(ResourceLocation location) { return textures.computeIfAbsent(location, SimpleTexture::new); }

    /** release */
    public void m_118513_(ResourceLocation location) {
        AbstractTexture texture = textures.remove(location);
        if (texture != null) texture.close();
    }
}
