// Stand-in for Minecraft's TitleScreen: the main menu, empty here.
package net.minecraft.client.gui.screens;

public class TitleScreen extends Screen {
    public TitleScreen() {
        super(net.minecraft.network.chat.Component.m_237113_("Title Screen"));
    }
}
