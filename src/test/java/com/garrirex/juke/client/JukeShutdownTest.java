/*
 * Verifies that quitting writes replay-insight counts the periodic flush has not yet saved.
 */
package com.garrirex.juke.client;

import static com.garrirex.juke.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

class JukeShutdownTest {
    /** Job 18: quit (GameShuttingDownEvent) writes the replay insights that the ten-second tick flush has not written yet. */
    @Test
    void quitFlushesReplayInsights() throws Exception {
        Path file = start(JukeShutdownTest.class).gameDirectory().resolve("config/jukeplus-replay-insights.json");
        run("key J");
        ticks(1);
        clickButton("Albums");
        clickText("Clark");
        // Deleting the file after the first flush means only the quit can recreate it.
        assertTrue(Files.deleteIfExists(file), "the first access is flushed by the tick");
        clickText("Clark");
        run("quit");
        // A count of two, with the file deleted in between, shows the count was kept in memory.
        assertEquals(2, JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonObject("clark").get("accesses").getAsInt());
    }
}
