/*
 * Derives a scrolling artist profile layout: portrait size, then the mixes and link rows stacked
 * below it, with scrolling clamped to the content that does not fit the viewport.
 */
package com.garrirex.juke.client.screen;

public record JukeArtistProfileLayout(int portraitSize, int mixesTop, int linksTop, int contentHeight, int viewportHeight) {
	public static JukeArtistProfileLayout of(int width, int panelHeight, int linkCount) {
		// The portrait is the smallest of 120, width-12 and panelHeight-120, floored at 20; width
		// 100 and panel height 200 give 80.
		int portrait = Math.max(20, Math.min(Math.min(120, width - 12), panelHeight - 120));
		int mixes = portrait + 24;
		int links = mixes + 66 + 14;
		return new JukeArtistProfileLayout(
			portrait,
			mixes,
			links,
			links + linkCount * 22,
			Math.max(1, panelHeight - 24)
		);
	}

	public int maxScroll() {
		return Math.max(0, this.contentHeight - this.viewportHeight);
	}

	public int clampScroll(int scroll) {
		return Math.max(0, Math.min(scroll, this.maxScroll()));
	}

	public boolean buttonVisible(int top, int scroll) {
		return top - scroll >= 0 && top - scroll + 20 <= this.viewportHeight;
	}
}
