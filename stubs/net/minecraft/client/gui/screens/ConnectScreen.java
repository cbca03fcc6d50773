// Stand-in for Minecraft's ConnectScreen: shown while connecting to a server, empty here.
package net.minecraft.client.gui.screens;

public class ConnectScreen extends Screen {
    public ConnectScreen() {
        super(net.minecraft.network.chat.Component.m_237119_());
    }
}
