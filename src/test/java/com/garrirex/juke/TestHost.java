package com.garrirex.juke;

import static org.junit.jupiter.api.Assertions.fail;

import com.garrirex.juke.client.screen.JukeScreen;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;

/** Drives the launcher's host from tests: a fresh game folder per test class, commands, ticks and what the screen drew. */
public final class TestHost {
    private TestHost() {}

    /** Starts the game in gameDir(testClass). */
    public static Minecraft start(Class<?> testClass) { return Main.start(gameDir(testClass)); }

    /** An empty game folder target/test-run/<SimpleName>, but for the test pack holding the built-in tracks calm1, calm2 and hal1. */
    public static Path gameDir(Class<?> testClass) {
        // Each test class gets its own folder, so classes never share game state.
        Path gameDir = Path.of("target", "test-run", testClass.getSimpleName()).toAbsolutePath();
        try {
            // Reverse order deletes files before the folders holding them, because Files.delete
            // refuses a folder that is not empty.
            if (Files.exists(gameDir)) try (Stream<Path> files = Files.walk(gameDir)) {
                for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        // This is copied afresh every time, since the whole folder was just deleted.
        copy(Path.of("src/test/resources/media/pack"), gameDir.resolve("resourcepacks/test"));
        return gameDir;
    }

    /** Copies a file or a folder with all it holds. */
    public static void copy(Path from, Path to) {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : files.toList()) {
                // Resolving the string rather than the Path works even when from and to are on
                // different file systems. For a single file, relativize gives an empty path, so
                // the file is copied to "to" itself.
                Path target = to.resolve(from.relativize(file).toString());
                // Files.walk lists a folder before its contents, so parent folders exist before
                // any file is copied into them.
                if (Files.isDirectory(file)) Files.createDirectories(target);
                else Files.copy(file, target);
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public static void run(String command) { Main.command(command); }

    /** Opens the player by J (closing it by Done first when it is open); then two ticks. */
    public static void open() {
        if (screen() instanceof JukeScreen) clickButton("Done");
        run("key J");
        ticks(2);
    }

    /** Clicks at x, y; then one tick. */
    public static void click(int x, int y) {
        run("click " + x + " " + y);
        Main.tick();
    }

    public static void ticks(int n) {
        for (int i = 0; i < n; i++) Main.tick();
    }

    /** Ticks 20 times a second until done, failing the test after maxSeconds. */
    public static void waitFor(BooleanSupplier done, double maxSeconds) {
        // With 50 ms sleeps, maxSeconds 5 allows about 100 ticks, and fewer if the ticks
        // themselves are slow.
        long end = System.nanoTime() + (long) (maxSeconds * 1e9);
        // The condition is checked before the first tick, so one that is already true returns
        // without ticking.
        while (!done.getAsBoolean()) {
            // The wall-clock deadline is checked before each tick, and the failure lists the drawn
            // texts to show where things stopped.
            if (System.nanoTime() > end) fail("timed out after " + maxSeconds + " s; screen shows " + texts());
            Main.tick();
            try {
                Thread.sleep(50);
            } catch (InterruptedException exception) {
                // An interruption ends the test instead of being swallowed.
                throw new IllegalStateException(exception);
            }
        }
    }

    public static List<String> texts() { return Main.lastFrame().texts().stream().map(GuiGraphics.DrawnText::text).toList(); }

    public static boolean shows(String part) { return texts().stream().anyMatch(text -> text.contains(part)); }

    /** Clicks at (x+2, y+2) of the first drawn text equal to text, else the first starting with it; then one tick. */
    public static void clickText(String text) {
        List<GuiGraphics.DrawnText> drawn = Main.lastFrame().texts();
        // An exact match wins even when a longer text starting with the same words is drawn
        // earlier.
        GuiGraphics.DrawnText hit = drawn.stream().filter(d -> d.text().equals(text)).findFirst()
                .or(() -> drawn.stream().filter(d -> d.text().startsWith(text)).findFirst())
                .orElseGet(() -> fail("no text \"" + text + "\" among " + texts()));
        // Two pixels in from the text's drawn corner, so the click lands on the text rather than
        // on its edge.
        run("click " + (hit.x() + 2) + " " + (hit.y() + 2));
        Main.tick();
    }

    /** Clicks the centre of the first visible, active widget labelled label (an unlabelled one by its tooltip, e.g. the sidebar's "Albums"); then one tick. */
    public static void clickButton(String label) {
        for (GuiEventListener child : screen().children()) {
            // Only the first widget that passes both flags and the label test is clicked. Later
            // matches are never reached.
            if (child instanceof AbstractWidget widget && widget.f_93624_ && widget.f_93623_ && label.equals(label(widget))) {
                // Integer halves: a width of 21 puts the click 10 pixels in.
                run("click " + (widget.m_252754_() + widget.m_5711_() / 2) + " " + (widget.m_252907_() + widget.m_93694_() / 2));
                Main.tick();
                return;
            }
        }
        fail("no button \"" + label + "\" on " + screen().getClass().getSimpleName());
    }

    private static String label(AbstractWidget widget) {
        String label = widget.m_6035_().getString();
        // The tooltip is used only for an empty label, so a labelled widget is never matched by
        // its tooltip.
        return label.isEmpty() && widget.getTooltip() != null ? widget.getTooltip().getMessage().getString() : label;
    }

    public static Screen screen() { return Minecraft.m_91087_().f_91080_; }
}
