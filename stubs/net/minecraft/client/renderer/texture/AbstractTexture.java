// Stand-in for Minecraft's AbstractTexture: a GPU texture, here only its filter settings.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture {
    protected boolean blur;
    protected boolean mipmap;

    /** setFilter */
    public void m_117960_(boolean blur, boolean mipmap) {
        // Only stored here; Minecraft also applies the filter to the GL texture.
        this.blur = blur;
        this.mipmap = mipmap;
    }

    public void close() {}
}
