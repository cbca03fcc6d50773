// Stand-in for Minecraft's ReceivingLevelScreen: shown while the joined world arrives, empty here.
package net.minecraft.client.gui.screens;

public class ReceivingLevelScreen extends Screen {
    public ReceivingLevelScreen() {
        super(net.minecraft.network.chat.Component.m_237119_());
    }
}
