// Stand-in for Mojang's NativeImage: a PNG decoded with ImageIO, pixels kept as ABGR ints.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    public NativeImage(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /** read(InputStream) */
    public static NativeImage m_85058_(InputStream input) throws IOException {
        BufferedImage image = ImageIO.read(input);
        if (image == null) throw new IOException("Not a readable image");
        NativeImage result = new NativeImage(image.getWidth(), image.getHeight());
        for (int y = 0; y < result.height; y++) {
            for (int x = 0; x < result.width; x++) {
                int argb = image.getRGB(x, y);
                // ARGB to ABGR: swap the red and blue bytes.
                result.pixels[y * result.width + x] = argb & 0xFF00FF00 | (argb >> 16) & 0xFF | (argb & 0xFF) << 16;
            }
        }
        return result;
    }

    /** getWidth */
    public int m_84982_() { return width; }

    /** getHeight */
    public int m_85084_() { return height; }

    /** getPixelRGBA: the pixel as ABGR (alpha in the top byte) */
    public int m_84985_(int x, int y) {
        if (pixels == null) throw new IllegalStateException("Image is closed");
        // An x out of range reads a neighbouring row's pixel here; Minecraft's NativeImage throws
        // instead.
        return pixels[y * width + x];
    }

    @Override
    public void close() { pixels = null; }
}
