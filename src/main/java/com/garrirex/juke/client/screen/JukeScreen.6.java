package com.garrirex.juke.client.screen;
import com.garrirex.juke.client.JukeSettings;
import com.garrirex.juke.client.music.JukeAlbum;
import com.garrirex.juke.client.music.JukeArtists;
import com.garrirex.juke.client.music.JukeMusicLibrary;
import com.garrirex.juke.client.music.JukeMusicPlayer;
import com.garrirex.juke.client.music.JukePlaylist;
import com.garrirex.juke.client.music.JukePlaylistManager;
import com.garrirex.juke.client.music.JukeTrack;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class JukeScreen extends Screen {
    private enum View { ALBUMS, PLAYLISTS, QUEUE, SEARCH, SETTINGS, HOME, SUGGESTIONS, ARTIST, INSIGHTS, LOCAL }
    private enum PlaylistMode { NORMAL, ADD_TRACKS, ADD_ALBUM }

    private View view;
    private PlaylistMode playlistMode = PlaylistMode.NORMAL;
    private String browsedAlbumId;
    private String selectedPlaylistId;
    private int trackScroll;
    private int playlistScroll;
    private int albumScroll;
    private boolean customSongs;
    private Button playPauseButton;
    private Button shuffleButton;
    private Button repeatButton;
    private String playlistSearchQuery = "";
    private boolean seeking;
    private float seekPreview;
    private record Layout(
            int sidebarX,
            int albumX,
            int trackX,
            int albumW,
            int trackW,
            int panelTop,
            int panelH
    ) {
    }

    private void drawPlaylists(GuiGraphics graphics, Layout layout, int mouseX, int mouseY) {
        List<JukePlaylist> playlists = JukePlaylistManager.playlists();
        int top = layout.panelTop + 46;
        int rowH = compactMode() ? 26 : 32;
        int visible = Math.max(1, (layout.panelH - 46) / rowH);
        // Clamps the scroll before drawing, so a shorter playlist list or a smaller panel never
        // leaves the list scrolled past its end. When all playlists fit, the scroll is 0.
        playlistScroll = Math.max(0, Math.min(playlistScroll, Math.max(0, playlists.size() - visible)));
        graphics.m_280588_(layout.albumX, top, layout.albumX + layout.albumW, layout.panelTop + layout.panelH);

        // Draws one slot past the visible count so a partly shown row at the bottom is still
        // rendered. The scissor region clips it at the panel bottom.
        for (int slot = 0; slot < visible + 1; slot++) {
            int index = playlistScroll + slot;
            if (index >= playlists.size()) break;
            JukePlaylist playlist = playlists.get(index);
            int y = top + slot * rowH;
            boolean selected = playlist.id().equals(selectedPlaylistId);
            boolean hovered = inside(mouseX, mouseY, layout.albumX, y, layout.albumW, rowH - 2);
            graphics.m_280509_(layout.albumX, y, layout.albumX + layout.albumW, y + rowH - 2,
                    selected ? 0x60484848 : hovered ? 0x48333333 : 0x20101010);
            int coverSize = rowH - 6;
            drawPlaylistCover(graphics, playlist, layout.albumX + 3, y + 2, coverSize);
            graphics.m_280056_(f_96547_, f_96547_.m_92834_(playlist.name(), layout.albumW - coverSize - 12),
                    layout.albumX + coverSize + 8, y + 5, 0xFFFFFFFF, false);
            if (!compactMode())
                graphics.m_280056_(f_96547_, JukePlaylistManager.tracks(playlist).size() + " tracks",
                        layout.albumX + rowH + 2, y + 17, 0xFF999999, false);
        }

        graphics.m_280618_();
    }

    private void drawPlaylistContent(GuiGraphics graphics, Layout layout, int mouseX, int mouseY) {
        JukePlaylist playlist = selectedPlaylist();
        int listTop = layout.panelTop + rightListOffset();
        int listBottom = layout.panelTop + layout.panelH;

        if (playlist == null) {
            graphics.m_280056_(f_96547_, "Create a playlist to get started.", layout.trackX + 6, listTop + 8, 0xFFCCCCCC, false);
            return;
        }
        if (playlistMode == PlaylistMode.ADD_ALBUM) {
            drawAlbumPicker(graphics, layout, mouseX, mouseY, listTop, listBottom);
            return;
        }

        // The add-tracks mode lists search results instead of the playlist's own tracks. In the
        // call below, only NORMAL mode shows the remove button and the queue-add button.
        List<JukeTrack> tracks = playlistMode == PlaylistMode.ADD_TRACKS
                ? searchResults(playlistSearchQuery)
                : JukePlaylistManager.tracks(playlist);
        // The empty message is drawn, but the list call below still runs. With zero tracks it
        // draws no rows and no scrollbar.
        if (tracks.isEmpty())
            graphics.m_280554_(f_96547_, Component.m_237113_(playlistMode == PlaylistMode.ADD_TRACKS
                            ? "No matches. Try another search."
                            : "Your playlist is empty. Choose Songs to add individual tracks, or Album to add an entire album."),
                    layout.trackX + 6, listTop + 8, layout.trackW - 12, 0xFFCCCCCC);
        drawGenericTrackList(graphics, layout, mouseX, mouseY, listTop, listBottom, tracks,
                playlistMode == PlaylistMode.NORMAL, playlistMode == PlaylistMode.NORMAL, false);
    }

    private void drawAlbumPicker(GuiGraphics graphics, Layout layout, int mouseX, int mouseY, int listTop, int listBottom) {
        List<JukeAlbum> albums = pickerAlbums();
        if (albums.isEmpty())
            graphics.m_280554_(f_96547_, Component.m_237113_("No albums match your search."),
                    layout.trackX + 6, listTop + 8, layout.trackW - 12, 0xFFCCCCCC);
        int rowH = albumPickerRowHeight(layout);
        int visible = Math.max(1, (listBottom - listTop) / rowH);
        // This shares trackScroll with the track list, so the value carries over when the mode
        // changes. The clamp keeps it in range for the album count.
        trackScroll = Math.max(0, Math.min(trackScroll, Math.max(0, albums.size() - visible)));
        graphics.m_280588_(layout.trackX, listTop, layout.trackX + layout.trackW, listBottom);
        // Walks every album rather than just the visible window. The position check below then
        // skips the rows that fall outside the list.
        for (int i = 0; i < albums.size(); i++) {
            JukeAlbum album = albums.get(i);
            int y = listTop + (i - trackScroll) * rowH;
            // Rows scrolled above the list, or reaching past its bottom, are skipped instead of
            // clipped. Only whole rows are ever shown in the picker.
            if (y < listTop || y + rowH > listBottom) continue;
            boolean hovered = inside(mouseX, mouseY, layout.trackX, y, layout.trackW, rowH - 2);
            graphics.m_280509_(layout.trackX, y, layout.trackX + layout.trackW, y + rowH - 2,
                    hovered ? 0x48333333 : 0x20101010);
            int icon = Math.min(rowH - 6, 30);
            drawAlbumIcon(graphics, album, layout.trackX + 4, y + (rowH - icon) / 2, icon);
            graphics.m_280056_(f_96547_, f_96547_.m_92834_(album.title(), Math.max(0, layout.trackW - icon - 14)),
                    layout.trackX + icon + 10, y + 5, 0xFFFFFFFF, false);
            if (rowH >= 28)
                graphics.m_280056_(f_96547_, JukeMusicLibrary.tracksForAlbum(album.id()).size() + " tracks",
                        layout.trackX + icon + 10, y + 17, 0xFFCCCCCC, false);
        }
        graphics.m_280618_();
    }

    private void drawGenericTrackList(GuiGraphics graphics, Layout layout, int mouseX, int mouseY,
                                      int listTop, int listBottom, List<JukeTrack> tracks,
                                      boolean removable, boolean showQueueAdd, boolean addingToQueue) {
        int rowH = trackRowHeight();
        int visibleRows = Math.max(1, (listBottom - listTop) / rowH);
        int maxScroll = Math.max(0, tracks.size() - visibleRows);
        trackScroll = Math.max(0, Math.min(trackScroll, maxScroll));
        int rowLeft = layout.trackX + (view == View.HOME ? 3 : 0);
        int rowRight = layout.trackX + layout.trackW - (view == View.HOME ? 3 : 0);
        graphics.m_280588_(rowLeft, listTop, rowRight, listBottom);
        // Loops to visibleRows inclusive so a partially visible row below the last full one is
        // still drawn; the scissor set above clips it at listBottom. The loop stops early once
        // index passes the end of the list.
        for (int slot = 0; slot <= visibleRows; slot++) {
            // On HOME only whole rows are drawn, so no row is left cut off at the bottom edge. For
            // example, with rowH 24 and a 100 pixel list, slots 0 to 3 are drawn and slot 4 stops
            // the loop, because 5 * 24 = 120 is more than 100.
            if (view == View.HOME && (slot + 1) * rowH > listBottom - listTop) break;
            int index = trackScroll + slot;
            if (index >= tracks.size()) break;
            JukeTrack track = tracks.get(index);
            int y = listTop + slot * rowH;
            boolean hovered = inside(mouseX, mouseY, layout.trackX, y, layout.trackW, rowH - 2);
            // Checks hasCurrentTrack and also null-checks the displayed track before comparing
            // ids.
            boolean current = JukeMusicPlayer.hasCurrentTrack() && JukeMusicPlayer.getDisplayedTrack() != null
                    && JukeMusicPlayer.getDisplayedTrack().id().equals(track.id());
            if (hovered || current)
                graphics.m_280509_(rowLeft, y, rowRight, y + rowH - 2,
                        current ? 0x60484848 : 0x48333333);
            JukeAlbum album = JukeMusicLibrary.albumById(track.albumId());
            int iconSize = compactMode() ? 16 : 18;
            if (current && JukeMusicPlayer.isPlaying())
                drawSpinningCover(graphics, album, layout.trackX + 4, y + (rowH - iconSize) / 2,
                        iconSize, false, JukeMusicPlayer.getElapsedTime());
            else
                drawAlbumIcon(graphics, album, layout.trackX + 4, y + (rowH - iconSize) / 2, iconSize);
            if (current && JukeMusicPlayer.isPlaying() && JukeSettings.ANIMATIONS.get()) {
                // animated level bars in place of the row number
                for (int bar = 0; bar < 3; bar++) {
                    // Each bar is 3 to 11 pixels tall. The sine's period is about 1.13 seconds. A
                    // phase step of 1.7 radians per bar keeps the three bars out of step with each
                    // other.
                    int barHeight = 3 + (int) (4 * (1 + Math.sin(System.nanoTime() / 180_000_000D + bar * 1.7)));
                    graphics.m_280509_(layout.trackX + 25 + bar * 4, y + rowH / 2 + 5 - barHeight,
                            layout.trackX + 27 + bar * 4, y + rowH / 2 + 5, 0xFF55B9FF);
                }
            } else
                graphics.m_280056_(f_96547_, index + 1 + ".", layout.trackX + 25, y + Math.max(4, rowH / 2 - 4), 0xFF999999, false);
            // Wider lists reserve 126 pixels on the right for the duration and icons, and narrower
            // ones reserve 88. Math.max keeps the width passed to the text trimmer from going
            // negative.
            graphics.m_280056_(f_96547_, f_96547_.m_92834_(track.title(), Math.max(0, layout.trackW - (layout.trackW >= 260 ? 126 : 88))),
                    layout.trackX + 43, y + 3, 0xFFFFFFFF, false);
            if (rowH >= 22 && JukeSettings.SHOW_ARTISTS.get()) {
                JukeArtists.Artist artist = JukeArtists.byName(track.artist());
                // The artist text moves right by 11 pixels to make room for the 8 pixel portrait,
                // but only when the artist is found.
                int offset = artist == null ? 0 : 11;
                if (artist != null)
                    drawArtistPortrait(graphics, artist, layout.trackX + 43, y + 13, 8);
                graphics.m_280056_(f_96547_, f_96547_.m_92834_(track.artist(), Math.max(0, layout.trackW - (layout.trackW >= 260 ? 126 : 88) - offset)),
                        layout.trackX + 43 + offset, y + 13, 0xFFCCCCCC, false);
            }
            int right = layout.trackX + layout.trackW;
            if (layout.trackW >= 260)
                graphics.m_280056_(f_96547_, track.formattedDuration(), right - 74, y + Math.max(4, rowH / 2 - 4), 0xFFCCCCCC, false);
            if (removable) drawRemoveButton(graphics, right - 18, y + 1, 18, Math.min(20, rowH - 2), mouseX, mouseY);
            if (showQueueAdd) JukeIcons.draw(graphics, "add", right - (removable ? 43 : 27), y + rowH / 2 - 12, 24);
            if (addingToQueue) JukeIcons.draw(graphics, "add", right - 23, y + rowH / 2 - 12, 24);
            // In add-tracks mode, a checkmark replaces the add icon for tracks the selected
            // playlist already holds.
            if (view == View.PLAYLISTS && playlistMode == PlaylistMode.ADD_TRACKS) {
                JukePlaylist playlist = selectedPlaylist();
                boolean alreadyAdded = playlist != null && playlist.trackIds().contains(track.id());
                JukeIcons.draw(graphics, alreadyAdded ? "checkmark" : "add", right - 23, y + rowH / 2 - 12, 24);
            }
        }
        graphics.m_280618_();
        if (tracks.size() > visibleRows) {
            int railX = layout.trackX + layout.trackW - 2;
            int railH = listBottom - listTop;
            // The thumb is as tall as the visible share of the rail, but never shorter than 8
            // pixels. For example, 200 * 10 / 50 = 40.
            int thumbH = Math.max(8, railH * visibleRows / tracks.size());
            // maxScroll is 0 whenever every row fits. That case never gets here, because this
            // block needs tracks.size() > visibleRows, but Math.max(1, ...) still keeps the
            // division from being by zero. For example, with railH 200, thumbH 40, trackScroll 5
            // and maxScroll 10, the thumb starts 80 pixels below listTop.
            int thumbY = listTop + (railH - thumbH) * trackScroll / Math.max(1, maxScroll);
            graphics.m_280509_(railX, listTop, railX + 2, listBottom, 0xFF444444);
            graphics.m_280509_(railX, thumbY, railX + 2, thumbY + thumbH, 0xFF55B9FF);
        }
    }

    private void drawNowPlaying(GuiGraphics graphics, int mouseX, int mouseY) {
        int barY = nowPlayingY();
        int barH = nowPlayingHeight();
        graphics.m_280509_(0, barY, f_96543_, f_96544_, 0x50000000);
        graphics.m_280509_(0, barY, f_96543_, barY + 1, 0xFF666666);
        if (JukeMusicPlayer.hasCurrentTrack() && JukeMusicPlayer.getDisplayedTrack() != null) {
            JukeTrack track = JukeMusicPlayer.getDisplayedTrack();
            JukeAlbum album = JukeMusicLibrary.albumById(track.albumId());
            int coverSize = compactMode() ? 28 : 40;
            int coverY = barY + (barH - coverSize - 8) / 2;
            if (JukeMusicPlayer.isPlaying())
                drawSpinningCover(graphics, album, 8, coverY, coverSize, false, JukeMusicPlayer.getElapsedTime());
            else
                drawAlbumIcon(graphics, album, 8, coverY, coverSize);
            int textX = 8 + coverSize + 8;
            int titleY = barY + (compactMode() ? 5 : 9);
            graphics.m_280056_(f_96547_, f_96547_.m_92834_(track.title(), Math.max(0, f_96543_ - textX - 100)),
                    textX, titleY, 0xFFFFFFFF, false);
            if (!compactMode() && JukeSettings.SHOW_ARTISTS.get()) {
                JukeArtists.Artist artist = JukeArtists.byName(track.artist());
                int offset = artist == null ? 0 : 13;
                if (artist != null) drawArtistPortrait(graphics, artist, textX, titleY + 11, 10);
                graphics.m_280056_(f_96547_, f_96547_.m_92834_(track.artist() + " \u2014 " + JukeMusicPlayer.getPlaybackContextName(),
                                Math.max(0, f_96543_ / 2 - textX - offset - 20)),
                        textX + offset, titleY + 12, 0xFFCCCCCC, false);
            }
            // While the user is seeking, the time shows the previewed position instead of the
            // player's elapsed time. A track with a duration of 0 or less shows --:-- as its
            // total.
            String time = formatDuration(seeking ? (int) (seekPreview * track.durationSeconds()) : JukeMusicPlayer.getElapsedSeconds())
                    + (track.durationSeconds() > 0 ? " / " + track.formattedDuration() : " / --:--");
            graphics.m_280056_(f_96547_, time, f_96543_ - f_96547_.m_92895_(time) - 10, barY + (compactMode() ? 5 : 9), 0xFFCCCCCC, false);
            int progressX = 8;
            int progressY = f_96544_ - 9;
            int progressW = Math.max(1, f_96543_ - 16);
            graphics.m_280509_(progressX, progressY, progressX + progressW, progressY + 3, 0xFF444444);
            float progress = seeking ? seekPreview : JukeMusicPlayer.getProgress();
            // progress is a fraction from 0 to 1 of the bar width. For example, 0.25 of a 400
            // pixel bar puts the handle at x = 8 + 100.
            int handleX = progressX + Math.round(progressW * progress);
            boolean hovered = inside(mouseX, mouseY, 4, f_96544_ - 15, f_96543_ - 8, 15);
            graphics.m_280509_(progressX, progressY, handleX, progressY + 3, 0xFF55B9FF);
            // round seek handle drawn one scanline at a time
            int radius = seeking || hovered ? 5 : 4;
            // Each row dy is as wide as the circle's chord at that height. For example, with
            // radius 5 and dy 3, dx = 4, so the row is 9 pixels wide.
            for (int dy = -radius; dy <= radius; dy++) {
                int dx = (int) Math.sqrt(radius * radius - dy * dy);
                graphics.m_280509_(handleX - dx, progressY + 1 + dy, handleX + dx + 1, progressY + 2 + dy, 0xFF55B9FF);
            }
            if (hovered || seeking) {
                int seconds = (int) (progressAt(mouseX) * track.durationSeconds());
                graphics.m_280557_(f_96547_, Component.m_237113_(formatDuration(seconds)), mouseX, f_96544_ - 17);
            }
            String status = JukeMusicPlayer.getStatus();
            if (!status.isEmpty() && !compactMode())
                graphics.m_280056_(f_96547_, status, f_96543_ - f_96547_.m_92895_(status) - 8, barY + 25, 0xFFCCCCCC, false);
        } else {
            String status = JukeMusicPlayer.getStatus();
            graphics.m_280056_(f_96547_, status.isEmpty() ? "Pick a track and press play" : f_96547_.m_92834_(status, f_96543_ - 20),
                    10, barY + (compactMode() ? 6 : 10), 0xFFCCCCCC, false);
        }
    }

    private void updatePlayerButtons() {
        // The play/pause button is enabled only while the displayed track can be controlled. Its
        // label and the shuffle and repeat labels are updated on every call.
        if (playPauseButton != null)
            playPauseButton.f_93623_ = JukeMusicPlayer.canControlDisplayedTrack();
        if (playPauseButton != null)
            playPauseButton.m_93666_(Component.m_237113_(JukeMusicPlayer.isPlaying() ? "Pause" : "Play"));
        if (shuffleButton != null)
            shuffleButton.m_93666_(Component.m_237113_(compactMode()
                    ? (JukeMusicPlayer.isShuffleEnabled() ? "S*" : "S")
                    : (JukeMusicPlayer.isShuffleEnabled() ? "Shuffle*" : "Shuffle")));
        if (repeatButton != null) {
            // This switch handles OFF, ALL and ONE. Compact mode uses short labels.
            String label = switch (JukeMusicPlayer.getRepeatMode()) {
                case OFF -> compactMode() ? "R" : "Repeat";
                case ALL -> compactMode() ? "RA" : "Repeat All";
                case ONE -> compactMode() ? "R1" : "Repeat 1";
            };
            repeatButton.m_93666_(Component.m_237113_(label));
        }
    }

    private void drawAlbums(GuiGraphics graphics, Layout layout, int mouseX, int mouseY) {
        List<JukeAlbum> albums = browserAlbums();
        int rowH = albumRowHeight(layout);
        int rowGap = albumRowGap();
        int visible = visibleAlbumRows(layout);
        int maxScroll = Math.max(0, albums.size() - visible);
        albumScroll = Math.max(0, Math.min(albumScroll, maxScroll));
        // In the custom songs view with no custom albums, this shows the install hint. Otherwise
        // an empty list means the search filtered everything out.
        if (albums.isEmpty())
            graphics.m_280554_(f_96547_, Component.m_237113_(customSongs && JukeMusicLibrary.customAlbums().isEmpty()
                    ? "No mod music found. Install a music mod, then restart Minecraft or reload resources with F3+T."
                    : "No albums match your search."), layout.albumX + 4, layout.panelTop + 54,
                    layout.albumW - 8, 0xFFCCCCCC);
        for (int i = 0; i < albums.size(); i++) {
            JukeAlbum album = albums.get(i);
            // Each album row takes rowH + rowGap. Rows above the scroll start have a negative
            // offset and are skipped by the check below.
            int y = layout.panelTop + 48 + (i - albumScroll) * (rowH + rowGap);
            if (y < layout.panelTop + 48) continue;
            if (y + rowH > layout.panelTop + layout.panelH) continue;
            boolean selected = album.id().equals(browsedAlbumId);
            boolean hovered = inside(mouseX, mouseY, layout.albumX, y, layout.albumW, rowH);
            graphics.m_280509_(layout.albumX, y, layout.albumX + layout.albumW, y + rowH,
                    selected ? 0x60484848 : hovered ? 0x48333333 : 0x20101010);
            int iconSize = Math.min(34, rowH - 4);
            drawAlbumIcon(graphics, album, layout.albumX + 5, y + (rowH - iconSize) / 2, iconSize);
            int textX = layout.albumX + iconSize + 12;
            graphics.m_280056_(f_96547_, f_96547_.m_92834_(album.title(), Math.max(0, layout.albumX + layout.albumW - textX - 4)),
                    textX, y + (rowH <= 28 ? 3 : 5), 0xFFFFFFFF, false);
            // Rows 39 pixels or taller have room for the artist line and the track count. Shorter
            // rows show only the count, pinned 11 pixels above the row bottom.
            if (rowH >= 39 && JukeSettings.SHOW_ARTISTS.get()) {
                graphics.m_280056_(f_96547_, f_96547_.m_92834_(album.artist(), Math.max(0, layout.albumX + layout.albumW - textX - 4)),
                        textX, y + 17, 0xFFCCCCCC, false);
                graphics.m_280056_(f_96547_, JukeMusicLibrary.tracksForAlbum(album.id()).size() + " tracks",
                        textX, y + 29, 0xFF999999, false);
            } else
                graphics.m_280056_(f_96547_, JukeMusicLibrary.tracksForAlbum(album.id()).size() + " tracks",
                        textX, y + rowH - 11, 0xFF999999, false);
        }
        // A scrollbar appears only when some albums are hidden. That is also what keeps the
        // division by maxScroll below from being by zero.
        if (maxScroll > 0) {
            int viewport = layout.panelH - 48;
            int thumbH = Math.max(12, viewport * visible / albums.size());
            int thumbY = layout.panelTop + 48 + (viewport - thumbH) * albumScroll / maxScroll;
            graphics.m_280509_(layout.albumX + layout.albumW - 2, layout.panelTop + 48,
                    layout.albumX + layout.albumW, layout.panelTop + layout.panelH, 0x20101010);
            graphics.m_280509_(layout.albumX + layout.albumW - 2, thumbY,
                    layout.albumX + layout.albumW, thumbY + thumbH, 0xFFCCCCCC);
        }
    }

    private void drawTracks(GuiGraphics graphics, Layout layout, int mouseX, int mouseY) {
        // If the custom songs view has no custom albums, the track panel is left blank; the album
        // panel shows the install hint instead.
        if (customSongs && JukeMusicLibrary.customAlbums().isEmpty()) return;
        JukeAlbum album = JukeMusicLibrary.albumById(browsedAlbumId);
        List<JukeTrack> tracks = browsedTracks();
        graphics.m_280056_(f_96547_, f_96547_.m_92834_(album.title(), Math.max(0, layout.trackW - (compactMode() ? 88 : 106))),
                layout.trackX, layout.panelTop + 5, 0xFFFFFFFF, false);
        if (tracks.isEmpty())
            graphics.m_280554_(f_96547_, Component.m_237113_("No songs match your search."), layout.trackX + 6, layout.panelTop + 56,
                    layout.trackW - 12, 0xFFCCCCCC);
        drawGenericTrackList(graphics, layout, mouseX, mouseY, layout.panelTop + rightListOffset(),
                layout.panelTop + layout.panelH, tracks, false, true, false);
    }
}
