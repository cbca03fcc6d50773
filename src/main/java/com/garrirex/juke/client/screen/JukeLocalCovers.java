/*
 * Draws covers for local tracks from image files on disk, turning each into a dynamic texture
 * registered once per id and fitted inside a square. Results, including failures, are kept in a
 * non-concurrent map; clear releases every registered texture before emptying it.
 */
package com.garrirex.juke.client.screen;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.garrirex.juke.client.music.JukeLocalMusic;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;

public final class JukeLocalCovers {
	private record Icon(ResourceLocation texture, int width, int height) {}
	private static final Map<String, Icon> ICONS = new HashMap<>();

	private JukeLocalCovers() {}

	public static void clear() {
		TextureManager textures = Minecraft.m_91087_().m_91097_();
		// Null entries mark failed loads and have no texture to release.
		for (Icon icon : ICONS.values()) if (icon != null) textures.m_118513_(icon.texture());
		ICONS.clear();
	}

	public static void draw(GuiGraphics graphics, String id, int x, int y, int size) {
		// Failed loads are cached as null so they are not retried every frame
		if (!ICONS.containsKey(id)) ICONS.put(id, load(id));
		Icon icon = ICONS.get(id);
		// A missing cover becomes a grey square with the suggestions icon on top.
		if (icon == null) {
			graphics.m_280509_(x, y, x + size, y + size, 0xFF555555);
			JukeIcons.drawSidebar(graphics, "suggestions", x, y, size);
			return;
		}
		// Fits the larger side and centres the image; a 300 by 200 image in a 60 box draws 60 by
		// 40 at a y offset of 10.
		float scale = size / (float)Math.max(icon.width(), icon.height());
		int w = Math.max(1, Math.round(icon.width() * scale));
		int h = Math.max(1, Math.round(icon.height() * scale));
		graphics.m_280262_();
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		graphics.m_280411_(icon.texture(), x + (size - w) / 2, y + (size - h) / 2, w, h, 0f, 0f, icon.width(), icon.height(), icon.width(), icon.height());
		RenderSystem.disableBlend();
	}

	private static Icon load(String id) {
		Path path = JukeLocalMusic.cover(id);
		if (path == null || !Files.isRegularFile(path)) return null;
		try (InputStream input = Files.newInputStream(path)) {
			NativeImage image = NativeImage.m_85058_(input);
			DynamicTexture texture = new DynamicTexture(image);
			texture.m_117960_(true, false);
			ResourceLocation location = Minecraft.m_91087_().m_91097_().m_118490_(
				"jukeplus_local_" + id.substring(6), texture);
			return new Icon(location, image.m_84982_(), image.m_85084_());
		} catch (Exception exception) {
			return null;
		}
	}
}
