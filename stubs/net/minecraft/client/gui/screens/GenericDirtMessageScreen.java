// Stand-in for Minecraft's GenericDirtMessageScreen: a plain message screen, empty here.
package net.minecraft.client.gui.screens;

public class GenericDirtMessageScreen extends Screen {
    public GenericDirtMessageScreen(net.minecraft.network.chat.Component message) {
        super(message);
    }
}
