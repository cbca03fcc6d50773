/*
 * Draws named GUI icons from the jukeplus icons folder, cropping each to its opaque pixels so
 * differently padded images line up. Each public method picks a target size and whether to fit the
 * larger side or only the height, then drawCentered scales and centres the cropped region. Cropped
 * bounds are cached per name until clear.
 */
package com.garrirex.juke.client.screen;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public final class JukeIcons {
	private static final Map<String, Icon> ICONS = new ConcurrentHashMap<>();

	private JukeIcons() {}

	public static void draw(GuiGraphics graphics, String name, int x, int y, int size) {
		// The target size is half the box, capped at 16; a 32 box gives 16.
		drawCentered(graphics, name, x + size / 2, y + size / 2, Math.min(16, size / 2), true);
	}

	public static void drawPlayback(GuiGraphics graphics, String name, int centerX, int centerY) {
		drawCentered(graphics, name, centerX, centerY, 12, false);
	}

	public static void drawAction(GuiGraphics graphics, String name, int centerX, int centerY) {
		drawCentered(graphics, name, centerX, centerY, 12, true);
	}

	public static void drawSidebar(GuiGraphics graphics, String name, int x, int y, int size) {
		drawCentered(graphics, name, x + size / 2, y + size / 2, Math.max(1, Math.min(20, size / 2)), true);
	}

	public static void clear() {
		ICONS.clear();
	}

	private static void drawCentered(
		GuiGraphics graphics,
		String name,
		int centerX,
		int centerY,
		int size,
		boolean fitWidth
	) {
		Icon icon = ICONS.computeIfAbsent(name, JukeIcons::readIcon);
		// Playback icons scale by height alone, so wide and narrow glyphs come out the same
		// height; the other paths fit the larger side.
		float scale = size / (float)(fitWidth ? Math.max(icon.width, icon.height) : icon.height);
		int width = Math.max(1, Math.round(icon.width * scale));
		int height = Math.max(1, Math.round(icon.height * scale));
		graphics.m_280262_();
		graphics.m_280246_(1F, 1F, 1F, 1F);
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		graphics.m_280411_(icon.texture, centerX - width / 2, centerY - height / 2, width, height,
			icon.x, icon.y, icon.width, icon.height, icon.textureWidth, icon.textureHeight);
		RenderSystem.disableBlend();
	}

	private static Icon readIcon(String name) {
		Minecraft minecraft = Minecraft.m_91087_();
		ResourceLocation texture = new ResourceLocation("jukeplus", "textures/gui/icons/" + name + ".png");
		try (
			InputStream input = minecraft.m_91098_().m_215595_(texture);
			NativeImage image = NativeImage.m_85058_(input)
		) {
			// Find the bounding box of the visibly opaque pixels
			int left = image.m_84982_();
			int top = image.m_85084_();
			int right = -1;
			int bottom = -1;
			for (int y = 0; y < image.m_85084_(); y++) {
				for (int x = 0; x < image.m_84982_(); x++) {
					// The top byte is compared with 64, so faint pixels do not widen the bounding
					// box.
					if ((image.m_84985_(x, y) >>> 24) < 64) continue;
					left = Math.min(left, x);
					top = Math.min(top, y);
					right = Math.max(right, x);
					bottom = Math.max(bottom, y);
				}
			}
			minecraft.m_91097_().m_174784_(texture);
			minecraft.m_91097_().m_118506_(texture).m_117960_(true, false);
			// When no pixel passed the threshold, the whole image is used rather than an empty
			// region.
			if (right < left) {
				return new Icon(texture, 0, 0, image.m_84982_(), image.m_85084_(), image.m_84982_(), image.m_85084_());
			}
			// Bounds are inclusive, hence the +1; opaque pixels from x 4 to 27 give a width of 24.
			return new Icon(texture, left, top, right - left + 1, bottom - top + 1, image.m_84982_(), image.m_85084_());
		} catch (IOException exception) {
			LogUtils.getLogger().warn("Unable to load Juke+ icon {}", name, exception);
			// A failed read is cached as a 32 by 32 region of the same location, so nothing is
			// retried until clear.
			return new Icon(texture, 0, 0, 32, 32, 32, 32);
		}
	}

	private record Icon(
		ResourceLocation texture,
		int x,
		int y,
		int width,
		int height,
		int textureWidth,
		int textureHeight
	) {}
}
