/*
 * Checks the client config round trip. A file written before start is read at load, and a Settings
 * toggle writes it back without losing the other key.
 */
package com.garrirex.juke;

import static com.garrirex.juke.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.garrirex.juke.client.JukeSettings;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

class JukePlusTest {
    /** Job 1: the config file is read when the host constructs JukePlus and written by a Settings toggle. */
    @Test
    void clientConfigReadAtLoadAndWrittenByToggle() throws Exception {
        Path game = gameDir(JukePlusTest.class);
        Path config = Files.createDirectories(game.resolve("config")).resolve("jukeplus-client.toml");
        // Written before Main.start so the values are there when the config is first read.
        Files.writeString(config, "compactLayout = true\nanimations = true\n");
        Main.start(game);
        assertTrue(JukeSettings.COMPACT.get());
        run("key J");
        ticks(1);
        clickButton("Settings");
        ticks(1);
        clickButton("Animations: On");
        assertFalse(JukeSettings.ANIMATIONS.get());
        String saved = Files.readString(config);
        // (?s) lets .* span lines; the compactLayout check proves the save kept the untouched
        // value.
        assertTrue(saved.matches("(?s).*animations\\s*=\\s*false.*") && saved.matches("(?s).*compactLayout\\s*=\\s*true.*"), saved);
    }
}
