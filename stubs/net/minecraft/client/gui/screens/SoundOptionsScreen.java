// Stand-in for Minecraft's SoundOptionsScreen: the sound options menu, empty here.
package net.minecraft.client.gui.screens;

public class SoundOptionsScreen extends Screen {
    public SoundOptionsScreen(Screen lastScreen, net.minecraft.client.Options options) {
        super(net.minecraft.network.chat.Component.m_237113_("Music & Sounds"));
    }
}
