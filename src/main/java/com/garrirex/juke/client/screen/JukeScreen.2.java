package com.garrirex.juke.client.screen;
import com.mojang.math.Axis;
import com.garrirex.juke.client.JukeSettings;
import com.garrirex.juke.client.music.JukeArtists;
import com.garrirex.juke.client.music.JukeLocalMusic;
import com.garrirex.juke.client.music.JukeMusicLibrary;
import com.garrirex.juke.client.music.JukeMusicPlayer;
import com.garrirex.juke.client.music.JukeReplayInsights;
import com.garrirex.juke.client.music.JukeSuggestions;
import com.garrirex.juke.client.music.JukeTrack;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public final class JukeScreen extends Screen {
	private View view;
	private int trackScroll;
	private String selectedArtistId = "c418";
	private View artistReturnView = View.SUGGESTIONS;
	private int artistProfileScroll;
	private String localQuery = "";
	private String localPath = "";
	private JukeReplayInsights.Metric insightsMetric = JukeReplayInsights.Metric.ACCESSES;
	private String insightsTrackId;
	private long insightsRevision = -1L;
	private List<JukeTrack> insightsRanking = List.of();
	private List<JukeReplayInsights.Moment> insightsMoments = List.of();

	private void drawSuggestionCover(
		final GuiGraphics graphics,
		final JukeSuggestions.Suggestion item,
		final int x,
		final int y,
		final int size
	) {
		if (this.isSuggestionCurrent(item) && JukeSettings.ANIMATIONS.get()) {
			// Spin the cover of the playing suggestion around its centre, like a record
			graphics.m_280168_().m_85836_();
			// The pose is moved to the cover centre and the art is drawn at minus half the size,
			// so the rotation and the 0.7 scale pivot on the centre rather than the corner.
			graphics.m_280168_().m_252880_(x + size / 2.0F, y + size / 2.0F, 0.0F);
			graphics.m_280168_()
				.m_252781_(Axis.f_252403_.m_252977_((float)(JukeMusicPlayer.getElapsedTime() * 22.5 % 360.0)));
			graphics.m_280168_().m_85841_(0.7F, 0.7F, 1.0F);
			this.drawSuggestionCoverArt(graphics, item, -size / 2, -size / 2, size);
			// The pop must pair with the push above, or the transform leaks into everything drawn
			// afterwards.
			graphics.m_280168_().m_85849_();
		} else {
			this.drawSuggestionCoverArt(graphics, item, x, y, size);
		}
	}

	private JukeArtists.Artist suggestionArtist(final JukeSuggestions.Suggestion item) {
		// This returns the first artist whose name appears anywhere in the title. It returns null
		// when none matches, so callers must handle a missing artist.
		return JukeArtists.ALL.stream().filter(artist -> item.title().contains(artist.name())).findFirst().orElse(null);
	}

	private void drawArtistPortrait(
		final GuiGraphics graphics,
		final JukeArtists.Artist artist,
		final int x,
		final int y,
		final int size
	) {
		JukeCovers.drawCircle(
			graphics,
			new ResourceLocation("jukeplus", "textures/gui/artists/" + artist.id() + ".png"),
			x,
			y,
			size
		);
	}

	private void openArtist(final String id) {
		// The return view is only recorded when entering from another view. Opening a second
		// artist from an artist profile keeps Back pointing at the view that first opened an
		// artist.
		if (this.view != View.ARTIST) {
			this.artistReturnView = this.view;
		}

		this.selectedArtistId = id;
		this.artistProfileScroll = 0;
		this.view = View.ARTIST;
		this.trackScroll = 0;
		// The widgets are rebuilt because each view adds its own controls.
		this.m_232761_();
	}

	private int artistPortraitSize(final Layout layout) {
		return this.artistProfileLayout(layout).portraitSize();
	}

	private JukeArtistProfileLayout artistProfileLayout(final Layout layout) {
		return JukeArtistProfileLayout.of(layout.albumW, layout.panelH, JukeArtists.musicLinks(this.selectedArtistId).size());
	}

	private List<JukeTrack> localTracks() {
		return this.filterTracks(JukeLocalMusic.tracks(), this.localQuery);
	}

	private void addLocalControls(final Layout layout) {
		this.m_142416_(
			Button.m_253074_(Component.m_237113_("Import files..."), button -> JukeLocalMusic.chooseFiles())
				.m_252987_(layout.albumX, layout.panelTop, layout.albumW, 20)
				.m_257505_(Tooltip.m_257550_(Component.m_237113_("Choose MP3, OGG Vorbis, WAV, AIFF or AU files")))
				.build(JukeButton::new)
		);
		this.m_142416_(
			Button.m_253074_(Component.m_237113_("Open folder"), button -> {
				try {
					Files.createDirectories(JukeLocalMusic.folder());
					Util.m_137581_().m_137644_(JukeLocalMusic.folder().toFile());
				} catch (Exception exception) {
					this.showToast("Couldn't open the local music folder");
				}
			})
				.m_252987_(layout.albumX, layout.panelTop + 22, layout.albumW, 20)
				.build(JukeButton::new)
		);
		this.m_142416_(
			Button.m_253074_(Component.m_237113_("Scan folder"), button -> JukeLocalMusic.scan())
				.m_252987_(layout.albumX, layout.panelTop + 44, layout.albumW, 20)
				.m_257505_(Tooltip.m_257550_(Component.m_237113_("Import audio dropped into the local music folder")))
				.build(JukeButton::new)
		);
		// The paste-path box and its import button appear only when the panel is at least 138
		// tall. drawLocal uses the same threshold to move the status text from 68 down to 112.
		if (layout.panelH >= 138) {
			this.addFilterBox(layout.albumX, layout.panelTop + 68, layout.albumW, "Or paste a file path...", this.localPath, value -> this.localPath = value, false);
			this.m_142416_(Button.m_253074_(Component.m_237113_("Import path"), button -> {
				try {
					String path = this.localPath.strip();
					// Accept paths pasted with surrounding quotes
					if (path.startsWith("\"") && path.endsWith("\"") && path.length() > 1) {
						path = path.substring(1, path.length() - 1);
					}

					if (!path.isBlank()) {
						// An invalid path throws from Path.of and falls into the toast below. A
						// blank field does nothing.
						JukeLocalMusic.importFiles(List.of(Path.of(path)));
					}
				} catch (Exception exception) {
					this.showToast("Enter a valid audio file path");
				}
			}).m_252987_(layout.albumX, layout.panelTop + 90, layout.albumW, 20).build(JukeButton::new));
		}

		this.addFilterBox(layout.trackX, layout.panelTop, layout.trackW, "Search local songs...", this.localQuery, value -> {
			this.localQuery = value;
			// The scroll is reset on every keystroke so that a shorter filtered list never starts
			// past its end.
			this.trackScroll = 0;
		}, false);
	}

	private void drawLocal(final GuiGraphics graphics, final Layout layout, final int mouseX, final int mouseY) {
		int statusTop = layout.panelTop + (layout.panelH >= 138 ? 112 : 68);
		graphics.m_280588_(layout.albumX, statusTop, layout.albumX + layout.albumW, layout.panelTop + layout.panelH);
		graphics.m_280554_(
			this.f_96547_,
			Component.m_237113_(JukeLocalMusic.status()),
			layout.albumX + 4,
			statusTop + 2,
			Math.max(1, layout.albumW - 8),
			JukeLocalMusic.busy() ? -11159041 : -3355444
		);
		graphics.m_280618_();
		List<JukeTrack> tracks = this.localTracks();
		if (tracks.isEmpty()) {
			graphics.m_280554_(
				this.f_96547_,
				Component.m_237113_(
					JukeLocalMusic.busy()
						? "Preparing your local music..."
						: "No local songs here yet. Import files, or open the folder, drop in music and scan it. Supports MP3, OGG Vorbis, WAV, AIFF and AU."
				),
				layout.trackX + 6,
				layout.panelTop + 32,
				Math.max(1, layout.trackW - 12),
				-3355444
			);
		}

		this.drawGenericTrackList(graphics, layout, mouseX, mouseY, layout.panelTop + 24, layout.panelTop + layout.panelH, tracks, false, true, false);
	}

	private boolean clickLocal(final double mouseX, final double mouseY, final Layout layout) {
		List<JukeTrack> tracks = this.localTracks();
		int index = this.trackIndexAt(mouseX, mouseY, layout, layout.panelTop + 24, tracks.size());
		if (index < 0) {
			return false;
		} else {
			// The right edge of a row is the add-to-queue button
			if (mouseX >= layout.trackX + layout.trackW - 28) {
				this.enqueue(tracks.get(index).id());
			} else {
				JukeMusicPlayer.playPlaylist(tracks, index, "Local Files");
			}

			return true;
		}
	}

	private String insightsLabel(final JukeReplayInsights.Metric metric) {
		return switch (metric) {
			case ACCESSES -> "Most accessed";
			case PLAYS -> "Most played";
			case REPLAYS -> "Replayed parts";
		};
	}

	/**
	 * The cached ranking and moments are rebuilt only when the stats revision moves or the cached
	 * revision has been reset to -1. Anything that changes the metric or the selected track must
	 * reset the revision, or the old lists stay on screen.
	 */
	private void refreshInsights() {
		long revision = JukeReplayInsights.revision();
		if (revision != this.insightsRevision) {
			this.insightsRevision = revision;
			this.insightsRanking = JukeReplayInsights.ranked(this.insightsMetric);
			this.insightsMoments = this.insightsTrackId == null ? List.of() : JukeReplayInsights.moments(this.insightsTrackId);
		}
	}

	private void addInsightsControls(final Layout layout) {
		this.refreshInsights();
		int index = 0;

		for (JukeReplayInsights.Metric metric : JukeReplayInsights.Metric.values()) {
			Button button = this.m_142416_(
				Button.m_253074_(Component.m_237113_(this.insightsLabel(metric)), pressed -> {
					this.insightsMetric = metric;
					this.insightsTrackId = null;
					// Setting the revision to -1 forces the next refreshInsights to rebuild the
					// ranking and moments for the new metric, even if the stored stats have not
					// changed.
					this.insightsRevision = -1L;
					this.trackScroll = 0;
					this.m_232761_();
				})
					.m_252987_(layout.albumX, layout.panelTop + index++ * 24, layout.albumW, 20)
					.build(JukeButton::new)
			);
			// Only the selected metric's button is disabled, and only while the ranking is shown.
			// Once a song is open all three stay active, so pressing the current metric also
			// leaves the song's detail view.
			button.f_93623_ = metric != this.insightsMetric || this.insightsTrackId != null;
		}

		if (this.insightsTrackId != null) {
			int half = (layout.trackW - 4) / 2;
			this.m_142416_(Button.m_253074_(Component.m_237113_("Back"), button -> {
				this.insightsTrackId = null;
				this.insightsRevision = -1L;
				this.trackScroll = 0;
				this.m_232761_();
			}).m_252987_(layout.trackX, layout.panelTop, half, 20).build(JukeButton::new));
			this.m_142416_(
				Button.m_253074_(Component.m_237113_("Play"), button -> JukeMusicPlayer.play(this.insightsTrackId))
					.m_252987_(layout.trackX + half + 4, layout.panelTop, layout.trackW - half - 4, 20)
					.build(JukeButton::new)
			);
		}
	}

	private void drawInsights(final GuiGraphics graphics, final Layout layout, final int mouseX, final int mouseY) {
		this.refreshInsights();
		int bottom = layout.panelTop + layout.panelH;
		graphics.m_280588_(layout.albumX, layout.panelTop + 74, layout.albumX + layout.albumW, bottom);
		int y = layout.panelTop + 78;
		String explanation = switch (this.insightsMetric) {
			case ACCESSES -> "Songs you choose to play. Click a song to explore its replayed moments.";
			case PLAYS -> "A play counts after five seconds of listening. Pauses and seeks don't add plays.";
			case REPLAYS -> "Timestamps appear after at least 3 seek-bar clicks on the same second. Open a song to replay a timestamp or remove it with X.";
		};
		if (this.compactMode()) {
			explanation = switch (this.insightsMetric) {
				case ACCESSES -> "Your song selections. Click a song for moments.";
				case PLAYS -> "Plays count after 5 seconds of listening.";
				case REPLAYS -> "3 clicks on the same second unlock a timestamp. X removes it.";
			};
		}

		List<FormattedCharSequence> lines = this.insightsTrackId == null
			? this.f_96547_.m_92923_(
				Component.m_237113_(explanation + (this.compactMode() ? " New stats, saved locally." : " Stats start with this update and stay on this PC.")),
				Math.max(1, layout.albumW - 12)
			)
			: List.of();

		for (FormattedCharSequence line : lines) {
			graphics.m_280649_(this.f_96547_, line, layout.albumX + 6, y, -3355444, false);
			y += 10;
		}

		if (this.insightsTrackId != null) {
			JukeTrack track = JukeMusicLibrary.allTracks().stream().filter(t -> t.id().equals(this.insightsTrackId)).findFirst().orElse(null);
			if (track != null) {
				this.drawAlbumIcon(graphics, JukeMusicLibrary.albumById(track.albumId()), layout.albumX + 6, y, 24);
				graphics.m_280056_(
					this.f_96547_,
					this.f_96547_.m_92834_(track.title(), Math.max(1, layout.albumW - 40)),
					layout.albumX + 36,
					y + 2,
					-1,
					false
				);
				graphics.m_280056_(
					this.f_96547_,
					this.f_96547_.m_92834_(track.artist(), Math.max(1, layout.albumW - 40)),
					layout.albumX + 36,
					y + 13,
					-3355444,
					false
				);
				JukeReplayInsights.Stats stats = JukeReplayInsights.stats(track.id());
				graphics.m_280056_(this.f_96547_, stats.accesses + " selections", layout.albumX + 6, y + 30, -3355444, false);
				graphics.m_280056_(this.f_96547_, stats.plays + " plays", layout.albumX + 6, y + 40, -3355444, false);
			}
		}

		graphics.m_280618_();
		int top = layout.panelTop + 24;
		graphics.m_280588_(layout.trackX, top, layout.trackX + layout.trackW, bottom);
		int rowH = this.trackRowHeight();
		int size = this.insightsTrackId == null ? this.insightsRanking.size() : this.insightsMoments.size();
		int visible = Math.max(1, (bottom - top) / rowH);
		// Scroll is clamped to between 0 and size minus the visible row count, so lists shorter
		// than one page never scroll. At least one row is always treated as visible, even on a
		// tiny panel.
		this.trackScroll = Math.max(0, Math.min(this.trackScroll, Math.max(0, size - visible)));
		if (size == 0) {
			graphics.m_280554_(
				this.f_96547_,
				Component.m_237113_(
					this.insightsTrackId == null
						? (
							this.insightsMetric == JukeReplayInsights.Metric.REPLAYS
								? "Click the same second on a song's seek bar at least 3 times to show it here."
								: "Your listening will appear here. Choose a song and enjoy a little music."
						)
						: "No timestamps with 3 clicks yet. Click the same second on this song's seek bar at least 3 times."
				),
				layout.trackX + 6,
				top + 8,
				Math.max(1, layout.trackW - 12),
				-3355444
			);
		}

		for (int i = this.trackScroll; i < Math.min(size, this.trackScroll + visible); i++) {
			int rowY = top + (i - this.trackScroll) * rowH;
			boolean hover = inside(mouseX, mouseY, layout.trackX, rowY, layout.trackW, rowH);
			graphics.m_280509_(layout.trackX, rowY, layout.trackX + layout.trackW, rowY + rowH - 1, hover ? 1211314995 : 537923600);
			if (this.insightsTrackId == null) {
				JukeTrack track = this.insightsRanking.get(i);
				this.drawAlbumIcon(graphics, JukeMusicLibrary.albumById(track.albumId()), layout.trackX + 4, rowY + 2, 18);
				String count = Long.toString(JukeReplayInsights.stats(track.id()).value(this.insightsMetric));
				int countW = this.f_96547_.m_92895_(count);
				int textX = layout.trackX + 27;
				int textW = Math.max(1, layout.trackW - 43 - countW);
				graphics.m_280056_(this.f_96547_, this.f_96547_.m_92834_(i + 1 + ". " + track.title(), textW), textX, rowY + 2, -1, false);
				graphics.m_280056_(this.f_96547_, this.f_96547_.m_92834_(track.artist(), textW), textX, rowY + 12, -3355444, false);
				graphics.m_280056_(this.f_96547_, count, layout.trackX + layout.trackW - countW - 6, rowY + 7, -11159041, false);
			} else {
				JukeReplayInsights.Moment moment = this.insightsMoments.get(i);
				// Bars are scaled against the first moment's replay count
				long max = this.insightsMoments.get(0).replays();
				int bar = (int)((double)(layout.trackW - 30) * moment.replays() / max);
				graphics.m_280509_(layout.trackX + 4, rowY + rowH - 4, layout.trackX + 4 + bar, rowY + rowH - 2, -10176118);
				String range = formatDuration(moment.seconds());
				String count = moment.replays() + "x";
				graphics.m_280056_(this.f_96547_, range, layout.trackX + 6, rowY + 4, -1, false);
				graphics.m_280056_(this.f_96547_, count, layout.trackX + layout.trackW - this.f_96547_.m_92895_(count) - 30, rowY + 4, -3355444, false);
				int removeX = layout.trackX + layout.trackW - 22;
				this.drawRemoveButton(graphics, removeX, rowY + 1, 22, Math.min(20, rowH - 2), mouseX, mouseY);
			}
		}

		graphics.m_280618_();
	}

	private void drawRemoveButton(final GuiGraphics graphics, final int x, final int y, final int width, final int height, final int mouseX, final int mouseY) {
		// Render-only button; clicks are handled in clickInsights
		Button.m_253074_(Component.m_237113_("X"), button -> {
		}).m_252987_(x, y, width, height).m_253136_().m_88315_(graphics, mouseX, mouseY, 0.0F);
	}

	private boolean clickInsights(final double mouseX, final double mouseY, final Layout layout) {
		this.refreshInsights();
		// Rows below the last fully visible row are not clickable. With a panel height of 124 and
		// 20-pixel rows, 5 rows fit, and clicks from panelTop + 124 downward are ignored.
		int visible = Math.max(1, (layout.panelH - 24) / this.trackRowHeight());
		if (mouseY >= layout.panelTop + 24 + visible * this.trackRowHeight()) {
			return false;
		} else {
			int size = this.insightsTrackId == null ? this.insightsRanking.size() : this.insightsMoments.size();
			int index = this.trackIndexAt(mouseX, mouseY, layout, layout.panelTop + 24, size);
			if (index < 0) {
				return false;
			} else {
				if (this.insightsTrackId == null) {
					this.insightsTrackId = this.insightsRanking.get(index).id();
					this.insightsRevision = -1L;
					this.trackScroll = 0;
					this.m_232761_();
				} else if (mouseX >= layout.trackX + layout.trackW - 22) {
					// The X column is the rightmost 22 pixels, matching the remove button drawn in
					// drawInsights.
					JukeReplayInsights.removeMoment(this.insightsTrackId, this.insightsMoments.get(index).seconds());
					// The moment is refreshed before clamping so that the scroll limit uses the
					// shortened list. Without this a scroll offset left past the end would show an
					// empty tail.
					this.refreshInsights();
					this.clampTrackScroll();
				} else {
					JukeMusicPlayer.playAt(this.insightsTrackId, this.insightsMoments.get(index).seconds());
				}

				return true;
			}
		}
	}

	private void addArtistControls(final Layout layout) {
		this.m_142416_(Button.m_253074_(Component.m_237113_("Back"), button -> {
			this.view = this.artistReturnView;
			this.trackScroll = 0;
			this.m_232761_();
		}).m_252987_(layout.albumX, layout.panelTop, layout.albumW, 20).build(JukeButton::new));
		JukeArtists.Artist artist = JukeArtists.byId(this.selectedArtistId);
		this.m_142416_(
			Button.m_253074_(Component.m_237113_("Play artist"), button -> JukeMusicPlayer.playPlaylist(JukeArtists.tracks(artist.id()), 0, artist.name()))
				.m_252987_(layout.trackX, layout.panelTop, layout.trackW, 20)
				.build(JukeButton::new)
		);
		List<JukeSuggestions.Suggestion> mixes = JukeArtists.mixes(artist.id());
		String[] labels = new String[]{"Daily mix", "Calm mix", "Deep cuts"};
		JukeArtistProfileLayout profile = this.artistProfileLayout(layout);
		// The profile scroll is clamped before any button is placed, so a shrunk window or a
		// different artist cannot leave buttons offset by a scroll the content no longer has.
		this.artistProfileScroll = profile.clampScroll(this.artistProfileScroll);
		int y = layout.panelTop + 24 + profile.mixesTop() - this.artistProfileScroll;

		for (int i = 0; i < mixes.size(); i++) {
			// Buttons scrolled out of the profile viewport are not added at all, so they cannot be
			// clicked through the clipped area. Mix rows are 22 pixels apart, which leaves a
			// 2-pixel gap between 20-pixel buttons.
			if (profile.buttonVisible(profile.mixesTop() + i * 22, this.artistProfileScroll)) {
				JukeSuggestions.Suggestion mix = mixes.get(i);
				this.m_142416_(
					Button.m_253074_(Component.m_237113_(labels[i]), button -> JukeMusicPlayer.playPlaylist(mix.tracks(), 0, mix.title()))
						.m_252987_(layout.albumX, y + i * 22, layout.albumW, 20)
						.build(JukeButton::new)
				);
			}
		}

		List<JukeArtists.MusicLink> links = JukeArtists.musicLinks(artist.id());

		for (int i = 0; i < links.size(); i++) {
			int offset = profile.linksTop() + i * 22;
			if (profile.buttonVisible(offset, this.artistProfileScroll)) {
				JukeArtists.MusicLink link = links.get(i);
				this.m_142416_(
					Button.m_253074_(Component.m_237113_(link.label()), button -> Util.m_137581_().m_137646_(link.url()))
						.m_252987_(layout.albumX, layout.panelTop + 24 + offset - this.artistProfileScroll, layout.albumW - 4, 20)
						.m_257505_(Tooltip.m_257550_(Component.m_237113_("Open in browser: " + link.url())))
						.build(JukeButton::new)
				);
			}
		}
	}

	private void drawArtist(final GuiGraphics graphics, final Layout layout, final int mouseX, final int mouseY) {
		JukeArtists.Artist artist = JukeArtists.byId(this.selectedArtistId);
		int size = this.artistPortraitSize(layout);
		JukeArtistProfileLayout profile = this.artistProfileLayout(layout);
		int viewportTop = layout.panelTop + 24;
		int y = viewportTop - this.artistProfileScroll;
		graphics.m_280588_(layout.albumX, viewportTop, layout.albumX + layout.albumW, layout.panelTop + layout.panelH);
		this.drawArtistPortrait(graphics, artist, layout.albumX + (layout.albumW - size) / 2, y, size);
		graphics.m_280137_(this.f_96547_, artist.name(), layout.albumX + layout.albumW / 2, y + size + 4, -1);
		graphics.m_280137_(
			this.f_96547_, JukeArtists.tracks(artist.id()).size() + " songs", layout.albumX + layout.albumW / 2, y + size + 15, -3355444
		);
		int headingY = y + profile.linksTop() - 12;
		graphics.m_280509_(layout.albumX, headingY - 3, layout.albumX + layout.albumW - 4, headingY - 2, -8947849);
		graphics.m_280056_(this.f_96547_, "Listen on", layout.albumX + 4, headingY, -3355444, true);
		graphics.m_280618_();
		if (profile.maxScroll() > 0) {
			// Scrollbar for the artist profile column
			int railX = layout.albumX + layout.albumW - 2;
			// The thumb height is the viewport's share of the content, but never less than 8. With
			// a 100-pixel viewport and 250 of content it is 40. The thumb then travels the
			// remaining 60 pixels in proportion to scroll over maxScroll.
			int thumbH = Math.max(8, profile.viewportHeight() * profile.viewportHeight() / profile.contentHeight());
			int thumbY = viewportTop + (profile.viewportHeight() - thumbH) * this.artistProfileScroll / profile.maxScroll();
			graphics.m_280509_(railX, viewportTop, railX + 2, layout.panelTop + layout.panelH, -12303292);
			graphics.m_280509_(railX, thumbY, railX + 2, thumbY + thumbH, -3355444);
		}

		this.drawGenericTrackList(graphics, layout, mouseX, mouseY, layout.panelTop + 24, layout.panelTop + layout.panelH, JukeArtists.tracks(artist.id()), false, true, false);
	}

	private record Layout(int sidebarX, int albumX, int trackX, int albumW, int trackW, int panelTop, int panelH) {
	}

	private enum View {
		ALBUMS,
		PLAYLISTS,
		QUEUE,
		SEARCH,
		SETTINGS,
		HOME,
		SUGGESTIONS,
		ARTIST,
		INSIGHTS,
		LOCAL
	}
}
