package com.garrirex.juke.client.screen;

import com.garrirex.juke.client.music.JukeAlbum;
import com.garrirex.juke.client.music.JukeArtists;
import com.garrirex.juke.client.music.JukeListeningHistory;
import com.garrirex.juke.client.music.JukeMusicLibrary;
import com.garrirex.juke.client.music.JukeMusicPlayer;
import com.garrirex.juke.client.music.JukePlaylist;
import com.garrirex.juke.client.music.JukePlaylistManager;
import com.garrirex.juke.client.music.JukeQueueManager;
import com.garrirex.juke.client.music.JukeSuggestions;
import com.garrirex.juke.client.music.JukeTrack;
import com.garrirex.juke.client.music.JukeTrackInfo;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class JukeScreen extends Screen {
  private enum View { ALBUMS, PLAYLISTS, QUEUE, SEARCH, SETTINGS, HOME, SUGGESTIONS, ARTIST, INSIGHTS, LOCAL }

  private record Layout(int sidebarX, int albumX, int trackX, int albumW, int trackW, int panelTop, int panelH) {}

  private View view;
  private String browsedAlbumId;
  private int trackScroll;
  private int albumScroll;
  private boolean customSongs;
  private int homeAlbumPage;
  private int recentScroll;
  private int suggestionScroll;
  private boolean suggestionDetails;
  private String selectedSuggestionId = "daily_mix";
  private String selectedArtistId = "c418";
  private EditBox searchBox;
  private String searchQuery = "";
  private String searchDetailsTrackId;
  private String albumSearchQuery = "";
  private String albumTrackSearchQuery = "";
  private String toastMessage = "";
  private long toastUntil;
  private final long animationStartedAt = System.nanoTime();
  private boolean seeking;
  private float seekPreview;
  private JukeTrack seekTrack;
  private final JukeSuggestions.Suggestion homeFeature;
  private final List<JukeTrack> dailyMix;
  private final JukeSuggestions.Suggestion homeDailyMix;

  private boolean clickArtist(double mouseX, double mouseY, Layout layout) {
    var tracks = JukeArtists.tracks(selectedArtistId);
    int index = trackIndexAt(mouseX, mouseY, layout, layout.panelTop + 24, tracks.size());
    if (index < 0) return false;
    // The rightmost 28 pixels of a row are the enqueue button. The rest of the row starts playback
    // from that track.
    if (mouseX >= layout.trackX + layout.trackW - 28) enqueue(tracks.get(index).id());
    else JukeMusicPlayer.playPlaylist(tracks, index, JukeArtists.byId(selectedArtistId).name());
    return true;
  }

  private boolean isSuggestionCurrent(JukeSuggestions.Suggestion item) {
    // Matches by title against the playback context name, so two suggestions with the same title
    // both show as current.
    return JukeMusicPlayer.hasCurrentTrack() && item.title().equals(JukeMusicPlayer.getPlaybackContextName());
  }

  private int suggestionAccent(JukeSuggestions.Suggestion item) {
    if (item.id().equals("nether_mix") || item.id().equals("intense_mix")) return 0xFFCA9365;
    if (item.id().endsWith("_day")) return 0xFFD3BD79;
    // The order of these checks matters: nether_mix and intense_mix are tested first, so they get
    // the warm accent rather than the generic mix accent.
    if (item.id().endsWith("_mix") || item.id().equals("daily_mix")) return 0xFF7EAE8B;
    return 0xFFB0A0C7;
  }

  private void drawSuggestionCoverArt(GuiGraphics graphics, JukeSuggestions.Suggestion item, int x, int y, int size) {
    var albums = item.tracks().stream().map(track -> JukeMusicLibrary.albumById(track.albumId())).distinct().limit(4).toList();
    if (albums.isEmpty()) return;
    // A single album, or a single track, gets one full-size cover instead of a 2x2 grid.
    if (albums.size() == 1 || item.tracks().size() == 1) {
      drawAlbumIcon(graphics, albums.get(0), x, y, size);
      return;
    }
    int half = size / 2;
    for (int i = 0; i < 4; i++) {
      // With fewer than four distinct albums, the indices cycle to fill all four quadrants.
      // Example: 3 albums fill the quadrants in the order 0, 1, 2, 0.
      drawAlbumIcon(graphics, albums.get(i % albums.size()), x + (i % 2) * half, y + (i / 2) * half, half);
    }
  }

  private JukeSuggestionCards.Card suggestionCardAt(double mouseX, double mouseY, Layout layout) {
    int top = layout.panelTop + 24;
    // Card hit tests use coordinates relative to the feed origin, shifted by suggestionScroll
    // because the cards are laid out in unscrolled space.
    if (!inside(mouseX, mouseY, layout.albumX, top, suggestionFeedWidth(layout), layout.panelH - 24)) return null;
    return suggestionFeed(layout).cards().stream()
      .filter(card -> card.contains(mouseX - layout.albumX, mouseY - top + suggestionScroll))
      .findFirst()
      .orElse(null);
  }

  private boolean clickSuggestions(double mouseX, double mouseY, Layout layout) {
    int top = layout.panelTop + 24;
    if (!suggestionDetails) {
      JukeSuggestionCards.Card card = suggestionCardAt(mouseX, mouseY, layout);
      if (card == null) return false;
      // Artist cards carry "artist:" and the artist id. Substring 7 drops exactly that prefix.
      if (card.id().startsWith("artist:")) {
        openArtist(card.id().substring(7));
        return true;
      }
      int artX = layout.albumX + card.x() + (card.width() - card.artSize()) / 2;
      int artY = top + card.y() - suggestionScroll + 6;
      // The 20 by 20 square in the cover's lower right corner acts as a play button. A click
      // anywhere else on the card opens its track list instead.
      if (inside(mouseX, mouseY, artX + card.artSize() - 20, artY + card.artSize() - 20, 20, 20)) playSuggestion(card.id());
      else {
        selectedSuggestionId = card.id();
        suggestionDetails = true;
        trackScroll = 0;
        // Rebuilds the widgets so the detail view gets its own controls.
        m_232761_();
      }
      return true;
    }
    var selected = selectedSuggestion();
    int index = trackIndexAt(mouseX, mouseY, layout, top, selected.tracks().size());
    if (index < 0) return false;
    if (mouseX >= layout.trackX + layout.trackW - 28) enqueue(selected.tracks().get(index).id());
    else JukeMusicPlayer.playPlaylist(selected.tracks(), index, selected.title());
    return true;
  }

  private void addHomeControls(Layout layout) {
    int y = denseHome(layout)
      ? layout.panelTop + 40
      : layout.panelTop + featuredCoverSize(layout) + homeDetailsOffset(layout);
    int half = (layout.albumW - 4) / 2;
    m_142416_(Button.m_253074_(Component.m_237113_("Play"), b -> playHomeFeature())
      .m_252987_(layout.albumX, y, half, 20).build(JukeButton::new));
    m_142416_(Button.m_253074_(Component.m_237113_("Queue"), b -> {
      for (JukeTrack track : homeFeature.tracks()) JukeQueueManager.addTrack(track.id());
      toastMessage = homeFeature.title() + " added to queue";
      // The toast lasts 2 seconds in nanoseconds. showToast uses 2.5 seconds instead.
      toastUntil = System.nanoTime() + 2_000_000_000L;
    }).m_252987_(layout.albumX + half + 4, y, half, 20).build(JukeButton::new));

    m_142416_(Button.m_253074_(Component.m_237113_("Play mix"),
      b -> JukeMusicPlayer.playPlaylist(dailyMix, 0, homeMixTitle()))
      .m_252987_(layout.trackX + 6, layout.panelTop + 16, layout.trackW - 12, 20).build(JukeButton::new));

    int pageSize = homeAlbumPageSize();
    int pages = (JukeMusicLibrary.ALBUMS.size() + pageSize - 1) / pageSize;
    // Clamps a page index left over from a larger layout. Example: 10 albums with pageSize 4 gives
    // pages = (10 + 3) / 4 = 3, so the index is at most 2.
    homeAlbumPage = Math.min(homeAlbumPage, pages - 1);
    int first = homeAlbumPage * pageSize;
    int count = Math.min(pageSize, JukeMusicLibrary.ALBUMS.size() - first);
    for (int i = 0; i < count; i++) {
      JukeAlbum album = JukeMusicLibrary.ALBUMS.get(first + i);
      int cardY = homeAlbumY(layout) + (i / 2) * (spaciousHome() ? 26 : 22);
      // A lone album in the last row, on an even index, stretches across both columns instead of
      // leaving a gap.
      int cardWidth = i == count - 1 && i % 2 == 0 ? layout.albumW : half;
      // Cards that would run past the panel bottom are not added, and neither is anything after
      // them.
      if (cardY + 20 > layout.panelTop + layout.panelH) break;
      // Narrow columns under 85 pixels swap known long album titles for short labels.
      String title = half < 85 ? switch (album.id()) {
        case "music_discs" -> "Discs";
        case "caves_cliffs" -> "Caves";
        case "wild_update" -> "Wild";
        case "trails_tales" -> "Trails";
        default -> album.title();
      } : album.title();
      m_142416_(Button.m_253074_(Component.m_237113_(title), b -> {
        view = View.ALBUMS;
        customSongs = false;
        albumSearchQuery = "";
        albumTrackSearchQuery = "";
        browsedAlbumId = album.id();
        // Scrolls the album list near the start of the home page just left, but never past the
        // last position that still fills the visible rows.
        albumScroll = Math.min(first, Math.max(0, JukeMusicLibrary.ALBUMS.size() - visibleAlbumRows(layout)));
        trackScroll = 0;
        m_232761_();
      }).m_252987_(layout.albumX + (i % 2) * (half + 4), cardY, cardWidth, 20).build(JukeButton::new));
    }
    if (pages > 1) {
      // Places the pager under the last card row, using the compact 22-pixel pitch.
      int pageY = homeAlbumY(layout) + ((count + 1) / 2) * 22;
      m_142416_(Button.m_253074_(Component.m_237113_("More albums " + (homeAlbumPage + 1) + "/" + pages), b -> {
        // Wraps from the last page back to the first.
        homeAlbumPage = (homeAlbumPage + 1) % pages;
        m_232761_();
      }).m_252987_(layout.albumX, pageY, layout.albumW, 20).build(JukeButton::new));
    }
  }

  private void drawHome(GuiGraphics graphics, Layout layout, int mouseX, int mouseY) {
    int rightEdge = layout.trackX + layout.trackW;
    int dividerY = homeRecentTop(layout);
    graphics.m_280509_(layout.trackX - 2, layout.panelTop - 2, rightEdge + 2, dividerY - 22, 0x48000000);
    graphics.m_280509_(layout.trackX - 2, layout.panelTop - 2, rightEdge + 2, layout.panelTop + 12, 0xB0233A2B);
    graphics.m_280509_(layout.trackX - 2, layout.panelTop - 2, layout.trackX + 2, dividerY - 22, 0xFF7EAE8B);
    graphics.m_280509_(layout.trackX - 2, dividerY - 19, rightEdge + 2, dividerY - 18, 0xFF777777);

    graphics.m_280509_(layout.trackX - 2, dividerY - 14, rightEdge + 2, layout.panelTop + layout.panelH, 0x48000000);
    graphics.m_280509_(layout.trackX - 2, dividerY - 14, rightEdge + 2, dividerY + 3, 0xB03D3625);
    graphics.m_280509_(layout.trackX - 2, dividerY - 14, layout.trackX + 2, layout.panelTop + layout.panelH, 0xFFD3BD79);

    JukeTrack featuredTrack = homeFeature.tracks().get(0);
    JukeAlbum featuredAlbum = JukeMusicLibrary.albumById(featuredTrack.albumId());
    int cover = featuredCoverSize(layout);
    int coverX = denseHome(layout)
      ? layout.albumX + 4
      : layout.albumX + (layout.albumW - cover) / 2;
    int coverY = layout.panelTop + 4;
    boolean hoveringCover = inside(mouseX, mouseY, coverX, coverY, cover, cover);
    graphics.m_280509_(coverX - 2, coverY - 2, coverX + cover + 2, coverY + cover + 2,
      hoveringCover ? 0xFF55B9FF : 0x60484848);
    drawSpinningCover(graphics, featuredAlbum, coverX, coverY, cover, true, (System.nanoTime() - animationStartedAt) / 1_000_000_000.0);
    int textX = denseHome(layout) ? coverX + cover + 7 : layout.albumX + 6;
    int textY = denseHome(layout) ? coverY + 4 : coverY + cover + 7;
    int textWidth = layout.albumX + layout.albumW - textX - 4;
    graphics.m_280056_(f_96547_, f_96547_.m_92834_(featuredTrack.title(), textWidth), textX, textY, 0xFFFFFFFF, true);
    if (denseHome(layout) || homeDetailsOffset(layout) >= 44) {
      var info = JukeArtists.byName(featuredTrack.artist());
      int portraitOffset = info == null ? 0 : 12;
      int subtitleY = denseHome(layout) ? textY + 13 : coverY + cover + 20;
      if (info != null) drawArtistPortrait(graphics, info, textX, subtitleY, 9);
      String subtitle = denseHome(layout)
        ? featuredTrack.artist()
        : featuredTrack.artist() + " / " + featuredAlbum.title();
      graphics.m_280056_(f_96547_, f_96547_.m_92834_(subtitle, Math.max(1, textWidth - portraitOffset)),
        textX + portraitOffset, subtitleY, 0xFFCCCCCC, false);
    }

    int albumLabelY = homeAlbumY(layout) - 12;
    if (albumLabelY + 8 <= layout.panelTop + layout.panelH) graphics.m_280056_(f_96547_, "Explore albums", layout.albumX + 6, albumLabelY, 0xFFCCCCCC, false);
    drawGenericTrackList(graphics, layout, mouseX, mouseY, homeMixListTop(layout), homeRecentTop(layout) - 22, dailyMix, false, true, false);

    int recentTop = homeRecentTop(layout);
    graphics.m_280614_(f_96547_, Component.m_237113_("Recently heard").m_130940_(ChatFormatting.BOLD), layout.trackX + 8, recentTop - 10, 0xFFFFFFFF, true);
    var recent = JukeListeningHistory.recentAccesses();
    if (recent.isEmpty()) graphics.m_280554_(f_96547_, Component.m_237113_("Play a song and it will appear here."), layout.trackX + 4, recentTop + 6, layout.trackW - 8, 0xFFCCCCCC);
    else {
      // The shared list renderer scrolls by trackScroll, so swap in the recent list's own offset.
      int oldTrackScroll = trackScroll;
      // Must be restored afterwards so the daily mix list keeps its own scroll offset. Any scroll
      // clamping the renderer applies is written back to recentScroll.
      trackScroll = recentScroll;
      drawGenericTrackList(graphics, layout, mouseX, mouseY, recentTop + 3, layout.panelTop + layout.panelH, recent, false, true, false);
      recentScroll = trackScroll;
      trackScroll = oldTrackScroll;
    }
  }

  private boolean clickHome(double mouseX, double mouseY, Layout layout) {
    int cover = featuredCoverSize(layout);
    int coverX = denseHome(layout)
      ? layout.albumX + 4
      : layout.albumX + (layout.albumW - cover) / 2;
    if (inside(mouseX, mouseY, coverX, layout.panelTop + 4, cover, cover)) {
      playHomeFeature();
      return true;
    }
    if (inside(mouseX, mouseY, layout.trackX, homeRecentTop(layout) + 3, layout.trackW, layout.panelTop + layout.panelH - homeRecentTop(layout) - 3)) {
      var recent = JukeListeningHistory.recentAccesses();
      // Row index counts from the top of the recent list plus recentScroll. Example: with 12-pixel
      // rows and recentScroll 2, a click 30 pixels below the list top lands on row 2 + 30 / 12 =
      // 4.
      int recentIndex = recentScroll + ((int) mouseY - homeRecentTop(layout) - 3) / trackRowHeight();
      // Only whole rows are clickable: this is the bottom of the last fully fitting row, so clicks
      // in the leftover strip below it are ignored.
      int maxVisibleTop = homeRecentTop(layout) + 3 + ((layout.panelTop + layout.panelH - homeRecentTop(layout) - 3) / trackRowHeight()) * trackRowHeight();
      if ((int) mouseY >= maxVisibleTop || recentIndex < 0 || recentIndex >= recent.size()) return false;
      if (mouseX >= layout.trackX + layout.trackW - 28) enqueue(recent.get(recentIndex).id());
      else JukeMusicPlayer.playPlaylist(recent, recentIndex, "Recently heard");
      return true;
    }
    // Below this point lies the gap and heading of the recent list, so daily mix rows must not
    // claim those clicks.
    if (mouseY >= homeRecentTop(layout) - 22) return false;
    int index = trackIndexAt(mouseX, mouseY, layout, homeMixListTop(layout), dailyMix.size());
    if (index < 0) return false;
    if (mouseX >= layout.trackX + layout.trackW - 28) enqueue(dailyMix.get(index).id());
    else JukeMusicPlayer.playPlaylist(dailyMix, index, homeMixTitle());
    return true;
  }

  private void playHomeFeature() {
    JukeMusicPlayer.playPlaylist(homeFeature.tracks(), 0, homeFeature.title());
  }

  private String homeMixTitle() {
    return homeDailyMix.title();
  }

  private int homeRecentTop(Layout layout) {
    return layout.panelTop + Math.max(72, layout.panelH * 60 / 100);
  }

  private int homeMixListTop(Layout layout) {
    return layout.panelTop + 40;
  }

  private boolean spaciousHome() {
    return f_96543_ >= 480 && f_96544_ >= 320;
  }

  private boolean denseHome(Layout layout) {
    return !spaciousHome() && layout.panelH < 180;
  }

  private int featuredCoverSize(Layout layout) {
    if (denseHome(layout)) return 32;
    // Rows are two cards wide, rounded up. Example: 4 albums give (4 + 1) / 2 = 2 rows.
    int albumRows = (Math.min(homeAlbumPageSize(), JukeMusicLibrary.ALBUMS.size()) + 1) / 2;
    int labelsAndRowsHeight = homeDetailsOffset(layout) + (spaciousHome() ? 45 : 35)
      + (albumRows - 1) * (spaciousHome() ? 26 : 22) + 20;
    // Keeps room for the "More albums" pager whenever the albums do not fit on one page.
    if (homeAlbumPageSize() < JukeMusicLibrary.ALBUMS.size()) labelsAndRowsHeight += 24;
    int availableHeight = layout.panelH - labelsAndRowsHeight;
    // The cover takes whatever height is left once the labels and album rows are placed, capped by
    // the column width less margins and never below 12 pixels.
    int responsiveSize = Math.max(12, Math.min(layout.albumW - 12, availableHeight));
    return spaciousHome() ? Math.min(140, responsiveSize) : responsiveSize;
  }

  private int homeAlbumY(Layout layout) {
    if (denseHome(layout)) return layout.panelTop + 76;
    int detailSpacing = spaciousHome() ? 45 : 35;
    return layout.panelTop + featuredCoverSize(layout) + homeDetailsOffset(layout) + detailSpacing;
  }

  private int homeAlbumPageSize() {
    return spaciousHome() ? JukeMusicLibrary.ALBUMS.size() : 4;
  }

  private int homeDetailsOffset(Layout layout) {
    return !spaciousHome() && layout.panelH < 180 ? 28 : 44;
  }

  private int albumPickerRowHeight(Layout layout) {
    // Row height is an even share of the panel below the header, kept between 22 pixels and a
    // maximum of 28 (compact) or 38.
    return Math.max(22, Math.min(compactMode() ? 28 : 38,
      (layout.panelH - 24) / JukeMusicLibrary.allAlbums().size()));
  }

  private float progressAt(double mouseX) {
    // Maps the x position onto the seek bar, which has 8-pixel margins, and clamps it to 0 to 1.
    // The divisor is at least 1, so a narrow window cannot divide by zero.
    return (float) Math.max(0.0, Math.min(1.0, (mouseX - 8.0) / Math.max(1, f_96543_ - 16)));
  }

  @Override
  public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
    if (seeking && button == 0) {
      seekPreview = progressAt(mouseX);
      return true;
    }
    return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
  }

  @Override
  public boolean m_6348_(double mouseX, double mouseY, int button) {
    if (seeking && button == 0) {
      seeking = false;
      // A seek is applied only if the same track is still showing when the mouse is released, so a
      // track change during the drag is not seeked. seeking is cleared in either case.
      if (seekTrack != null && seekTrack.equals(JukeMusicPlayer.getDisplayedTrack())) {
        JukeMusicPlayer.seek(progressAt(mouseX) * seekTrack.durationSeconds());
      }
      seekTrack = null;
      return true;
    }
    return super.m_6348_(mouseX, mouseY, button);
  }

  private void showToast(String message) {
    toastMessage = message;
    toastUntil = System.nanoTime() + 2_500_000_000L;
  }

  private void enqueue(String trackId) {
    JukeQueueManager.addTrack(trackId);
    showToast(JukeMusicLibrary.trackById(trackId).title() + " added to queue");
  }

  private void drawPlaylistCover(GuiGraphics graphics, JukePlaylist playlist, int x, int y, int size) {
    // An explicit cover album wins when it exists in ALBUMS. Otherwise the cover falls through to
    // a collage built from the playlist's tracks.
    if (playlist.coverAlbumId() != null) {
      for (JukeAlbum album : JukeMusicLibrary.ALBUMS) {
        if (album.id().equals(playlist.coverAlbumId())) {
          drawAlbumIcon(graphics, album, x, y, size);
          return;
        }
      }
    }
    var albums = JukePlaylistManager.tracks(playlist).stream()
      .map(track -> JukeMusicLibrary.albumById(track.albumId()))
      .distinct()
      .limit(4)
      .toList();
    // An empty playlist gets a grey tile with a sidebar icon.
    if (albums.isEmpty()) {
      graphics.m_280509_(x, y, x + size, y + size, 0xFF454545);
      ResourceLocation icon = SIDEBAR_ICONS[1];
      graphics.m_280411_(icon, x, y, size, size, 0f, 0f, 32, 32, 32, 32);
      return;
    }
    if (albums.size() == 1) {
      drawAlbumIcon(graphics, albums.get(0), x, y, size);
      return;
    }
    int half = size / 2;
    for (int i = 0; i < 4; i++) {
      drawAlbumIcon(graphics, albums.get(i % albums.size()), x + (i % 2) * half, y + (i / 2) * half, half);
    }
  }

  private void addSearchControls(Layout layout) {
    searchBox = new EditBox(f_96547_, layout.trackX, layout.panelTop, layout.trackW, 20,
      Component.m_237113_("Search tracks, artists or albums"));
    // Caps the query at 120 characters.
    searchBox.m_94199_(120);
    searchBox.m_257771_(Component.m_237113_("Search music..."));
    searchBox.m_94144_(searchQuery);
    searchBox.m_94151_(value -> {
      searchQuery = value;
      // Every edit returns the results to the top.
      trackScroll = 0;
    });
    m_142416_(searchBox);
    m_264313_(searchBox);
    // Detail source buttons are offered only for library tracks. Custom and local tracks have
    // none.
    if (searchDetailsTrackId == null || searchDetailsTrackId.startsWith("custom:") || searchDetailsTrackId.startsWith("local:")) return;
    var sources = JukeTrackInfo.forTrack(JukeMusicLibrary.trackById(searchDetailsTrackId));
    int half = (layout.albumW - 4) / 2;
    int y = layout.panelTop + layout.panelH - 22;
    m_142416_(Button.m_253074_(Component.m_237113_("Release"), b -> Util.m_137581_().m_137646_(sources.release().source()))
      .m_252987_(layout.albumX, y, half, 20)
      .m_257505_(Tooltip.m_257550_(Component.m_237113_("Open release source: " + sources.release().source())))
      .build(JukeButton::new));
    m_142416_(Button.m_253074_(Component.m_237113_("Story"), b -> Util.m_137581_().m_137646_(sources.storySource()))
      .m_252987_(layout.albumX + half + 4, y, half, 20)
      .m_257505_(Tooltip.m_257550_(Component.m_237113_("Open background source: " + sources.storySource())))
      .build(JukeButton::new));
  }

  private List<JukeTrack> searchResults() { return searchResults(searchQuery); }
  private List<JukeTrack> searchResults(String query) { return filterTracks(JukeMusicLibrary.allTracks(), query); }

  private List<JukeTrack> filterTracks(List<JukeTrack> tracks, String query) {
    return tracks.stream().filter(track -> matchesSearch(
      track.title() + " " + track.artist() + " " + JukeMusicLibrary.albumById(track.albumId()).title(), query)).toList();
  }

  private boolean matchesSearch(String subject, String query) {
    String haystack = subject.toLowerCase(Locale.ROOT);
    // Every whitespace-separated word must appear somewhere in the lowercased subject, in any
    // order. Words match as substrings, so "cal" matches "Calm". A blank or all-space query strips
    // to "", splits to one empty word and matches every track. Locale.ROOT keeps case folding
    // independent of the player's language setting.
    for (String word : query.strip().toLowerCase(Locale.ROOT).split("\\s+")) if (!haystack.contains(word)) return false;
    return true;
  }

}
