/*
 * Checks that popAt with an index outside the queue returns null and leaves the queue untouched.
 */
package com.garrirex.juke.client.music;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

class JukeQueueManagerTest {
    private static List<String> ids() {
        return JukeQueueManager.tracks().stream().map(JukeTrack::id).toList();
    }

    @Test
    void popAtOutsideTheQueueTakesNothing() {
        // Three tracks fill indices 0 to 2, so -1 and 3 fall just past either end.
        for (String id : List.of("key", "door", "disc_cat")) JukeQueueManager.addTrack(id);
        assertNull(JukeQueueManager.popAt(-1));
        assertNull(JukeQueueManager.popAt(3));
        assertEquals(List.of("key", "door", "disc_cat"), ids());
    }
}
