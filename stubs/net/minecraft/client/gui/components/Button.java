// Stand-in for Minecraft's Button with its builder (Forge's build(Function) included): a labelled widget that calls back when pressed.
package net.minecraft.client.gui.components;

import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class Button extends AbstractWidget {
    protected final OnPress onPress;
    protected final CreateNarration createNarration;

    protected Button(Builder builder) {
        super(builder.x, builder.y, builder.width, builder.height, builder.message);
        this.onPress = builder.onPress;
        this.createNarration = builder.createNarration;
        m_257544_(builder.tooltip);
    }

    /** builder(message, onPress) */
    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }

    public void onPress() { onPress.onPress(this); }

    @Override
    public void onClick(double mouseX, double mouseY) { onPress(); }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Only the label is drawn, grey when inactive, while Minecraft also draws the button's
        // background sprite.
        if (minecraft != null) m_280139_(graphics, minecraft.font, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }

    /** renderString: the label centred on the button */
    public void m_280139_(GuiGraphics graphics, Font font, int color) {
        // The label is simply centred here, while Minecraft clips it and scrolls labels too wide
        // for the button.
        graphics.m_280653_(font, m_6035_(), x + width / 2, y + (height - 8) / 2, color);
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public interface CreateNarration {
        MutableComponent createNarrationMessage(Supplier<MutableComponent> defaultNarration);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private Tooltip tooltip;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;
        private CreateNarration createNarration = Supplier::get;

        public Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** bounds(x, y, width, height) */
        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** tooltip */
        public Builder m_257505_(Tooltip tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        /** createNarration */
        public Builder m_252778_(CreateNarration createNarration) {
            this.createNarration = createNarration;
            return this;
        }

        /** build */
        public Button m_253136_() { return build(Button::new); }

        /** Forge: build with a constructor of a Button subclass. */
        public <T extends Button> T build(Function<Builder, T> factory) { return factory.apply(this); }
    }
}
