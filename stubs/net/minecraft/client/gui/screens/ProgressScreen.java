// Stand-in for Minecraft's ProgressScreen: a progress message, empty here.
package net.minecraft.client.gui.screens;

public class ProgressScreen extends Screen {
    public ProgressScreen(boolean clearScreenAfterStop) {
        super(net.minecraft.network.chat.Component.m_237119_());
    }
}
