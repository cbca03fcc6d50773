// Stand-in for Minecraft's GuiGraphics: draws nothing but keeps the texts drawn (with x, y) and a pose stack.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    /**
     * Tooltips record nothing here, though Minecraft draws their text; only drawString,
     * drawCenteredString and drawWordWrap add entries.
     */
    private final List<DrawnText> texts = new ArrayList<>();

    /** One text drawn: its string, position and colour. */
    public record DrawnText(String text, int x, int y, int color) {}

    public List<DrawnText> texts() { return texts; }

    private int text(Font font, String text, int x, int y, int color) {
        texts.add(new DrawnText(text, x, y, color));
        return x + font.m_92895_(text);
    }

    /** pose */
    public PoseStack m_280168_() { return pose; }

    /** fill(x1, y1, x2, y2, color) */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {}

    /** renderOutline(x, y, width, height, color) */
    public void m_280637_(int x, int y, int width, int height, int color) {}

    /** drawString(Font, String, x, y, color, shadow) */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) { return text(font, text, x, y, color); }

    /** drawString(Font, Component, x, y, color, shadow) */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { return text(font, text.getString(), x, y, color); }

    /** drawString(Font, FormattedCharSequence, x, y, color, shadow) */
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { return text(font, text.text(), x, y, color); }

    /** drawCenteredString(Font, String, centerX, y, color) */
    public void m_280137_(Font font, String text, int centerX, int y, int color) { text(font, text, centerX - font.m_92895_(text) / 2, y, color); }

    /** drawCenteredString(Font, Component, centerX, y, color) */
    public void m_280653_(Font font, Component text, int centerX, int y, int color) { m_280137_(font, text.getString(), centerX, y, color); }

    /** drawWordWrap(Font, text, x, y, width, color) */
    public void m_280554_(Font font, FormattedText text, int x, int y, int width, int color) {
        for (FormattedCharSequence line : font.m_92923_(text, width)) {
            text(font, line.text(), x, y, color);
            y += font.lineHeight;
        }
    }

    /** renderTooltip(Font, Component, mouseX, mouseY) */
    public void m_280557_(Font font, Component text, int mouseX, int mouseY) {}

    /** renderTooltip(Font, lines, mouseX, mouseY) */
    public void m_280245_(Font font, List<FormattedCharSequence> lines, int mouseX, int mouseY) {}

    /** enableScissor(x1, y1, x2, y2) */
    public void m_280588_(int x1, int y1, int x2, int y2) {}

    /** disableScissor */
    public void m_280618_() {}

    /** flush */
    public void m_280262_() {}

    /** setColor(red, green, blue, alpha) */
    public void m_280246_(float red, float green, float blue, float alpha) {}

    /** blit(texture, x, y, width, height, u, v, uWidth, vHeight, textureWidth, textureHeight) */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {}

    /** blit(texture, x, y, blitOffset, u, v, width, height, textureWidth, textureHeight) */
    public void m_280398_(ResourceLocation texture, int x, int y, int blitOffset, float u, float v, int width, int height, int textureWidth, int textureHeight) {}
}
