package com.garrirex.juke.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;
import com.garrirex.juke.client.JukeSettings;
import com.garrirex.juke.client.music.JukeAlbum;
import com.garrirex.juke.client.music.JukeArtists;
import com.garrirex.juke.client.music.JukeListeningHistory;
import com.garrirex.juke.client.music.JukeMusicLibrary;
import com.garrirex.juke.client.music.JukeMusicPlayer;
import com.garrirex.juke.client.music.JukePlaylist;
import com.garrirex.juke.client.music.JukePlaylistManager;
import com.garrirex.juke.client.music.JukeQueueManager;
import com.garrirex.juke.client.music.JukeReplayInsights;
import com.garrirex.juke.client.music.JukeTrack;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;

import org.lwjgl.opengl.GL11;

public final class JukeScreen extends Screen {
    private int sidebarScroll;
    private View view;
    private PlaylistMode playlistMode = PlaylistMode.NORMAL;
    private QueueMode queueMode = QueueMode.NORMAL;
    private String browsedAlbumId;
    private String selectedPlaylistId;
    private int trackScroll;
    private int playlistScroll;
    private int albumScroll;
    private boolean customSongs;
    private int recentScroll;
    private int suggestionScroll;
    private boolean suggestionDetails;
    private String selectedArtistId = "c418";
    private int artistProfileScroll;
    private String insightsTrackId;
    private List<JukeTrack> insightsRanking = List.of();
    private List<JukeReplayInsights.Moment> insightsMoments = List.of();
    private EditBox playlistNameBox;
    private String searchDetailsTrackId;
    private int searchDetailsScroll;
    private String playlistSearchQuery = "";
    private String queueSearchQuery = "";
    private String albumTrackSearchQuery = "";
    private boolean seeking;
    private float seekPreview;
    private JukeTrack seekTrack;
    private final List<JukeTrack> dailyMix;

    private void drawSpinningCover(GuiGraphics g, JukeAlbum album, int x, int y, int size, boolean tiltToSide, double seconds) {
        // With animations off, the cover is drawn flat at its slot, with no transform or cull
        // change.
        if (!(Boolean) JukeSettings.ANIMATIONS.get()) {
            this.drawAlbumIcon(g, album, x, y, size);
            return;
        }
        // Sideways covers flip around the vertical axis; the others rotate in the screen plane.
        double period = tiltToSide ? 20.0 : 10.0;
        // One full turn takes `period` seconds. With period 10, at seconds = 2.5 the angle is π/2,
        // so width = cos = 0 and the cover is edge-on.
        double radians = seconds * 3.141592653589793 * 2.0 / period;
        float width = (float)Math.cos(radians);
        // The pose is pushed here and popped after drawing, so the translate, rotate and scale
        // touch only this cover.
        g.m_280168_().m_85836_();
        // Moving the origin to the cover's centre makes the rotation and the scale pivot on the
        // middle instead of the top-left corner.
        g.m_280168_().m_252880_((float)x + (float)size / 2.0f, (float)y + (float)size / 2.0f, 0.0f);
        if (tiltToSide) {
            g.m_280168_().m_85841_(width, 1.0f, 1.0f);
        } else {
            // The in-plane spin uses the same period in degrees: seconds * 360 / period matches
            // the radians above.
            g.m_280168_().m_252781_(Axis.f_252403_.m_252977_((float)(seconds * 360.0 / period)));
            // Shrinking to 0.7 keeps the square's corners inside the slot while it spins. The
            // diagonal is about 1.41 × size, so 0.7 × 1.41 ≈ 0.99.
            g.m_280168_().m_85841_(0.7f, 0.7f, 1.0f);
        }
        // The cull state is read first so it can be put back as found. Culling is restored only if
        // it was on, so a caller that had it off keeps it off.
        boolean cullingEnabled = GL11.glIsEnabled(2884);
        // The sideways flip scales x by cos, which goes negative for half of each turn and mirrors
        // the quad. With culling on, the mirrored cover would vanish for that half.
        RenderSystem.disableCull();
        // The cover is drawn at minus half its size because the origin is now the centre.
        this.drawAlbumIcon(g, album, -size / 2, -size / 2, size);
        if (cullingEnabled) {
            RenderSystem.enableCull();
        }
        g.m_280168_().m_85849_();
    }

    private void drawAlbumIcon(GuiGraphics g, JukeAlbum album, int x, int y, int size) {
        // Ids with the "local:" or "custom:" prefix are sent to their own drawers before the
        // built-in switch. A prefixed id never reaches the fallback fill.
        if (album.id().startsWith("local:")) {
            JukeLocalCovers.draw(g, album.id(), x, y, size);
            return;
        }
        if (album.id().startsWith("custom:")) {
            JukeModIcons.draw(g, album.id(), x, y, size);
            return;
        }
        ResourceLocation icon = switch (album.id()) {
            case "alpha" -> new ResourceLocation("jukeplus", "textures/gui/covers/alpha.png");
            case "beta" -> new ResourceLocation("jukeplus", "textures/gui/covers/beta.png");
            case "nether" -> new ResourceLocation("jukeplus", "textures/gui/covers/nether.png");
            case "the_end" -> new ResourceLocation("jukeplus", "textures/gui/covers/the_end.png");
            case "music_discs" -> new ResourceLocation("jukeplus", "textures/gui/covers/music_discs.png");
            case "caves_cliffs" -> new ResourceLocation("jukeplus", "textures/gui/covers/caves_cliffs.png");
            case "wild_update" -> new ResourceLocation("jukeplus", "textures/gui/covers/wild_update.png");
            case "trails_tales" -> new ResourceLocation("jukeplus", "textures/gui/covers/trails_tales.png");
            default -> null;
        };
        if (icon != null) {
            // The "music_discs" cover falls back to the vanilla cat disc texture when the resource
            // manager does not find the bundled image.
            if (album.id().equals("music_discs") && Minecraft.m_91087_().m_91098_().m_213713_(icon).isEmpty()) {
                JukeCovers.draw(g, new ResourceLocation("minecraft", "textures/item/music_disc_cat.png"), x, y, size);
            } else {
                JukeCovers.draw(g, icon, x, y, size);
            }
            return;
        }
        // Unknown album ids get a plain grey square so the slot still takes up its space.
        g.m_280509_(x, y, x + size, y + size, -10066330);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        JukeArtists.Artist artistLink;
        // The artist-link check runs before everything else, so a link drawn over the seek bar or
        // a list row takes the click.
        if (button == 0 && (artistLink = this.artistLinkAt(mouseX, mouseY, this.layout())) != null) {
            this.openArtist(artistLink.id());
            return true;
        }
        // Seeking starts only on the bottom strip, 15 px tall, and only for a track with a known
        // length that the player may control. The track is remembered so a later track change can
        // be told apart from the drag.
        if (button == 0 && JukeMusicPlayer.hasCurrentTrack() && JukeMusicPlayer.getDisplayedTrack().durationSeconds() > 0 && JukeMusicPlayer.canControlDisplayedTrack() && JukeScreen.inside(mouseX, mouseY, 4, this.f_96544_ - 15, this.f_96543_ - 8, 15)) {
            this.seeking = true;
            this.seekTrack = JukeMusicPlayer.getDisplayedTrack();
            this.seekPreview = this.progressAt(mouseX);
            return true;
        }
        // Widgets handled by the superclass come before the view-specific hit tests. Views see
        // only left clicks that no widget has used.
        if (super.m_6375_(mouseX, mouseY, button)) {
            return true;
        }
        if (button != 0) {
            return false;
        }
        Layout l = this.layout();
        return switch (this.view) {
            case ALBUMS -> this.clickAlbumsView(mouseX, mouseY, l);
            case PLAYLISTS -> this.clickPlaylistsView(mouseX, mouseY, l);
            case QUEUE -> this.clickQueueView(mouseX, mouseY, l);
            case SEARCH -> this.clickSearch(mouseX, mouseY, l);
            // The settings view has no click targets of its own beyond widgets.
            case SETTINGS -> false;
            case HOME -> this.clickHome(mouseX, mouseY, l);
            case SUGGESTIONS -> this.clickSuggestions(mouseX, mouseY, l);
            case ARTIST -> this.clickArtist(mouseX, mouseY, l);
            case INSIGHTS -> this.clickInsights(mouseX, mouseY, l);
            case LOCAL -> this.clickLocal(mouseX, mouseY, l);
        };
    }

    private boolean clickAlbumsView(double mouseX, double mouseY, Layout l) {
        List<JukeAlbum> albums = browserAlbums();
        // If custom songs are shown with no custom albums, both the album list and the track list
        // are empty, so the click is ignored.
        if (customSongs && JukeMusicLibrary.customAlbums().isEmpty()) return false;
        int rowHeight = albumRowHeight(l);
        int gap = albumRowGap();
        for (int visibleRow = 0; visibleRow < albums.size(); visibleRow++) {
            int albumIndex = visibleRow;
            // A row's y is its index less the scroll, times row height plus gap, below a 48 px
            // header. Rows scrolled above the header or cut off at the bottom are skipped, so
            // hidden rows never take clicks.
            int y = l.panelTop + 48 + (albumIndex - this.albumScroll) * (rowHeight + gap);
            if (y < l.panelTop + 48 || y + rowHeight > l.panelTop + l.panelH || !JukeScreen.inside(mouseX, mouseY, l.albumX, y, l.albumW, rowHeight)) continue;
            this.browsedAlbumId = albums.get(visibleRow).id();
            // Opening another album clears its track filter and scroll, then rebuilds the widgets
            // through m_232761_.
            albumTrackSearchQuery = "";
            this.trackScroll = 0;
            this.m_232761_();
            return true;
        }
        List<JukeTrack> tracks = browsedTracks();
        int index = trackIndexAt(mouseX, mouseY, l, l.panelTop + rightListOffset(), tracks.size());
        if (index < 0) return false;
        // The right-most 28 px of a track row act as the enqueue button; the rest of the row plays
        // the track.
        if (mouseX >= l.trackX + l.trackW - 28) {
            enqueue(tracks.get(index).id());
        } else {
            JukeMusicPlayer.play(tracks.get(index).id());
        }
        return true;
    }

    private boolean clickPlaylistsView(double mouseX, double mouseY, Layout l) {
        List<JukePlaylist> playlists = JukePlaylistManager.playlists();
        int top = l.panelTop + 46;
        int rowHeight = compactMode() ? 26 : 32;
        if (mouseX >= l.albumX && mouseX < l.albumX + l.albumW && mouseY >= top && mouseY < l.panelTop + l.panelH) {
            int index = playlistScroll + ((int)mouseY - top) / rowHeight;
            if (index >= 0 && index < playlists.size()) {
                // A click on the cover square of the playlist that is already selected cycles its
                // cover. A first click on any playlist only selects it.
                if (mouseX < l.albumX + rowHeight && playlists.get(index).id().equals(selectedPlaylistId)) {
                    JukePlaylistManager.cycleCover(playlists.get(index).id());
                    showToast("Playlist cover updated");
                    return true;
                }
                selectedPlaylistId = playlists.get(index).id();
                playlistMode = PlaylistMode.NORMAL;
                trackScroll = 0;
                if (playlistNameBox != null) playlistNameBox.m_94144_(playlists.get(index).name());
                m_232761_();
                return true;
            }
        }
        JukePlaylist playlist = selectedPlaylist();
        if (playlist == null) return false;
        int listTop = l.panelTop + rightListOffset();
        if (playlistMode == PlaylistMode.ADD_ALBUM) {
            int albumRowHeight = albumPickerRowHeight(l);
            int listEnd = l.panelTop + l.panelH;
            if (!inside(mouseX, mouseY, l.trackX, listTop, l.trackW, listEnd - listTop)) return false;
            // Album-picker rows have their own height. The row index is the scroll plus the whole
            // rows below listTop.
            int albumIndex = trackScroll + ((int)mouseY - listTop) / albumRowHeight;
            if (albumIndex < 0 || albumIndex >= pickerAlbums().size()) return false;
            JukePlaylistManager.addAlbum(playlist.id(), pickerAlbums().get(albumIndex).id());
            playlistMode = PlaylistMode.NORMAL;
            trackScroll = 0;
            m_232761_();
            return true;
        }
        // In add-tracks mode, the rows are search results, not the playlist's own tracks. The
        // index must be used against the same list the rows were built from.
        List<JukeTrack> source = playlistMode == PlaylistMode.ADD_TRACKS ? searchResults(playlistSearchQuery) : JukePlaylistManager.tracks(playlist);
        int index = trackIndexAt(mouseX, mouseY, l, listTop, source.size());
        if (index < 0) return false;
        JukeTrack track = source.get(index);
        if (playlistMode == PlaylistMode.ADD_TRACKS) {
            boolean added = JukePlaylistManager.addTrack(playlist.id(), track.id());
            showToast(added ? "Added " + track.title() : "Already in this playlist");
            return true;
        }
        int right = l.trackX + l.trackW;
        // The right edge holds the remove zone, 18 px wide, then the enqueue zone, 24 px wide.
        // Everything further left plays the playlist from that row.
        if (mouseX >= right - 18) {
            JukePlaylistManager.removeTrack(playlist.id(), track.id());
            showToast("Removed from playlist");
            // Removing a row can leave the scroll past the new end, so it is clamped again.
            clampTrackScroll();
        } else if (mouseX >= right - 42) {
            enqueue(track.id());
        } else {
            JukeMusicPlayer.playPlaylist(source, index, playlist.name());
        }
        return true;
    }

    private boolean clickQueueView(double mouseX, double mouseY, Layout l) {
        int listTop = l.panelTop + rightListOffset();
        if (queueMode == QueueMode.ADD_ALBUM) {
            int albumRowHeight = albumPickerRowHeight(l);
            int listEnd = l.panelTop + l.panelH;
            if (!inside(mouseX, mouseY, l.trackX, listTop, l.trackW, listEnd - listTop)) return false;
            int albumIndex = trackScroll + ((int)mouseY - listTop) / albumRowHeight;
            if (albumIndex < 0 || albumIndex >= pickerAlbums().size()) return false;
            JukeQueueManager.addAlbum(pickerAlbums().get(albumIndex).id());
            queueMode = QueueMode.NORMAL;
            trackScroll = 0;
            m_232761_();
            return true;
        }
        List<JukeTrack> source = queueMode == QueueMode.ADD_TRACKS ? searchResults(queueSearchQuery) : JukeQueueManager.tracks();
        int index = trackIndexAt(mouseX, mouseY, l, listTop, source.size());
        if (index < 0) return false;
        if (queueMode == QueueMode.ADD_TRACKS) {
            enqueue(source.get(index).id());
            return true;
        }
        if (mouseX >= l.trackX + l.trackW - 18) {
            // The queue is addressed by position, so duplicate tracks are removed one row at a
            // time.
            JukeQueueManager.removeAt(index);
            clampTrackScroll();
        } else {
            JukeMusicPlayer.playQueuedTrack(index);
            // Playing from the queue can shorten it, so the scroll is clamped after that as well.
            clampTrackScroll();
        }
        return true;
    }

    private int trackIndexAt(double mouseX, double mouseY, Layout l, int listTop, int size) {
        if (mouseX < l.trackX || mouseX >= l.trackX + l.trackW || mouseY < listTop || mouseY >= l.panelTop + l.panelH) {
            return -1;
        }
        // On the home view, the list sits above the "recent" header, 22 px high. Rows from that
        // header down return -1, so the recent section handles its own clicks.
        if (view == View.HOME) {
            int recentLabelY = homeRecentTop(l) - 22;
            int rowsBeforeHeader = (recentLabelY - listTop) / trackRowHeight();
            if (mouseY >= listTop + rowsBeforeHeader * trackRowHeight()) return -1;
        }
        int index = trackScroll + ((int)mouseY - listTop) / trackRowHeight();
        // Returns -1 for any point outside the list or past the last item. Callers treat a
        // negative value as no hit.
        return index >= 0 && index < size ? index : -1;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double scroll) {
        Layout l = layout();
        // Each wheel notch moves the sidebar by one step in the opposite sign to the scroll delta.
        // updateSidebar applies the new value.
        if (JukeScreen.inside(mouseX, mouseY, l.sidebarX - 2, l.panelTop, (this.compactMode() ? 32 : 52) + 6, l.panelH)) {
            int amount = scroll < 0.0 ? 1 : (scroll > 0.0 ? -1 : 0);
            sidebarScroll += amount;
            updateSidebar(l);
            return true;
        }
        if (view == View.SEARCH && searchDetailsTrackId != null && JukeScreen.inside(mouseX, mouseY, l.albumX, l.panelTop, l.albumW, l.panelH - 24)) {
            JukeTrackDetailsLayout details = JukeTrackDetailsLayout.of(l.albumW, l.panelH, searchDetailsLines(l).size());
            // Detail panes scroll in pixels, 22 per notch, and their layouts clamp the result.
            // List views instead scroll one row per notch.
            searchDetailsScroll = details.clampScroll(searchDetailsScroll - (int)Math.round(scroll * 22.0));
            return true;
        }
        if (view == View.ARTIST && JukeScreen.inside(mouseX, mouseY, l.albumX, l.panelTop + 24, l.albumW, l.panelH - 24)) {
            JukeArtistProfileLayout profile = artistProfileLayout(l);
            artistProfileScroll = profile.clampScroll(artistProfileScroll - (int)Math.round(scroll * 22.0));
            this.m_232761_();
            return true;
        }
        if (view == View.HOME && JukeScreen.inside(mouseX, mouseY, l.trackX, homeMixListTop(l), l.trackW, l.panelTop + l.panelH - homeMixListTop(l))) {
            if (mouseY >= homeRecentTop(l)) {
                // The recent list and the daily mix on the home view scroll on their own. Each is
                // clamped to its item count minus the rows that fit, never below 0.
                int rows = Math.max(1, (l.panelTop + l.panelH - homeRecentTop(l) - 3) / trackRowHeight());
                int maxScroll = Math.max(0, JukeListeningHistory.recentAccesses().size() - rows);
                recentScroll = Math.max(0, Math.min(maxScroll, recentScroll + (scroll < 0.0 ? 1 : -1)));
            } else {
                int rows = Math.max(1, (homeRecentTop(l) - 22 - homeMixListTop(l)) / trackRowHeight());
                int maxScroll = Math.max(0, dailyMix.size() - rows);
                trackScroll = Math.max(0, Math.min(maxScroll, trackScroll + (scroll < 0.0 ? 1 : -1)));
            }
            return true;
        }
        if (view == View.SUGGESTIONS && !suggestionDetails && JukeScreen.inside(mouseX, mouseY, l.albumX, l.panelTop + 24, suggestionFeedWidth(l), l.panelH - 24)) {
            int maxScroll = Math.max(0, suggestionFeed(l).height() - (l.panelH - 24));
            suggestionScroll = Math.max(0, Math.min(maxScroll, suggestionScroll - (int)Math.round(scroll * 32.0)));
            return true;
        }
        if (view == View.ALBUMS && JukeScreen.inside(mouseX, mouseY, l.albumX, l.panelTop, l.albumW, l.panelH)) {
            int maxScroll = Math.max(0, browserAlbums().size() - visibleAlbumRows(l));
            this.albumScroll = Math.max(0, Math.min(maxScroll, this.albumScroll + (scroll < 0.0 ? 1 : -1)));
            return true;
        }
        if (view == View.PLAYLISTS && mouseX >= l.albumX && mouseX < l.albumX + l.albumW) {
            int rowHeight = compactMode() ? 26 : 32;
            int visible = Math.max(1, (l.panelH - 46) / rowHeight);
            int maxScroll = Math.max(0, JukePlaylistManager.playlists().size() - visible);
            playlistScroll = Math.max(0, Math.min(maxScroll, playlistScroll + (scroll < 0.0 ? 1 : -1)));
            return true;
        } else if (mouseX >= l.trackX && mouseX < l.trackX + l.trackW) {
            int rows = visibleRightTrackCount();
            int listTop = rightListOffset();
            int rowHeight = isAlbumPicker() ? albumPickerRowHeight(l) : trackRowHeight();
            int visible = Math.max(1, (l.panelH - listTop) / rowHeight);
            int maxScroll = Math.max(0, rows - visible);
            trackScroll = Math.max(0, Math.min(maxScroll, trackScroll + (scroll < 0.0 ? 1 : -1)));
            return true;
        }
        return super.m_6050_(mouseX, mouseY, scroll);
    }

    private int visibleRightTrackCount() {
        if (view == View.LOCAL) return localTracks().size();
        if (view == View.INSIGHTS) {
            // refreshInsights runs before the count is read, so the ranking and moments lists are
            // current.
            refreshInsights();
            return insightsTrackId == null ? insightsRanking.size() : insightsMoments.size();
        }
        if (view == View.HOME) return dailyMix.size();
        // The suggestion feed scrolls in pixels elsewhere, so its right-hand list counts rows only
        // when details are open.
        if (view == View.SUGGESTIONS) return suggestionDetails ? selectedSuggestion().tracks().size() : 0;
        if (view == View.ARTIST) return JukeArtists.tracks(selectedArtistId).size();
        if (view == View.SEARCH) return searchResults().size();
        if (view == View.SETTINGS) return 0;
        if (view == View.ALBUMS) return customSongs && JukeMusicLibrary.customAlbums().isEmpty() ? 0 : browsedTracks().size();
        if (view == View.QUEUE) {
            if (queueMode == QueueMode.ADD_ALBUM) return pickerAlbums().size();
            return queueMode == QueueMode.ADD_TRACKS ? searchResults(queueSearchQuery).size() : JukeQueueManager.size();
        }
        if (playlistMode == PlaylistMode.ADD_ALBUM) return pickerAlbums().size();
        JukePlaylist playlist = selectedPlaylist();
        if (playlist == null) return 0;
        return playlistMode == PlaylistMode.ADD_TRACKS ? searchResults(playlistSearchQuery).size() : JukePlaylistManager.tracks(playlist).size();
    }

    private void clampTrackScroll() {
        Layout l = layout();
        int listTop = rightListOffset();
        int rowHeight = isAlbumPicker() ? albumPickerRowHeight(l) : trackRowHeight();
        int visible = Math.max(1, (l.panelH - listTop) / rowHeight);
        // Home measures its visible rows only down to the recent header, matching the wheel
        // handler's limit.
        if (view == View.HOME) visible = Math.max(1, (homeRecentTop(l) - 22 - homeMixListTop(l)) / rowHeight);
        int maxScroll = Math.max(0, visibleRightTrackCount() - visible);
        trackScroll = Math.max(0, Math.min(maxScroll, trackScroll));
    }

    private int rightListOffset() {
        if (view == View.HOME) return 40;
        // 48 px leaves room for a search or toolbar row above the list. Home uses 40; all other
        // views use 24.
        return view == View.ALBUMS || view == View.PLAYLISTS && playlistMode != PlaylistMode.NORMAL || view == View.QUEUE && queueMode != QueueMode.NORMAL ? 48 : 24;
    }

    private static enum View {
        ALBUMS,
        PLAYLISTS,
        QUEUE,
        SEARCH,
        SETTINGS,
        HOME,
        SUGGESTIONS,
        ARTIST,
        INSIGHTS,
        LOCAL;

    }

    private static enum PlaylistMode {
        NORMAL,
        ADD_TRACKS,
        ADD_ALBUM;

    }

    private static enum QueueMode {
        NORMAL,
        ADD_TRACKS,
        ADD_ALBUM;

    }

    private record Layout(int sidebarX, int albumX, int trackX, int albumW, int trackW, int panelTop, int panelH) {
    }
}
