// Stand-in for Forge's ScreenEvent: events about a screen (opening, init, background drawn).
package net.minecraftforge.client.event;

import java.util.function.Consumer;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) { this.screen = screen; }

    public Screen getScreen() { return screen; }

    /** Posted before a screen is opened. */
    public static class Opening extends ScreenEvent {
        private final Screen newScreen;

        public Opening(Screen currentScreen, Screen newScreen) {
            super(currentScreen);
            this.newScreen = newScreen;
        }

        /**
         * Unlike Forge, no setNewScreen and no cancelling.
         */
        public Screen getNewScreen() { return newScreen; }
    }

    /** Posted around a screen's init; listeners may add widgets. */
    public static class Init extends ScreenEvent {
        private final Consumer<GuiEventListener> add;

        protected Init(Screen screen, Consumer<GuiEventListener> add) {
            super(screen);
            this.add = add;
        }

        public void addListener(GuiEventListener listener) { add.accept(listener); }

        public static class Post extends Init {
            public Post(Screen screen, Consumer<GuiEventListener> add) { super(screen, add); }
        }
    }

    /** Posted after a screen drew its background. */
    public static class BackgroundRendered extends ScreenEvent {
        /**
         * guiGraphics is dropped, unlike Forge's getGuiGraphics.
         */
        public BackgroundRendered(Screen screen, GuiGraphics guiGraphics) { super(screen); }
    }
}
