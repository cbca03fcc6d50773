// Stand-in for Minecraft's EditBox: a one-line text field with value, max length, hint, responder, typing and backspace when focused.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** setMaxLength */
    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) changed(value.substring(0, maxLength));
    }

    /** setHint */
    public void m_257771_(Component hint) { this.hint = hint; }

    /** setValue */
    public void m_94144_(String value) { changed(value.length() > maxLength ? value.substring(0, maxLength) : value); }

    /** getValue */
    public String m_94155_() { return value; }

    /** setResponder */
    public void m_94151_(Consumer<String> responder) { this.responder = responder; }

    private void changed(String value) {
        this.value = value;
        if (responder != null) responder.accept(value);
    }

    /** Typed characters are appended while focused, up to the max length. */
    @Override
    public boolean charTyped(char character, int modifiers) {
        if (!isFocused() || !f_93624_ || character < ' ' || character == 127) return false;
        // Characters are only appended at the end here, while Minecraft's EditBox inserts them at
        // its cursor and replaces any selection.
        if (value.length() < maxLength) changed(value + character);
        return true;
    }

    /** Backspace (259) deletes the last character while focused. */
    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        if (!isFocused() || !f_93624_ || key != 259) return false;
        // Only Backspace is handled here, always dropping the last character, while Minecraft also
        // handles cursor, selection, delete and clipboard keys.
        if (!value.isEmpty()) changed(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        String shown = value.isEmpty() && !isFocused() && hint != null ? hint.getString() : value;
        graphics.m_280056_(font, font.m_92834_(shown, width - 8), x + 4, y + (height - 8) / 2, 0xE0E0E0, true);
    }
}
