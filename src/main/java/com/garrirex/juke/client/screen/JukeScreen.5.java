package com.garrirex.juke.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.garrirex.juke.client.music.JukeAlbum;
import com.garrirex.juke.client.music.JukeArtists;
import com.garrirex.juke.client.music.JukeListeningHistory;
import com.garrirex.juke.client.music.JukeLocalMusic;
import com.garrirex.juke.client.music.JukeMusicLibrary;
import com.garrirex.juke.client.music.JukePlaylist;
import com.garrirex.juke.client.music.JukePlaylistManager;
import com.garrirex.juke.client.music.JukeQueueManager;
import com.garrirex.juke.client.music.JukeReplayInsights;
import com.garrirex.juke.client.music.JukeSuggestions;
import com.garrirex.juke.client.music.JukeTrack;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public final class JukeScreen extends Screen {

    private enum View { ALBUMS, PLAYLISTS, QUEUE, SEARCH, SETTINGS, HOME, SUGGESTIONS, ARTIST, INSIGHTS, LOCAL }
    private enum PlaylistMode { NORMAL, ADD_TRACKS, ADD_ALBUM }
    private enum QueueMode { NORMAL, ADD_TRACKS, ADD_ALBUM }

    private static final View[] SIDEBAR_VIEWS = {View.ALBUMS, View.PLAYLISTS, View.QUEUE, View.SEARCH, View.SUGGESTIONS, View.INSIGHTS, View.LOCAL, View.SETTINGS, View.HOME};
    private final List<Button> sidebarButtons = new ArrayList<>();
    private int sidebarScroll;
    private View view;
    private PlaylistMode playlistMode = PlaylistMode.NORMAL;
    private QueueMode queueMode = QueueMode.NORMAL;
    private String browsedAlbumId;
    private int trackScroll;
    private int playlistScroll;
    private int albumScroll;
    private boolean customSongs;
    private List<JukeTrack> displayedLibrary = JukeMusicLibrary.allTracks();
    private int recentScroll;
    private boolean suggestionDetails;
    private String selectedArtistId = "c418";
    private JukeReplayInsights.Metric insightsMetric = JukeReplayInsights.Metric.ACCESSES;
    private String insightsTrackId;
    private long insightsRevision = -1L;
    private List<JukeReplayInsights.Moment> insightsMoments = List.of();
    private Button addTracksButton;
    private Button addAlbumButton;
    private String searchDetailsTrackId;
    private String playlistSearchQuery = "";
    private String queueSearchQuery = "";
    private String toastMessage = "";
    private long toastUntil;
    private final JukeSuggestions.Suggestion homeFeature;
    private final List<JukeTrack> dailyMix;

    private record Layout(int sidebarX, int albumX, int trackX, int albumW, int trackW, int panelTop, int panelH) {}

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The library list is compared by reference, so handing out a new list object is what
        // triggers this resync. Selections that point at tracks or albums no longer present are
        // cleared, and both scroll offsets go back to zero.
        if (displayedLibrary != JukeMusicLibrary.allTracks()) {
            displayedLibrary = JukeMusicLibrary.allTracks();
            if (JukeMusicLibrary.allAlbums().stream().noneMatch(album -> album.id().equals(browsedAlbumId))) {
                List<JukeAlbum> albums = browserAlbums();
                // With no albums left at all, the browsed id falls back to the fixed "alpha" id
                // rather than null, so later id comparisons never see null.
                browsedAlbumId = albums.isEmpty() ? "alpha" : albums.get(0).id();
            }
            if (searchDetailsTrackId != null && displayedLibrary.stream().noneMatch(track -> track.id().equals(searchDetailsTrackId))) searchDetailsTrackId = null;
            if (insightsTrackId != null && displayedLibrary.stream().noneMatch(track -> track.id().equals(insightsTrackId))) insightsTrackId = null;
            // Setting -1 makes the cached insights moments count as out of date, so they are
            // rebuilt against the new library.
            insightsRevision = -1L;
            albumScroll = trackScroll = 0;
            m_232761_();
        }
        m_280273_(g);
        Layout layout = layout();
        // The suggestion card grid without details uses one backdrop spanning both panels. Every
        // other view draws two separate panel backdrops.
        if (view == View.SUGGESTIONS && !suggestionDetails) {
            g.m_280509_(layout.albumX - 4, layout.panelTop - 4, layout.trackX + layout.trackW + 4, layout.panelTop + layout.panelH + 4, 0x28000000);
        } else {
            g.m_280509_(layout.albumX - 4, layout.panelTop - 4, layout.albumX + layout.albumW + 4, layout.panelTop + layout.panelH + 4, 0x28000000);
            g.m_280509_(layout.trackX - 4, layout.panelTop - 4, layout.trackX + layout.trackW + 4, layout.panelTop + layout.panelH + 4, 0x28000000);
        }

        if (view == View.ALBUMS) {
            drawAlbums(g, layout, mouseX, mouseY);
            drawTracks(g, layout, mouseX, mouseY);
        } else if (view == View.PLAYLISTS) {
            drawPlaylists(g, layout, mouseX, mouseY);
            drawPlaylistContent(g, layout, mouseX, mouseY);
            updatePlaylistButtons();
        } else if (view == View.SEARCH) {
            drawSearch(g, layout, mouseX, mouseY);
        } else if (view == View.HOME) {
            drawHome(g, layout, mouseX, mouseY);
        } else if (view == View.SUGGESTIONS) {
            drawSuggestions(g, layout, mouseX, mouseY);
        } else if (view == View.ARTIST) {
            drawArtist(g, layout, mouseX, mouseY);
        } else if (view == View.INSIGHTS) {
            drawInsights(g, layout, mouseX, mouseY);
        } else if (view == View.LOCAL) {
            drawLocal(g, layout, mouseX, mouseY);
        } else if (view == View.SETTINGS) {
            g.m_280554_(f_96547_, Component.m_237113_("Changes are saved automatically."), layout.albumX + 6, layout.panelTop + 8, layout.albumW - 12, 0xFFCCCCCC);
        } else {
            drawQueueSummary(g, layout);
            drawQueueContent(g, layout, mouseX, mouseY);
            updateQueueButtons();
        }
        drawNowPlaying(g, mouseX, mouseY);
        updatePlayerButtons();
        // The superclass call comes after the panel contents, so widgets paint over the lists.
        // Titles, sidebar icons, hints and the toast are drawn after it, so they sit on top of the
        // widgets.
        super.m_88315_(g, mouseX, mouseY, partialTick);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, compactMode() ? 8 : 12, 0xFFFFFFFF);
        g.m_280056_(f_96547_, f_96547_.m_92834_(leftTitle(), layout.albumW), layout.albumX, layout.panelTop - 14, 0xFFFFFFFF, false);
        if (view == View.HOME) {
            List<FormattedCharSequence> headingLine = f_96547_.m_92923_(Component.m_237113_(rightTitle()).m_130940_(ChatFormatting.BOLD), Math.max(1, layout.trackW - 16));
            if (!headingLine.isEmpty()) g.m_280649_(f_96547_, headingLine.get(0), layout.trackX + 8, layout.panelTop + 1, 0xFFB7E2BF, true);
        } else {
            g.m_280056_(f_96547_, f_96547_.m_92834_(rightTitle(), layout.trackW), layout.trackX, layout.panelTop - 14, 0xFFFFFFFF, false);
        }
        for (int i = 0; i < sidebarButtons.size(); i++) {
            Button button = sidebarButtons.get(i);
            if (!button.f_93624_) continue;
            // Sidebar buttons and SIDEBAR_ICONS are matched by index, as are SIDEBAR_VIEWS, so all
            // three must keep the same order and length.
            String iconName = SIDEBAR_ICONS[i].m_135815_().replace("textures/gui/icons/", "")
                    .replace(".png", "");
            JukeIcons.drawSidebar(g, iconName, button.m_252754_(), button.m_252907_(), button.m_5711_());
            if (view == SIDEBAR_VIEWS[i]) {
                g.m_280509_(button.m_252754_() - 2, button.m_252907_(), button.m_252754_(),
                        button.m_252907_() + button.m_93694_(), 0xFF55B9FF);
            }
        }
        int sidebarRows = visibleSidebarRows(layout);
        // The scrollbar appears only when the rows overflow. That also keeps the divisor below,
        // size minus rows, at one or more. For example, panelH 200, 5 visible rows and 9 buttons
        // give a thumb of max(8, 200*5/9) = 111 pixels. Its top then moves by (200-111)*scroll/4
        // pixels, which is 89 at scroll 4.
        if (sidebarRows < sidebarButtons.size()) {
            int sidebarWidth = compactMode() ? 32 : 52;
            int thumbHeight = Math.max(8, layout.panelH * sidebarRows / sidebarButtons.size());
            int thumbY = layout.panelTop + (layout.panelH - thumbHeight) * sidebarScroll
                    / (sidebarButtons.size() - sidebarRows);
            g.m_280509_(layout.sidebarX + sidebarWidth + 2, layout.panelTop,
                    layout.sidebarX + sidebarWidth + 4, layout.panelTop + layout.panelH, 0x20101010);
            g.m_280509_(layout.sidebarX + sidebarWidth + 2, thumbY,
                    layout.sidebarX + sidebarWidth + 4, thumbY + thumbHeight, 0xFF55B9FF);
        }
        drawContextHints(g, layout, mouseX, mouseY);
        // toastUntil is an absolute System.nanoTime deadline. Zero or any past value shows
        // nothing.
        if (System.nanoTime() < toastUntil) {
            String message = f_96547_.m_92834_(toastMessage, f_96543_ - 32);
            int toastW = f_96547_.m_92895_(message) + 20;
            int toastX = (f_96543_ - toastW) / 2;
            int toastY = nowPlayingY() - 26;
            g.m_280509_(toastX, toastY, toastX + toastW, toastY + 20, 0xF02B2B2B);
            g.m_280509_(toastX, toastY, toastX + 2, toastY + 20, 0xFF55B9FF);
            g.m_280137_(f_96547_, message, f_96543_ / 2, toastY + 6, 0xFFFFFFFF);
        }
    }

    private void drawContextHints(GuiGraphics g, Layout layout, int mouseX, int mouseY) {
        if (view == View.INSIGHTS && insightsTrackId != null) {
            // Moments rows start 24 pixels below the panel top. A hint is shown only for an index
            // inside the currently visible window. The rightmost 22 pixels of a row are its remove
            // zone.
            int index = trackIndexAt(mouseX, mouseY, layout, layout.panelTop + 24, insightsMoments.size());
            int visible = Math.max(1, (layout.panelH - 24) / trackRowHeight());
            if (index >= 0 && index < trackScroll + visible) {
                g.m_280557_(f_96547_, Component.m_237113_(mouseX >= layout.trackX + layout.trackW - 22
                        ? "Remove this saved timestamp" : "Play from this timestamp"), mouseX, mouseY);
            }
            return;
        }
        // Taller panels push the local status area further down: 112 pixels from the top when
        // panelH is at least 138, otherwise 68.
        int localStatusOffset = layout.panelH >= 138 ? 112 : 68;
        if (view == View.LOCAL && inside(mouseX, mouseY, layout.albumX, layout.panelTop + localStatusOffset, layout.albumW,
                Math.max(0, layout.panelH - localStatusOffset))) {
            g.m_280245_(f_96547_, f_96547_.m_92923_(Component.m_237113_(JukeLocalMusic.status()),
                    Math.min(240, f_96543_ - 24)), mouseX, mouseY);
            return;
        }
        if (view == View.HOME && inside(mouseX, mouseY, layout.trackX, layout.panelTop - 2, layout.trackW, 14)) {
            g.m_280557_(f_96547_, Component.m_237113_(homeMixTitle()), mouseX, mouseY);
            return;
        }
        JukeArtists.Artist artistLink = artistLinkAt(mouseX, mouseY, layout);
        if (artistLink != null) {
            g.m_280557_(f_96547_, Component.m_237113_("Open " + artistLink.name() + " artist page"), mouseX, mouseY);
            return;
        }
        // Any pointer in the right panel from 22 pixels above the recent list downward is claimed
        // by this branch, and the method always returns here. Lower home hints therefore never
        // reach the generic track hint below.
        if (view == View.HOME && mouseX >= layout.trackX && mouseX < layout.trackX + layout.trackW
                && mouseY >= homeRecentTop(layout) - 22) {
            List<JukeTrack> recent = JukeListeningHistory.recentAccesses();
            // The row index uses integer division by the row height after a 3 pixel header gap,
            // offset by recentScroll. The bounds check after it rejects the gap, anything past the
            // panel bottom and indexes past the list.
            int index = recentScroll + (mouseY - homeRecentTop(layout) - 3) / trackRowHeight();
            if (mouseY >= homeRecentTop(layout) + 3 && mouseY < layout.panelTop + layout.panelH
                    && index >= 0 && index < recent.size()) {
                String hint = mouseX >= layout.trackX + layout.trackW - 28 ? "Add to queue"
                        : recent.get(index).title() + " - click to play";
                g.m_280557_(f_96547_, Component.m_237113_(hint), mouseX, mouseY);
            }
            return;
        }
        if (view == View.HOME && inside(mouseX, mouseY, layout.albumX, layout.panelTop - 14, layout.albumW, 12)) {
            g.m_280245_(f_96547_, f_96547_.m_92923_(Component.m_237113_(homeFeature.title()
                    + "\n" + homeFeature.description()), Math.min(240, f_96543_ - 24)), mouseX, mouseY);
            return;
        }
        if (view == View.SUGGESTIONS && !suggestionDetails) {
            JukeSuggestionCards.Card card = suggestionCardAt(mouseX, mouseY, layout);
            if (card != null) {
                // The "artist:" prefix is 7 characters, so the substring is the bare artist id.
                if (card.id().startsWith("artist:")) {
                    JukeArtists.Artist artist = JukeArtists.byId(card.id().substring(7));
                    g.m_280557_(f_96547_, Component.m_237113_(artist.name()
                            + " - open artist page"), mouseX, mouseY);
                    return;
                }
                JukeSuggestions.Suggestion item = suggestionById(card.id());
                g.m_280245_(f_96547_, f_96547_.m_92923_(Component.m_237113_(item.title() + "\n"
                        + item.description() + "\nClick the card to browse songs; "
                        + "the green button plays."),
                        Math.min(240, f_96543_ - 24)), mouseX, mouseY);
            }
            // For undetailed suggestions the method returns even when no card is hit, so no track
            // hint is ever shown over the card grid.
            return;
        }
        if (view == View.PLAYLISTS
                && inside(mouseX, mouseY, layout.albumX, layout.panelTop + 46, layout.albumW, layout.panelH - 46)) {
            int rowH = compactMode() ? 26 : 32;
            // Playlist rows begin 46 pixels below the panel top and are 26 or 32 pixels tall. The
            // cover zone is a square as wide as one row at the left edge. This branch does not
            // return, so the track hint below can still run.
            int index = playlistScroll + (mouseY - layout.panelTop - 46) / rowH;
            if (index < JukePlaylistManager.playlists().size() && mouseX < layout.albumX + rowH) {
                g.m_280557_(f_96547_, Component.m_237113_("Change cover: automatic collage or album art"), mouseX, mouseY);
            }
        }
        List<JukeTrack> tracks;
        if (view == View.HOME) tracks = dailyMix;
        else if (view == View.SUGGESTIONS) tracks = selectedSuggestion().tracks();
        else if (view == View.ARTIST) tracks = JukeArtists.tracks(selectedArtistId);
        else if (view == View.SEARCH) tracks = searchResults();
        else if (view == View.LOCAL) tracks = localTracks();
        else if (view == View.ALBUMS) tracks = browsedTracks();
        else if (view == View.QUEUE && queueMode != QueueMode.ADD_ALBUM) tracks = queueMode == QueueMode.NORMAL ? JukeQueueManager.tracks() : searchResults(queueSearchQuery);
        else if (view == View.PLAYLISTS && playlistMode != PlaylistMode.ADD_ALBUM && selectedPlaylist() != null) {
            tracks = playlistMode == PlaylistMode.NORMAL ? JukePlaylistManager.tracks(selectedPlaylist()) : searchResults(playlistSearchQuery);
        } else return;
        int top = layout.panelTop + rightListOffset();
        int index = trackIndexAt(mouseX, mouseY, layout, top, tracks.size());
        if (index < 0) return;

        String hint = tracks.get(index).title() + " - click to play";
        int right = layout.trackX + layout.trackW;
        if (view == View.PLAYLISTS && playlistMode == PlaylistMode.ADD_TRACKS) hint = "Add to playlist";
        else if (view == View.QUEUE && queueMode == QueueMode.ADD_TRACKS) hint = "Add to queue";
        else if (view == View.QUEUE && mouseX >= right - 18) hint = "Remove from queue";
        else if (view == View.PLAYLISTS && mouseX >= right - 18) hint = "Remove from playlist";
        else if (mouseX >= right - (view == View.PLAYLISTS ? 42 : 28) && view != View.QUEUE) hint = "Add to queue - plays next";
        // The tooltip appears only within the rightmost 42 pixels of a row. Hovering the row body
        // shows no "click to play" hint.
        if (mouseX >= right - 42) g.m_280557_(f_96547_, Component.m_237113_(hint), mouseX, mouseY);
    }

    @Override
    public void m_280273_(GuiGraphics g) {
        // Without a client or loaded level, the default background is drawn instead of the tinted
        // tiled one.
        if (f_96541_ == null || f_96541_.f_91073_ == null) {
            super.m_280273_(g);
            return;
        }
        g.m_280509_(0, 0, f_96543_, f_96544_, 0x10000000);
        g.m_280262_();
        // The colour tint and blending apply only to the tiled blit. Both are reset right after,
        // so later drawing is not dimmed or blended. The texture is tiled in 32 by 32 pixel cells
        // across the whole screen.
        g.m_280246_(0.55F, 0.55F, 0.55F, 0.22F);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        g.m_280398_(f_279548_, 0, 0, 0, 0.0F, 0.0F, f_96543_, f_96544_, 32, 32);
        g.m_280246_(1F, 1F, 1F, 1F);
        RenderSystem.disableBlend();
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.BackgroundRendered(this, g));
    }

    private String leftTitle() {
        return switch (view) {
            case ALBUMS -> customSongs ? "Custom Songs" : "Albums";
            case PLAYLISTS -> "Playlists";
            case QUEUE -> "Queue";
            case SEARCH -> "Search Library";
            case SETTINGS -> "Preferences";
            case HOME -> homeFeature.title();
            case SUGGESTIONS -> "Suggestions";
            case ARTIST -> JukeArtists.byId(selectedArtistId).name();
            case INSIGHTS -> "Replay Insights";
            case LOCAL -> "Local Files";
        };
    }

    private String rightTitle() {
        if (view == View.LOCAL) return localTracks().size() + " local songs";
        if (view == View.INSIGHTS) return insightsTrackId == null ? insightsLabel(insightsMetric) : "Replayed moments";
        if (view == View.HOME) return homeMixTitle();
        if (view == View.SUGGESTIONS) return suggestionDetails ? selectedSuggestion().title() : "";
        if (view == View.ARTIST) return "Songs";
        if (view == View.SEARCH) return searchResults().size() + " results";
        if (view == View.SETTINGS) return "Playback & Appearance";
        if (view == View.ALBUMS) return "Tracks";
        if (view == View.PLAYLISTS) return playlistRightTitle();
        // The queue is the only view left for this switch, so its title depends on the queue mode.
        return switch (queueMode) {
            case NORMAL -> "Up Next";
            case ADD_TRACKS -> "Add Tracks";
            case ADD_ALBUM -> "Add Album";
        };
    }

    private String playlistRightTitle() {
        JukePlaylist playlist = selectedPlaylist();
        if (playlist == null) return "Playlist Tracks";
        return switch (playlistMode) {
            case NORMAL -> playlist.name();
            case ADD_TRACKS -> "Add Tracks";
            case ADD_ALBUM -> "Add Album";
        };
    }

    private void updatePlaylistButtons() {
        if (addTracksButton != null) addTracksButton.m_93666_(Component.m_237113_(compactMode()
                ? (playlistMode == PlaylistMode.ADD_TRACKS ? "Done" : "Songs")
                : (playlistMode == PlaylistMode.ADD_TRACKS ? "Done Adding" : "Add Tracks")));
        if (addAlbumButton != null) addAlbumButton.m_93666_(Component.m_237113_(compactMode()
                ? (playlistMode == PlaylistMode.ADD_ALBUM ? "Done" : "Album")
                : (playlistMode == PlaylistMode.ADD_ALBUM ? "Done Adding" : "Add Album")));
    }

    private void updateQueueButtons() {
        if (addTracksButton != null) addTracksButton.m_93666_(Component.m_237113_(compactMode()
                ? (queueMode == QueueMode.ADD_TRACKS ? "Done" : "Songs")
                : (queueMode == QueueMode.ADD_TRACKS ? "Done Adding" : "Add Tracks")));
        if (addAlbumButton != null) addAlbumButton.m_93666_(Component.m_237113_(compactMode()
                ? (queueMode == QueueMode.ADD_ALBUM ? "Done" : "Album")
                : (queueMode == QueueMode.ADD_ALBUM ? "Done Adding" : "Add Album")));
    }

    private void drawQueueSummary(GuiGraphics g, Layout layout) {
        int y = layout.panelTop + 28;
        g.m_280056_(f_96547_, JukeQueueManager.size() + " queued", layout.albumX + 6, y, 0xFFFFFFFF, false);
        g.m_280056_(f_96547_, "Temporary queue", layout.albumX + 6, y + 14, 0xFFCCCCCC, false);
        if (!compactMode()) {
            g.m_280056_(f_96547_, "Next plays queued songs first.", layout.albumX + 6, y + 34, 0xFF999999, false);
            g.m_280056_(f_96547_, "Use + beside tracks too.", layout.albumX + 6, y + 46, 0xFF999999, false);
        }
    }

    private void drawQueueContent(GuiGraphics g, Layout layout, int mouseX, int mouseY) {
        int listTop = layout.panelTop + rightListOffset();
        int listBottom = layout.panelTop + layout.panelH;
        if (queueMode == QueueMode.ADD_ALBUM) {
            drawAlbumPicker(g, layout, mouseX, mouseY, listTop, listBottom);
            return;
        }
        List<JukeTrack> tracks = queueMode == QueueMode.ADD_TRACKS ? searchResults(queueSearchQuery) : JukeQueueManager.tracks();
        if (queueMode == QueueMode.NORMAL && tracks.isEmpty()) {
            g.m_280056_(f_96547_, "Queue is empty.", layout.trackX + 6, listTop + 8, 0xFFCCCCCC, false);
            return;
        }
        // An empty search still falls through to the generic list call after the message, so any
        // controls that list draws remain in place.
        if (queueMode == QueueMode.ADD_TRACKS && tracks.isEmpty()) {
            g.m_280554_(f_96547_, Component.m_237113_("No matches. Try another search."),
                    layout.trackX + 6, listTop + 8, layout.trackW - 12, 0xFFCCCCCC);
        }
        drawGenericTrackList(g, layout, mouseX, mouseY, listTop, listBottom, tracks, queueMode == QueueMode.NORMAL, false, queueMode == QueueMode.ADD_TRACKS);
    }

}
