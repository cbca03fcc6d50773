/*
 * Drives a button's tooltip, icon and layout from its label text alone. The tooltip is rebuilt
 * only when the label changes, turning short labels such as "S*" or "R1" into readable
 * descriptions. m_280139_ picks an icon through iconFor and draws it either alone and centred or
 * beside truncated text as one centred group; active shuffle and repeat states add a highlight,
 * and repeat also adds a 1 or A badge.
 */
package com.garrirex.juke.client.screen;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

/**
 * Button that derives its tooltip and icon from its label.
 */
public final class JukeButton extends Button {
	/**
	 * Holds the last label a tooltip was built for; it starts empty, so the first non-empty label
	 * triggers one.
	 */
	private String tooltipLabel = "";

	public JukeButton(final Builder builder) {
		super(builder);
	}

	@Override
	protected void m_87963_(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
		final String label = this.m_6035_().getString();
		// Comparing against the cached label avoids building a new Tooltip every frame; an empty
		// label leaves any earlier tooltip in place.
		if (!label.isEmpty() && !label.equals(this.tooltipLabel)) {
			this.tooltipLabel = label;
			final String description = switch (label) {
					case "<<" -> "Previous track";
					case ">>" -> "Next track";
					case "S", "Shuffle" -> "Shuffle: off";
					case "S*", "Shuffle*" -> "Shuffle: on";
					case "R", "Repeat" -> "Repeat: OFF - click to repeat all";
					case "RA", "Repeat All" -> "Repeat: ALL - click to repeat one";
					case "R1", "Repeat 1" -> "Repeat: ONE - click to turn off";
					case "Songs" -> "Choose songs to add";
					case "Album" -> "Add an entire album";
					case "Queue" -> "Add the featured song or mix to the queue";
					case "Rename" -> "Type a name above, then rename this playlist";
					case "Discs" -> "Music Discs";
					case "Caves" -> "Caves & Cliffs";
					case "Wild" -> "The Wild Update";
					case "Trails" -> "Trails & Tales";
					case "?" -> "Suggestions - discover daily mixes and songs";
					case "Refresh" -> "Update listening suggestions and roll a new Random 10";
					case "Daily Mix" -> "Play your daily soundtrack mix";
					case "Random 10" -> "Play ten random songs";
					case "Back" -> "Back to all suggestions";
					case "Queue mix" -> "Add every song in this recommendation to the queue";
					// Labels with no entry, such as "Play" or "Delete", use the label itself as
					// the tooltip.
					default -> label;
				};
			this.m_257544_(Tooltip.m_257550_(Component.m_237113_(description)));
		}
		super.m_87963_(graphics, mouseX, mouseY, partialTick);
	}

	public void m_280139_(final GuiGraphics graphics, final Font font, final int textColor) {
		final String label = this.m_6035_().getString();
		final int x = this.m_252754_();
		final int y = this.m_252907_();
		final int w = this.m_5711_();
		final int h = this.m_93694_();
		final int cx = x + w / 2;
		final int cy = y + h / 2;
		final String icon = iconFor(label);
		final boolean repeatOne = label.equals("R1") || label.equals("Repeat 1");
		final boolean repeatAll = label.equals("RA") || label.equals("Repeat All");
		final boolean repeatEnabled = repeatOne || repeatAll;
		final boolean shuffleEnabled = label.equals("S*") || label.equals("Shuffle*");
		// Both the short and long forms of the active shuffle and repeat labels get the highlight,
		// drawn before the icon so the icon sits on top.
		if (repeatEnabled || shuffleEnabled) {
			graphics.m_280509_(x + 2, y + 2, x + w - 2, y + h - 2, 0x704B9365);
			graphics.m_280637_(x + 1, y + 1, w - 2, h - 2, 0xFF9FE3A7);
		}
		// Transport, shuffle and repeat buttons always draw only an icon; Play does so only when
		// at most 60 wide, and Rename, Delete and New only below 65, since && binds tighter than
		// ||.
		final boolean iconOnly = label.equals("Pause") || label.equals("<<") || label.equals(">>")
			|| label.equals("Play") && w <= 60
			|| label.startsWith("Shuffle") || label.equals("S") || label.equals("S*")
			|| label.startsWith("Repeat") || label.equals("R") || label.equals("RA") || label.equals("R1")
			|| (label.equals("Rename") || label.equals("Delete") || label.equals("New")) && w < 65;
		final boolean suggestionsButton = label.equals("?");
		// The "?" button is drawn as an icon even though it is not in the icon-only set.
		if (icon != null && (iconOnly || suggestionsButton)) {
			if (icon.equals("play") || icon.equals("pause")) {
				JukeIcons.drawPlayback(graphics, icon, cx, cy);
			} else if (icon.equals("edit") || icon.equals("add") || icon.equals("delete")) {
				JukeIcons.drawAction(graphics, icon, cx, cy);
			} else {
				JukeIcons.draw(graphics, icon, cx - 16, cy - 16, 32);
			}
			if (repeatEnabled) {
				// Small badge marking repeat-one or repeat-all
				graphics.m_280509_(cx - 4, cy - 4, cx + 4, cy + 5, 0xFF17221A);
				final String badge = repeatOne ? "1" : "A";
				graphics.m_280056_(font, badge, cx - font.m_92895_(badge) / 2, cy - 4, 0xFFFFFFFF, false);
			}
		} else {
			// Otherwise the icon sits beside the text: 22 pixels are reserved for it, 16 for Queue
			// and none without an icon, and the text is cut to fit what is left after 8 pixels of
			// padding.
			final int iconWidth = icon == null ? 0 : label.equals("Queue") ? 16 : 22;
			final String text = font.m_92834_(label, Math.max(0, w - 8 - iconWidth));
			// Text and icon are centred as one group; a text width of 40, an icon of 22 and a
			// centre of 100 give left 69 and text at 91.
			final int left = cx - (font.m_92895_(text) + iconWidth) / 2;
			if (icon != null) {
				if (icon.equals("play")) {
					JukeIcons.drawPlayback(graphics, icon, left + 8, cy);
				} else if (icon.equals("edit") || icon.equals("add") || icon.equals("delete")) {
					JukeIcons.drawAction(graphics, icon, left + (label.equals("Queue") ? 6 : 8), cy);
				} else {
					JukeIcons.draw(graphics, icon, left - 4, cy - 12, 24);
				}
			}
			graphics.m_280056_(font, text, left + iconWidth, cy - 4, textColor, true);
		}
	}

	/**
	 * Checks in order, by exact or prefix match, so "?" and any label starting with "Play" win
	 * first; null means the button is drawn as text only.
	 */
	private static String iconFor(final String label) {
		if (label.equals("?")) return "suggestions";
		if (label.startsWith("Play")) return "play";
		if (label.equals("Pause")) return "pause";
		if (label.equals("<<")) return "previous";
		if (label.equals(">>")) return "next";
		if (label.startsWith("Shuffle") || label.equals("S") || label.equals("S*")) return "shuffle";
		if (label.startsWith("Repeat") || label.equals("R") || label.equals("RA") || label.equals("R1")) return "repeat";
		if (label.equals("Rename")) return "edit";
		if (label.equals("Delete")) return "delete";
		if (label.startsWith("Done")) return "checkmark";
		if (label.equals("New") || label.startsWith("Add ") || label.equals("Songs") || label.equals("Album") || label.equals("Queue")) return "add";
		return null;
	}
}
