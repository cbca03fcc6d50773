// Stand-in for Mojang's BufferBuilder: takes vertices and draws nothing.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class BufferBuilder {
    /** begin */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {}

    /** vertex(pose, x, y, z) */
    public BufferBuilder m_252986_(Matrix4f pose, float x, float y, float z) { return this; }

    /** uv */
    public BufferBuilder m_7421_(float u, float v) { return this; }

    /** endVertex */
    public void m_5752_() {}

    /** end */
    public RenderedBuffer m_231175_() { return new RenderedBuffer(); }

    public static final class RenderedBuffer {
    }
}
