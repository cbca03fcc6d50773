// Stand-in for Minecraft's GuiEventListener: mouse, key and focus input to a GUI element; unused input returns false.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    /** mouseClicked */
    default boolean m_6375_(double mouseX, double mouseY, int button) { return false; }

    /** mouseReleased */
    default boolean m_6348_(double mouseX, double mouseY, int button) { return false; }

    /** mouseDragged */
    default boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) { return false; }

    /** mouseScrolled */
    default boolean m_6050_(double mouseX, double mouseY, double scroll) { return false; }

    default boolean keyPressed(int key, int scanCode, int modifiers) { return false; }

    default boolean charTyped(char character, int modifiers) { return false; }

    default boolean isMouseOver(double mouseX, double mouseY) { return false; }

    /**
     * No default in Minecraft; here focus is ignored.
     */
    default void setFocused(boolean focused) {}

    default boolean isFocused() { return false; }
}
