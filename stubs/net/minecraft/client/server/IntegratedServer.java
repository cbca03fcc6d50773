// Stand-in for Minecraft's IntegratedServer: the singleplayer server, published to LAN or not.
package net.minecraft.client.server;

public class IntegratedServer {
    private boolean published;

    /** isPublished: open to LAN */
    public boolean m_6992_() { return published; }

    public void setPublished(boolean published) { this.published = published; }
}
