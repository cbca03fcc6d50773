/*
 * Draws an album's icon from the logo of the mod that owns it, loading the logo once from that
 * mod's resource pack into a dynamic texture. Lookups and failures are cached per album, and
 * drawing falls back to a music disc cover through JukeCovers when no logo is available. clear
 * releases the registered textures and empties the cache.
 */
package com.garrirex.juke.client.screen;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.logging.LogUtils;
import com.garrirex.juke.client.music.JukeCustomMusic;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.resource.PathPackResources;
import net.minecraftforge.resource.ResourcePackLoader;

public final class JukeModIcons {
	private record Icon(ResourceLocation texture, int width, int height) {}
	private static final Map<String, Icon> ICONS = new HashMap<>();

	private JukeModIcons() {}

	public static void clear() {
		TextureManager textures = Minecraft.m_91087_().m_91097_();
		for (Icon icon : ICONS.values()) if (icon != null) textures.m_118513_(icon.texture());
		ICONS.clear();
	}

	public static void draw(GuiGraphics graphics, String album, int x, int y, int size) {
		// Failed loads are cached as null so they are not retried every frame
		if (!ICONS.containsKey(album)) ICONS.put(album, load(album));
		Icon icon = ICONS.get(album);
		if (icon == null) {
			// The fallback goes through JukeCovers, which stretches the texture across the whole
			// square.
			JukeCovers.draw(graphics, new ResourceLocation("minecraft", "textures/item/music_disc_cat.png"), x, y, size);
			return;
		}
		// The logo fits the square by its larger side and is centred, keeping its aspect ratio.
		float scale = size / (float)Math.max(icon.width(), icon.height());
		int width = Math.max(1, Math.round(icon.width() * scale));
		int height = Math.max(1, Math.round(icon.height() * scale));
		graphics.m_280262_();
		graphics.m_280246_(1F, 1F, 1F, 1F);
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		graphics.m_280411_(icon.texture(), x + (size - width) / 2, y + (size - height) / 2, width, height,
			0F, 0F, icon.width(), icon.height(), icon.width(), icon.height());
		RenderSystem.disableBlend();
	}

	private static Icon load(String album) {
		IModInfo mod = JukeCustomMusic.owner(album);
		// With no owning mod or no declared logo file there is nothing to load, so the album is
		// cached as null.
		if (mod == null || mod.getLogoFile().isEmpty()) return null;
		Optional<PathPackResources> pack = ResourcePackLoader.getPackFor(mod.getModId());
		if (pack.isEmpty()) return null;
		try {
			IoSupplier<InputStream> supplier = pack.get().m_8017_(mod.getLogoFile().get());
			if (supplier == null) return null;
			try (InputStream input = supplier.m_247737_()) {
				NativeImage image = NativeImage.m_85058_(input);
				DynamicTexture texture = new DynamicTexture(image);
				texture.m_117960_(true, false);
				ResourceLocation id = Minecraft.m_91087_().m_91097_()
					.m_118490_("jukeplus_mod_" + mod.getModId(), texture);
				return new Icon(id, image.m_84982_(), image.m_85084_());
			}
		} catch (Exception exception) {
			// Any failure is logged only at debug level and cached as null.
			LogUtils.getLogger().debug("Juke+ could not load icon for {}", album, exception);
			return null;
		}
	}
}
