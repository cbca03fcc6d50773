package com.garrirex.juke.client.screen;
import com.garrirex.juke.client.JukeSettings;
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
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;

public final class JukeScreen extends Screen {
    private static final int SIDEBAR_W = 52;
    private static final int GAP = 10;
    private static final int PANEL_TOP = 42;
    private static final int BOTTOM_GAP = 8;
    private static final int PAD = 18;

    private enum View { ALBUMS, PLAYLISTS, QUEUE, SEARCH, SETTINGS, HOME, SUGGESTIONS, ARTIST, INSIGHTS, LOCAL }

    private enum PlaylistMode { NORMAL, ADD_TRACKS, ADD_ALBUM }

    private enum QueueMode { NORMAL, ADD_TRACKS, ADD_ALBUM }

    private record Layout(int sidebarX, int albumX, int trackX, int albumW, int trackW, int panelTop, int panelH) {}

    private static final String[] SIDEBAR_NAMES = {
        "Albums", "Playlists", "Queue", "Search", "Suggestions", "Replay Insights", "Local Files", "Settings", "Home"
    };

    private final List<Button> sidebarButtons = new ArrayList<>();
    private int sidebarScroll;
    private View view;
    private PlaylistMode playlistMode = PlaylistMode.NORMAL;
    private QueueMode queueMode = QueueMode.NORMAL;
    private String selectedPlaylistId;
    private int trackScroll;
    private boolean customSongs;
    private int recentScroll;
    private boolean suggestionDetails;
    private String selectedArtistId = "c418";
    private String playlistSearchQuery = "";
    private String queueSearchQuery = "";
    private String albumSearchQuery = "";
    private final JukeSuggestions.Suggestion homeFeature;
    private final List<JukeTrack> dailyMix;

    private JukeArtists.Artist artistLinkAt(double mouseX, double mouseY, Layout layout) {
        if (this.view == View.INSIGHTS) {
            return null;
        }
        if (!(Boolean)JukeSettings.SHOW_ARTISTS.get()) {
            return null;
        }
        if (!this.compactMode() && JukeMusicPlayer.hasCurrentTrack()) {
            JukeArtists.Artist artist = JukeArtists.byName(JukeMusicPlayer.getDisplayedTrack().artist());
            int textX = 56;
            int textW = artist == null ? 0 : this.f_96547_.m_92895_(artist.name());
            if (artist != null && JukeScreen.inside(mouseX, mouseY, textX, this.nowPlayingY() + 20, 13 + textW, 10)) {
                return artist;
            }
        }
        // The featured artist link is hit-tested only when the home layout actually draws it,
        // either in the dense layout or when the details sit at least 44 pixels down.
        if (this.view == View.HOME && (this.denseHome(layout) || this.homeDetailsOffset(layout) >= 44)) {
            JukeArtists.Artist artist = JukeArtists.byName(this.homeFeature.tracks().get(0).artist());
            int textW = artist == null ? 0 : Math.min(this.f_96547_.m_92895_(artist.name()), layout.albumW - 24);
            int textX = this.denseHome(layout) ? layout.albumX + 43 : layout.albumX + 6;
            int textY = this.denseHome(layout) ? layout.panelTop + 21 : layout.panelTop + 4 + this.featuredCoverSize(layout) + 20;
            // Clamps the hit width so it never reaches past the right edge of the album panel
            // minus 16 pixels, even when the name is long.
            int available = Math.max(0, layout.albumX + layout.albumW - textX - 16);
            textW = Math.min(textW, available);
            if (artist != null && JukeScreen.inside(mouseX, mouseY, textX, textY, 12 + textW, 9)) {
                return artist;
            }
        }
        int titleX = layout.trackX + 12;
        if (mouseX < (double)(titleX + 31) || mouseX >= (double)(layout.trackX + layout.trackW - 44)) {
            return null;
        }
        int rowY = layout.panelTop + this.rightListOffset();
        int scroll = this.trackScroll;
        // Resolves which track list the pointer is over, using the same view and mode rules that
        // decide what the right panel draws; views with no track list (settings, insights, album
        // pickers) give null, so no artist link is hit there.
        List<JukeTrack> tracks = this.view == View.ARTIST ? JukeArtists.tracks(this.selectedArtistId) : (this.view == View.ALBUMS ? this.browsedTracks() : (this.view == View.SEARCH ? this.searchResults() : (this.view == View.LOCAL ? this.localTracks() : (this.view == View.SUGGESTIONS && this.suggestionDetails ? this.selectedSuggestion().tracks() : (this.view == View.HOME ? (mouseY >= (double)(this.homeRecentTop(layout) + 3) ? JukeListeningHistory.recentAccesses() : this.dailyMix) : (this.view == View.PLAYLISTS && this.selectedPlaylist() != null && this.playlistMode != PlaylistMode.ADD_ALBUM ? (this.playlistMode == PlaylistMode.ADD_TRACKS ? this.searchResults(this.playlistSearchQuery) : JukePlaylistManager.tracks(this.selectedPlaylist())) : (this.view == View.QUEUE && this.queueMode != QueueMode.ADD_ALBUM ? (this.queueMode == QueueMode.ADD_TRACKS ? this.searchResults(this.queueSearchQuery) : JukeQueueManager.tracks()) : null)))))));
        if (tracks == null) {
            return null;
        }
        int rowEnd = layout.panelTop + layout.panelH;
        // On the home view the daily mix and the recent list share the panel; below the recent
        // header the recent list and its own scroll apply, and above it the mix rows stop 22
        // pixels before that header.
        if (this.view == View.HOME) {
            if (mouseY >= (double)(this.homeRecentTop(layout) + 3)) {
                rowY = this.homeRecentTop(layout) + 3;
                scroll = this.recentScroll;
            } else {
                rowEnd = this.homeRecentTop(layout) - 22;
            }
        }
        if (mouseY < (double)rowY || mouseY >= (double)rowEnd) {
            return null;
        }
        // Artist names sit on the second line of each track row
        int offset = ((int)mouseY - rowY) % this.trackRowHeight();
        if (offset < 13 || offset >= 22) {
            return null;
        }
        // The row under the pointer is the scroll position plus the whole rows below rowY; with a
        // row height of 24, a pointer 50 pixels down at scroll 3 lands on row 5.
        int row = scroll + ((int)mouseY - rowY) / this.trackRowHeight();
        if (row < 0 || row >= tracks.size()) {
            return null;
        }
        JukeTrack track = tracks.get(row);
        JukeArtists.Artist artist = JukeArtists.byName(track.artist());
        if (artist == null) {
            return null;
        }
        int clickStartX = layout.trackX + 54;
        // This width must match the one used to draw the row, so the clickable span ends exactly
        // where the shortened artist name ends; wide panels (260 and over) reserve 126 pixels for
        // the trailing columns, narrow ones 88.
        int fittedW = Math.max(0, layout.trackW - (layout.trackW >= 260 ? 126 : 88) - 11);
        String fittedArtist = this.f_96547_.m_92834_(artist.name(), fittedW);
        return mouseX < (double)(clickStartX + this.f_96547_.m_92895_(fittedArtist)) ? artist : null;
    }

    /**
     * Keeps the selection pointing at an existing playlist, falling back to the first one, or to
     * null when there are none.
     */
    private void ensureSelectedPlaylist() {
        List<JukePlaylist> playlists = JukePlaylistManager.playlists();
        if (this.selectedPlaylistId != null && playlists.stream().anyMatch(p -> p.id().equals(this.selectedPlaylistId))) {
            return;
        }
        this.selectedPlaylistId = playlists.isEmpty() ? null : playlists.get(0).id();
    }

    private JukePlaylist selectedPlaylist() {
        if (this.selectedPlaylistId == null) {
            return null;
        }
        for (JukePlaylist playlist : JukePlaylistManager.playlists()) {
            if (!playlist.id().equals(this.selectedPlaylistId)) continue;
            return playlist;
        }
        return null;
    }

    private boolean compactMode() {
        // Compact mode switches on by the setting or by itself when the screen is shorter than 320
        // or narrower than 700.
        return (Boolean)JukeSettings.COMPACT.get() || this.f_96544_ < 320 || this.f_96543_ < 700;
    }

    private int nowPlayingHeight() {
        return this.compactMode() ? 50 : 64;
    }

    private int nowPlayingY() {
        return this.f_96544_ - this.nowPlayingHeight();
    }

    private int sidebarStep(Layout layout, int buttonSize) {
        return buttonSize + 4;
    }

    private int visibleSidebarRows(Layout layout) {
        int buttonSize = this.compactMode() ? 32 : 52;
        return Math.min(SIDEBAR_NAMES.length, Math.max(1, (layout.panelH + 4) / this.sidebarStep(layout, buttonSize)));
    }

    private void updateSidebar(Layout layout) {
        int rows = this.visibleSidebarRows(layout);
        // Keeps the scroll between 0 and the last offset that still fills every visible row; with
        // 9 entries and 5 rows the range is 0 to 4.
        this.sidebarScroll = Math.max(0, Math.min(this.sidebarScroll, SIDEBAR_NAMES.length - rows));
        for (int i = 0; i < this.sidebarButtons.size(); ++i) {
            int slot = i - this.sidebarScroll;
            Button button = this.sidebarButtons.get(i);
            button.f_93624_ = i >= this.sidebarScroll && i < this.sidebarScroll + rows;
            button.m_253211_(layout.panelTop + slot * this.sidebarStep(layout, button.m_93694_()));
            // A button that has just scrolled out of view loses focus, so keyboard input does not
            // go to a hidden button.
            if (button.f_93624_ || this.m_7222_() != button) continue;
            this.m_7522_(null);
        }
    }

    private int albumRowHeight(Layout layout) {
        if (!this.compactMode()) {
            return 44;
        }
        int gap = this.albumRowGap();
        // In compact mode every album has to fit in the panel at once, so the height is the panel
        // height minus the gaps, divided by the album count, kept between 24 and 44.
        return Math.max(24, Math.min(44, (layout.panelH - gap * (JukeMusicLibrary.ALBUMS.size() - 1)) / JukeMusicLibrary.ALBUMS.size()));
    }

    private boolean isAlbumPicker() {
        return this.view == View.PLAYLISTS && this.playlistMode == PlaylistMode.ADD_ALBUM || this.view == View.QUEUE && this.queueMode == QueueMode.ADD_ALBUM;
    }

    private int visibleAlbumRows(Layout layout) {
        // The albums view reserves 48 pixels at the top, which the pickers do not.
        int usable = layout.panelH - (this.view == View.ALBUMS ? 48 : 0);
        // One gap is added to the usable height because n rows need only n-1 gaps; for example
        // (300+4)/(44+4) gives 6 rows.
        return Math.max(1, (usable + this.albumRowGap()) / (this.albumRowHeight(layout) + this.albumRowGap()));
    }

    private List<JukeAlbum> browserAlbums() {
        List<JukeAlbum> albums = this.customSongs ? JukeMusicLibrary.customAlbums() : JukeMusicLibrary.ALBUMS;
        return albums.stream().filter(album -> this.matchesSearch(album.title() + " " + album.artist(), this.albumSearchQuery)).toList();
    }

    private int albumRowGap() {
        return this.compactMode() ? 3 : 4;
    }

    private int trackRowHeight() {
        if (this.view == View.HOME && this.spaciousHome()) {
            Layout layout = this.layout();
            int fixedEnd = this.homeRecentTop(layout) - 22;
            int available = fixedEnd - this.homeMixListTop(layout);
            // A spacious home stretches the mix rows to fill the space up to 22 pixels above the
            // recent list, between 24 and 30 pixels per row; an empty mix divides by 1 instead of
            // 0.
            return Math.max(24, Math.min(30, available / Math.max(1, this.dailyMix.size())));
        }
        return this.compactMode() ? 22 : 24;
    }

    private Layout layout() {
        boolean compact = this.compactMode();
        int pad = compact ? 6 : PAD;
        int sidebarW = compact ? 32 : SIDEBAR_W;
        int gap = compact ? 6 : GAP;
        int top = compact ? 42 : PANEL_TOP;
        int nowReadyH = this.nowPlayingHeight() + (compact ? 4 : BOTTOM_GAP);
        int panelH = Math.max(80, this.f_96544_ - top - nowReadyH);
        // Content is capped at 1000 wide and centred; any width beyond that is split evenly into
        // both side margins.
        int contentW = Math.min(this.f_96543_, 1000);
        int sidebarX = pad + (this.f_96543_ - contentW) / 2;
        // The two panels never get less than 220 in total, even if that means overflowing a very
        // narrow screen.
        int panelsW = Math.max(220, contentW - pad * 2 - sidebarW - gap * 2);
        int albumW = compact ? Math.max(112, panelsW * 38 / 100) : Math.max(150, panelsW * 35 / 100);
        if (this.spaciousHome()) {
            albumW = Math.max(130, Math.min(200, panelsW * 30 / 100));
        }
        // The album panel always leaves at least 100 pixels for the track panel.
        albumW = Math.min(albumW, panelsW - 100);
        int trackW = panelsW - albumW;
        int albumX = sidebarX + sidebarW + gap;
        int trackX = albumX + albumW + gap;
        return new Layout(sidebarX, albumX, trackX, albumW, trackW, top, panelH);
    }

    private static String formatDuration(int seconds) {
        // Minutes are not wrapped into hours, so 3725 seconds is shown as 62:05.
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The left and top edges are inclusive and the right and bottom edges exclusive, so
     * neighbouring areas never both match a point.
     */
    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= (double)x && mouseX < (double)(x + width) && mouseY >= (double)y && mouseY < (double)(y + height);
    }

    @Override
    public boolean m_7043_() {
        return true;
    }
}
