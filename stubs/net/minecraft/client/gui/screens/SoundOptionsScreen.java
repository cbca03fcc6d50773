// Stand-in for Minecraft's SoundOptionsScreen: the sound options menu, empty here; closing it returns to the screen it was opened from.
package net.minecraft.client.gui.screens;

public class SoundOptionsScreen extends Screen {
    private final Screen lastScreen;

    public SoundOptionsScreen(Screen lastScreen, net.minecraft.client.Options options) {
        super(net.minecraft.network.chat.Component.m_237113_("Music & Sounds"));
        this.lastScreen = lastScreen;
    }

    /** onClose: back to the screen it was opened from */
    @Override
    public void m_7379_() { f_96541_.m_91152_(lastScreen); }
}
