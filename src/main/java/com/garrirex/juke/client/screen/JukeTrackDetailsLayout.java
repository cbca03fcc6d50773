/*
 * Sizes a scrollable details panel: the cover is a third of the viewport, bounded to 16..96 and by
 * width minus 16, and the content height adds 16 plus 10 per line.
 */
package com.garrirex.juke.client.screen;

public record JukeTrackDetailsLayout(
	int coverSize,
	int viewportHeight,
	int contentHeight
) {
	public static JukeTrackDetailsLayout of(
		int width, int panelHeight, int lineCount
	) {
		// Floored at 1 when panelHeight is 30 or less.
		int viewportHeight = Math.max(1, panelHeight - 30);
		int coverSize = Math.max(16, Math.min(96, Math.min(
			width - 16,
			viewportHeight / 3
		)));
		return new JukeTrackDetailsLayout(
			coverSize,
			viewportHeight,
			coverSize + 16 + lineCount * 10
		);
	}

	public int maxScroll() {
		return Math.max(0, this.contentHeight - this.viewportHeight);
	}

	public int clampScroll(int scroll) {
		return Math.max(0, Math.min(scroll, this.maxScroll()));
	}
}
