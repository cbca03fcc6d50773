// Stand-in for Minecraft's PauseScreen: the in-game menu, empty here.
package net.minecraft.client.gui.screens;

public class PauseScreen extends Screen {
    public PauseScreen(boolean showPauseMenu) {
        super(net.minecraft.network.chat.Component.m_237113_("Game Menu"));
    }
}
