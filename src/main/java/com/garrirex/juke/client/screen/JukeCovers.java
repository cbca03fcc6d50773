/*
 * Draws cover textures either as a stretched square or clipped to a circle, caching each texture's
 * pixel size in a shared map the first time it is drawn. Loading reads the image once for its size
 * and registers the texture with blur enabled; clear empties the cache so sizes are read again.
 * The circle path builds its own triangle fan with the current pose, so it follows the graphics
 * transform.
 */
package com.garrirex.juke.client.screen;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;

public final class JukeCovers {
	/**
	 * Filled lazily by draw and drawCircle through computeIfAbsent; entries stay until clear.
	 */
	private static final Map<ResourceLocation, Dimensions> DIMENSIONS = new ConcurrentHashMap<>();

	private JukeCovers() {
	}

	public static void clear() {
		DIMENSIONS.clear();
	}

	public static void draw(final GuiGraphics graphics, final ResourceLocation texture, final int x, final int y, final int size) {
		final Dimensions dimensions = DIMENSIONS.computeIfAbsent(texture, JukeCovers::load);
		graphics.m_280262_();
		graphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		// The whole image is mapped onto a size-by-size square, so non-square covers are
		// stretched.
		graphics.m_280411_(texture, x, y, size, size, 0.0F, 0.0F, dimensions.width, dimensions.height, dimensions.width, dimensions.height);
		RenderSystem.disableBlend();
	}

	private static Dimensions load(final ResourceLocation texture) {
		final Minecraft minecraft = Minecraft.m_91087_();
		try (InputStream input = minecraft.m_91098_().m_215595_(texture); NativeImage image = NativeImage.m_85058_(input)) {
			minecraft.m_91097_().m_174784_(texture);
			minecraft.m_91097_().m_118506_(texture).m_117960_(true, false);
			return new Dimensions(image.m_84982_(), image.m_85084_());
		} catch (final IOException exception) {
			LogUtils.getLogger().warn("Unable to read Juke+ cover {}", texture, exception);
			// An unreadable cover falls back to 32 by 32 and stays cached, so the read is not
			// retried.
			return new Dimensions(32, 32);
		}
	}


	public static void drawCircle(final GuiGraphics graphics, final ResourceLocation texture, final int x, final int y, final int size) {
		final Dimensions dimensions = DIMENSIONS.computeIfAbsent(texture, JukeCovers::load);
		// Crop the texture to a centred square before mapping it onto the circle
		final float crop = Math.min(dimensions.width, dimensions.height);
		final float centerU = 0.5F;
		final float centerV = 0.5F;
		// Half the crop as a fraction of each axis; a 200 by 100 image gives radiusU 0.25 and
		// radiusV 0.5, sampling the middle 100 by 100.
		final float radiusU = crop / dimensions.width / 2.0F;
		final float radiusV = crop / dimensions.height / 2.0F;
		final float radius = size / 2.0F;
		graphics.m_280262_();
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		// Culling is turned off so the fan draws whatever its winding, and it is turned back on
		// afterwards only if it was on before.
		final boolean culling = GL11.glIsEnabled(GL11.GL_CULL_FACE);
		RenderSystem.disableCull();
		RenderSystem.setShader(GameRenderer::m_172817_);
		RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
		RenderSystem.setShaderTexture(0, texture);
		final BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
		buffer.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85817_);
		final Matrix4f pose = graphics.m_280168_().m_85850_().m_252922_();
		buffer.m_252986_(pose, x + radius, y + radius, 0.0F).m_7421_(centerU, centerV).m_5752_();
		// Places 65 rim vertices over 64 steps; the last one repeats the first at angle 2π to
		// close the fan.
		for (int i = 0; i <= 64; i++) {
			final double angle = i * Math.PI * 2.0 / 64.0;
			final float cosine = (float) Math.cos(angle);
			final float sine = (float) Math.sin(angle);
			buffer.m_252986_(pose, x + radius + cosine * radius, y + radius + sine * radius, 0.0F)
				.m_7421_(centerU + cosine * radiusU, centerV + sine * radiusV)
				.m_5752_();
		}
		BufferUploader.m_231202_(buffer.m_231175_());
		if (culling) RenderSystem.enableCull();
		RenderSystem.disableBlend();
	}

	private record Dimensions(int width, int height) {
	}
}
