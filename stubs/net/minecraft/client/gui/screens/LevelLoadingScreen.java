// Stand-in for Minecraft's LevelLoadingScreen: shown while a world loads, empty here.
package net.minecraft.client.gui.screens;

public class LevelLoadingScreen extends Screen {
    public LevelLoadingScreen() {
        super(net.minecraft.network.chat.Component.m_237119_());
    }
}
