// Stand-in for Minecraft's ResourceManagerReloadListener: called with the resource manager after a reload.
package net.minecraft.server.packs.resources;

@FunctionalInterface
public interface ResourceManagerReloadListener {
    /** onResourceManagerReload */
    void m_6213_(ResourceManager manager);
}
