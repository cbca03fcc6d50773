package com.garrirex.juke.client;

import static com.garrirex.juke.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.garrirex.juke.TestHost;
import com.garrirex.juke.client.screen.JukeScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JukeClientTest {
    static Minecraft minecraft;

    @BeforeAll
    static void start() { minecraft = TestHost.start(JukeClientTest.class); }

    /** Job 2: J (through the tick handler) opens the screen over the current one; J, Done and Escape each close it back to it. */
    @Test
    void keyJOpensAndCloses() {
        // One tick first, so the screen compared against is the one the game settled on.
        ticks(1);
        Screen title = screen();
        // Each way of closing starts from the same screen and must return to it.
        for (String close : new String[] {"key J", "Done", "key ESCAPE"}) {
            run("key J");
            ticks(1);
            assertInstanceOf(JukeScreen.class, screen());
            assertTrue(shows("Juke+"));
            // Keys go straight to the game, while Done is a widget and needs a click.
            if (close.startsWith("key")) run(close);
            else clickButton(close);
            ticks(1);
            assertSame(title, screen(), "after " + close);
        }
    }

    /** Job 3: the "J" button on the title, pause and sound-options screens opens the screen with that menu as parent. */
    @Test
    void menuButtonOpensWithParent() {
        // The menus covered are sound options over pause, pause itself, and then whatever screen
        // follows leaving the world.
        run("world join");
        run("pause");
        Screen pause = screen();
        run("sound"); // Options... -> Music & Sounds... over the pause menu
        Screen sound = screen();
        openAndEscape(sound);
        run("key ESCAPE");
        assertSame(pause, screen(), "the sound options close back to the menu under them");
        openAndEscape(pause);
        run("world leave");
        // After leaving, the screen shown must still offer the J button and Escape must return to
        // it.
        openAndEscape(screen());
    }

    private static void openAndEscape(Screen menu) {
        clickButton("J");
        assertInstanceOf(JukeScreen.class, screen());
        run("key ESCAPE");
        assertSame(menu, screen());
    }
}
