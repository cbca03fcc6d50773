package com.garrirex.juke.client.music;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

class JukeQueueManagerTest {
    private static List<String> ids() {
        return JukeQueueManager.tracks().stream().map(JukeTrack::id).toList();
    }

    @Test
    void popAtDropsEarlierEntries() {
        for (String id : List.of("key", "door", "cat", "ki", "aerie")) JukeQueueManager.addTrack(id.equals("cat") ? "disc_cat" : id);
        assertNull(JukeQueueManager.popAt(-1));
        assertNull(JukeQueueManager.popAt(5));
        assertEquals(List.of("key", "door", "disc_cat", "ki", "aerie"), ids());
        assertEquals("disc_cat", JukeQueueManager.popAt(2).id());
        assertEquals(List.of("ki", "aerie"), ids());
        assertEquals("ki", JukeQueueManager.popAt(0).id());
        assertEquals(List.of("aerie"), ids());
    }
}
