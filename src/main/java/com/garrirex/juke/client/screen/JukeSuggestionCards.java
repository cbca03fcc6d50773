/*
 * Lays out a fixed, ordered list of suggestion groups as a grid of cards under headings, with
 * positions measured from the feed's top-left corner. layout picks a column count and card size
 * from the width and viewport height, then walks the groups in order: it places a heading, lays
 * that group's cards out row by row, and advances y. The final y becomes the feed's total height.
 * Card.contains hit-tests in the same coordinates.
 */
package com.garrirex.juke.client.screen;

import java.util.ArrayList;
import java.util.List;

final class JukeSuggestionCards {
	private static final int MIN_ART = 24;

	record Card(
		String id, int x, int y, int width, int height, int artSize
	) {
		/**
		 * Bounds are half-open, so a point on the right or bottom edge falls outside this card and
		 * into the gap or its neighbour.
		 */
		boolean contains(double mouseX, double mouseY) {
			return mouseX >= this.x
				&& mouseX < this.x + this.width
				&& mouseY >= this.y
				&& mouseY < this.y + this.height;
		}
	}

	record Heading(String title, int y) {
	}

	record Feed(List<Card> cards, List<Heading> headings, int height) {
	}

	private record Group(String title, List<String> ids) {
	}

	private static final List<Group> GROUPS = List.of(
		new Group("Made for you", List.of(
			"daily_mix", "rediscover", "more_like_this", "because_you_played",
			"random_10"
		)),
		new Group("Artists", List.of(
			"artist:c418", "artist:lena_raine", "artist:kumi_tanioka",
			"artist:aaron_cherof"
		)),
		new Group("Today's artist picks", List.of(
			"c418_day", "lena_raine_day", "aaron_cherof_day", "kumi_tanioka_day"
		)),
		new Group("Your daily artist mixes", List.of(
			"c418_mix", "lena_raine_mix", "aaron_cherof_mix", "kumi_tanioka_mix"
		)),
		new Group("Artist collections", List.of(
			"collection:c418", "collection:lena_raine", "collection:kumi_tanioka",
			"collection:aaron_cherof"
		)),
		new Group("Explore the soundtrack", List.of(
			"album_spotlight", "disc_mix", "forgotten"
		)),
		new Group("Choose your world", List.of("overworld_mix", "nether_mix")),
		new Group("Find your mood", List.of(
			"calm_mix", "exploration_mix", "intense_mix"
		))
	);

	private JukeSuggestionCards() {
	}

	static Feed layout(int width, int viewportHeight, boolean compact) {
		int gap = compact ? 6 : 10;
		int preferred = compact ? 108 : 150;
		// For example, width 500 that is not compact gives 500 / 150 = 3 columns; the result is
		// always clamped to 2..6.
		int columns = Math.max(2, Math.min(6, width / preferred));
		// Continuing the example, (500 - 2 * 10) / 3 = 160, and the remainder pixels are dropped.
		int cardWidth = (width - gap * (columns - 1)) / columns;
		// The smallest of card width minus 12, the mode cap and viewport height minus 60, floored
		// at 24 so a short viewport still gets art.
		int artSize = Math.max(
			MIN_ART,
			Math.min(Math.min(cardWidth - 12, compact ? 76 : 112), viewportHeight - 60)
		);
		int cardHeight = artSize + 44;
		List<Card> cards = new ArrayList<>();
		List<Heading> headings = new ArrayList<>();
		int y = 0;
		for (Group group : GROUPS) {
			headings.add(new Heading(group.title(), y));
			y += 16;
			for (int index = 0; index < group.ids().size(); index++) {
				cards.add(new Card(
					group.ids().get(index),
					(index % columns) * (cardWidth + gap),
					y + (index / columns) * (cardHeight + gap),
					cardWidth,
					cardHeight,
					artSize
				));
			}
			// This is ceiling division: 5 ids in 3 columns gives 2 rows.
			int rows = (group.ids().size() + columns - 1) / columns;
			y += rows * (cardHeight + gap) + 12;
		}
		return new Feed(List.copyOf(cards), List.copyOf(headings), y);
	}
}
