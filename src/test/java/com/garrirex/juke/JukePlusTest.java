package com.garrirex.juke;

import static com.garrirex.juke.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.garrirex.juke.client.JukeSettings;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

class JukePlusTest {
    /** Job 1: the config file is read when the host constructs JukePlus and written by a Settings toggle. */
    @Test
    void clientConfigReadAtLoadAndWrittenByToggle() throws Exception {
        // TestHost.start empties the game folder, so this one is prepared here to hold a config before the start
        Path game = Path.of("target/test-run/JukePlusTest").toAbsolutePath();
        if (Files.exists(game)) try (Stream<Path> files = Files.walk(game)) {
            for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
        }
        Path config = Files.createDirectories(game.resolve("config")).resolve("jukeplus-client.toml");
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
        assertTrue(saved.matches("(?s).*animations\\s*=\\s*false.*") && saved.matches("(?s).*compactLayout\\s*=\\s*true.*"), saved);
    }
}
