// Stand-in for Minecraft's Screen: children and renderables, init / rebuild, render, and mouse and key input passed to its widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Screen implements Renderable {
    /** BACKGROUND_LOCATION: the tiled menu background */
    protected static final ResourceLocation f_279548_ = new ResourceLocation("textures/gui/options_background.png");
    /** title */
    protected final Component f_96539_;
    /** minecraft: set by init */
    protected Minecraft f_96541_;
    /** font: set by init */
    protected Font f_96547_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    private GuiEventListener focused;
    private boolean dragging;

    protected Screen(Component title) { this.f_96539_ = title; }

    public List<GuiEventListener> children() { return children; }

    /** Opens the screen at a size: sets minecraft, font, width and height and builds the widgets. */
    public void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.font;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_232761_();
    }

    /** init: adds the widgets */
    protected void m_7856_() {}

    /** rebuildWidgets: clears the widgets and focus, inits again and posts ScreenEvent.Init.Post */
    protected void m_232761_() {
        children.clear();
        renderables.clear();
        m_7522_(null);
        m_7856_();
        // Only Post is fired; Forge also fires ScreenEvent.Init.Pre before init.
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, this::addWidget));
    }

    private void addWidget(GuiEventListener widget) {
        children.add(widget);
        if (widget instanceof Renderable renderable) renderables.add(renderable);
    }

    /** addRenderableWidget */
    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
        addWidget(widget);
        return widget;
    }

    /** setInitialFocus */
    protected void m_264313_(GuiEventListener listener) { m_7522_(listener); }

    /** getFocused */
    public GuiEventListener m_7222_() { return focused; }

    /** setFocused */
    public void m_7522_(GuiEventListener listener) {
        if (focused != null && focused != listener) focused.setFocused(false);
        focused = listener;
        if (listener != null) listener.setFocused(true);
    }

    /** render: background is left to the subclass; draws every renderable */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : List.copyOf(renderables)) renderable.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /** renderBackground */
    public void m_280273_(GuiGraphics graphics) {
        // Always a flat fill; Minecraft draws a gradient in a world and the dirt texture outside
        // one.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.BackgroundRendered(this, graphics));
    }

    /** onClose: back to no screen */
    public void m_7379_() { f_96541_.m_91152_(null); }

    /** isPauseScreen */
    public boolean m_7043_() { return true; }

    /** mouseClicked: to the first child that takes it, which gains focus */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                m_7522_(child);
                if (button == 0) dragging = true;
                return true;
            }
        }
        return false;
    }

    /** mouseReleased: to the child under the mouse */
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (button == 0) dragging = false;
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.isMouseOver(mouseX, mouseY)) return child.m_6348_(mouseX, mouseY, button);
        }
        return false;
    }

    /** mouseDragged: to the focused child while dragging */
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return focused != null && dragging && button == 0 && focused.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    /** mouseScrolled: to the child under the mouse */
    public boolean m_6050_(double mouseX, double mouseY, double scroll) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.isMouseOver(mouseX, mouseY) && child.m_6050_(mouseX, mouseY, scroll)) return true;
        }
        return false;
    }

    /** keyPressed: Escape (256) closes; other keys go to the focused child */
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        if (key == 256) {
            m_7379_();
            return true;
        }
        // No Tab or arrow-key focus moves, which Minecraft's keyPressed does.
        return focused != null && focused.keyPressed(key, scanCode, modifiers);
    }

    /** charTyped: to the focused child */
    public boolean charTyped(char character, int modifiers) {
        return focused != null && focused.charTyped(character, modifiers);
    }
}
