/*
 * Checks JukeSuggestionCards.layout, which turns a screen width, a viewport height and a compact
 * flag into a Feed of placed cards and headings. The test covers column width and gap, the art
 * size with its ceilings and floor, the row pitch and the spacing between groups, the total
 * height, and the half-open hit test of a card.
 */
package com.garrirex.juke.client.screen;

import static org.junit.jupiter.api.Assertions.*;

import com.garrirex.juke.client.screen.JukeSuggestionCards.Card;
import com.garrirex.juke.client.screen.JukeSuggestionCards.Feed;
import org.junit.jupiter.api.Test;

class JukeSuggestionCardsTest {
    /**
     * Finds a card by id; orElseThrow fails the test when the feed has no such card.
     */
    private static Card card(Feed feed, String id) {
        return feed.cards().stream().filter(c -> c.id().equals(id)).findFirst().orElseThrow();
    }

    @Test
    void layoutColumnsArtAndRows() {
        Feed narrow = JukeSuggestionCards.layout(200, 400, false);
        assertEquals(29, narrow.cards().size());
        Card daily = card(narrow, "daily_mix");
        // two columns of (200 - 10) / 2 = 95; art 95 - 12 = 83; height 83 + 44
        assertEquals(new Card("daily_mix", 0, 16, 95, 127, 83), daily);
        // Second column of the first row: x = 95 width + 10 gap = 105.
        assertEquals(new Card("rediscover", 105, 16, 95, 127, 83), card(narrow, "rediscover"));
        // Row pitch is 137, the 127 card height plus a 10 gap, so y = 16 + 2 * 137 puts this card
        // in the third row, first column, as the fifth card of its group.
        assertEquals(new Card("random_10", 0, 16 + 2 * 137, 95, 127, 83), card(narrow, "random_10"));
        // five cards in two columns take three rows, then 12 pixels before the next heading
        assertEquals(16 + 3 * 137 + 12, narrow.headings().get(1).y());
        assertEquals("Artists", narrow.headings().get(1).title());
        // rows per group in two columns: 3,2,2,2,2,2,1,2
        assertEquals(8 * 16 + 16 * 137 + 8 * 12, narrow.height());
        // Hits are half-open: x from 0 up to but not including 95, and y from 16 up to but not
        // including 16 + 127 = 143.
        assertTrue(daily.contains(0, 16) && daily.contains(94.9, 142.9));
        assertFalse(daily.contains(95, 16) || daily.contains(0, 143));

        Card wide = card(JukeSuggestionCards.layout(2000, 400, false), "random_10");
        // Six columns of (2000 - 50) / 6 = 325 with gaps of 10; the fifth card sits in column 4 at
        // 4 * 335 = 1340.
        assertEquals(4 * ((2000 - 50) / 6 + 10), wide.x(), "at most six columns");
        assertEquals(112, wide.artSize(), "non-compact art ceiling");
        Card compact = card(JukeSuggestionCards.layout(1000, 400, true), "daily_mix");
        assertEquals((1000 - 30) / 6, compact.width(), "compact: 1000 / 108 capped to six columns, gap 6");
        assertEquals(76, compact.artSize(), "compact art ceiling");
        // A 100-pixel viewport caps the art at 40, below the size the width alone would give.
        assertEquals(100 - 60, JukeSuggestionCards.layout(1000, 100, false).cards().get(0).artSize(), "viewport cap");
        // At width 60 the art would shrink below 24, so the floor applies.
        assertEquals(24, JukeSuggestionCards.layout(60, 400, true).cards().get(0).artSize(), "art floor");
    }
}
