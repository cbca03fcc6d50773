package com.garrirex.juke.client.screen;
import com.garrirex.juke.client.JukeSettings;
import com.garrirex.juke.client.music.JukeAlbum;
import com.garrirex.juke.client.music.JukeArtists;
import com.garrirex.juke.client.music.JukeMusicLibrary;
import com.garrirex.juke.client.music.JukeMusicPlayer;
import com.garrirex.juke.client.music.JukePlaylist;
import com.garrirex.juke.client.music.JukePlaylistManager;
import com.garrirex.juke.client.music.JukeQueueManager;
import com.garrirex.juke.client.music.JukeReplayInsights;
import com.garrirex.juke.client.music.JukeTrack;
import com.garrirex.juke.client.music.JukeTrackInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.FormattedCharSequence;

public final class JukeScreen extends Screen {
    private enum View { ALBUMS, PLAYLISTS, QUEUE, SEARCH, SETTINGS, HOME, SUGGESTIONS, ARTIST, INSIGHTS, LOCAL }
    private enum PlaylistMode { NORMAL, ADD_TRACKS, ADD_ALBUM }
    private enum QueueMode { NORMAL, ADD_TRACKS, ADD_ALBUM }

    private View view;

    private PlaylistMode playlistMode = PlaylistMode.NORMAL;
    private QueueMode queueMode = QueueMode.NORMAL;
    private String browsedAlbumId;
    private String selectedPlaylistId;
    private int trackScroll;

    private Button playPauseButton;
    private Button shuffleButton;
    private Button repeatButton;
    private Button addTracksButton;
    private Button addAlbumButton;

    private EditBox playlistNameBox;

    private String searchDetailsTrackId;
    private int searchDetailsScroll;

    private String playlistSearchQuery = "";
    private String queueSearchQuery = "";
    private String playlistAlbumSearchQuery = "";
    private String queueAlbumSearchQuery = "";
    private String albumTrackSearchQuery = "";

    private final Screen parent;

    private record Layout(int sidebarX, int albumX, int trackX, int albumW, int trackW, int panelTop, int panelH) {}

    private List<JukeTrack> browsedTracks() {
        return filterTracks(JukeMusicLibrary.tracksForAlbum(browsedAlbumId), albumTrackSearchQuery);
    }

    private List<JukeAlbum> pickerAlbums() {
        // One picker serves both the playlist and the queue album adders. The view decides which
        // query applies, so every view other than PLAYLISTS uses the queue query.
        String query = view == View.PLAYLISTS ? playlistAlbumSearchQuery : queueAlbumSearchQuery;
        return JukeMusicLibrary.allAlbums().stream()
                .filter(album -> matchesSearch(album.title() + " " + album.artist(), query))
                .toList();
    }

    private void addFilterBox(int x, int y, int width, String hint, String value, Consumer<String> responder, boolean focus) {
        // This shared helper builds a search box. It caps input at 120 characters, shows the hint
        // as a placeholder, seeds the box with the current query so it survives a re-init, and can
        // optionally take focus.
        EditBox box = new EditBox(this.f_96547_, x, y, width, 20, Component.m_237113_(hint));
        box.m_94199_(120);
        box.m_257771_(Component.m_237113_(hint));
        box.m_94144_(value);
        box.m_94151_(responder);
        this.m_142416_(box);
        if (focus) {
            this.m_264313_(box);
        }
    }

    private void drawSearch(GuiGraphics graphics, Layout layout, int mouseX, int mouseY) {
        if (this.searchDetailsTrackId == null) {
            graphics.m_280554_(this.f_96547_, Component.m_237113_("Search titles, artists and albums. Click a song to play and read its story, or + to queue it."), layout.albumX + 6, layout.panelTop + 8, layout.albumW - 12, 0xFFCCCCCC);
        } else {
            this.drawSearchDetails(graphics, layout);
        }
        List<JukeTrack> tracks = this.searchResults();
        if (tracks.isEmpty()) {
            graphics.m_280554_(this.f_96547_, Component.m_237113_("No matches. Try another search."), layout.trackX + 6, layout.panelTop + 32, layout.trackW - 12, 0xFFCCCCCC);
        }
        this.drawGenericTrackList(graphics, layout, mouseX, mouseY, layout.panelTop + 24, layout.panelTop + layout.panelH, tracks, false, true, false);
    }

    private boolean clickSearch(double mouseX, double mouseY, Layout layout) {
        List<JukeTrack> tracks = this.searchResults();
        // Rows start 24px below the panel top, the same offset drawSearch passes to
        // drawGenericTrackList, so hit-testing lines up with what is drawn.
        int index = this.trackIndexAt(mouseX, mouseY, layout, layout.panelTop + 24, tracks.size());
        if (index < 0) {
            return false;
        }
        JukeTrack track = tracks.get(index);
        // The rightmost part of a row is the "+" queue button
        if (mouseX >= layout.trackX + layout.trackW - 28) {
            this.enqueue(track.id());
        } else {
            JukeMusicPlayer.playPlaylist(tracks, index, "Search results");
        }
        // Details reset, and the screen re-inits, only when a different track is clicked. Clicking
        // the same row again keeps the reader's scroll position.
        if (!track.id().equals(this.searchDetailsTrackId)) {
            this.searchDetailsTrackId = track.id();
            this.searchDetailsScroll = 0;
            this.m_232761_();
        }
        return true;
    }

    private List<FormattedCharSequence> searchDetailsLines(Layout layout) {
        JukeTrack track = JukeMusicLibrary.trackById(this.searchDetailsTrackId);
        JukeTrackInfo.Info info = JukeTrackInfo.forTrack(track);
        List<Component> paragraphs = new ArrayList<>(List.of(
                Component.m_237113_(track.title()).m_130940_(ChatFormatting.BOLD),
                Component.m_237113_(track.artist()).m_130940_(ChatFormatting.GRAY),
                Component.m_237113_(""),
                Component.m_237113_("Album").m_130940_(ChatFormatting.GREEN),
                Component.m_237113_(info.release().album()),
                Component.m_237113_(info.release().dateLabel()).m_130940_(ChatFormatting.GREEN),
                Component.m_237113_(info.release().date()),
                Component.m_237113_("Length: " + track.formattedDuration()).m_130940_(ChatFormatting.GRAY),
                Component.m_237113_("Juke+ collection: " + JukeMusicLibrary.albumById(track.albumId()).title()).m_130940_(ChatFormatting.GRAY),
                Component.m_237113_(""),
                Component.m_237113_("About this track").m_130940_(ChatFormatting.GREEN),
                Component.m_237113_(info.story())));
        if (track.id().equals("dog")) {
            paragraphs.add(Component.m_237113_(""));
            paragraphs.add(Component.m_237113_("Fun Fact!").m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD));
            paragraphs.add(Component.m_237113_("In Minecraft's Legacy Console Edition, including Xbox 360, playing the Cat disc in a jukebox would automatically play Dog after Cat finished."));
        }
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (int i = 0; i < paragraphs.size(); i++) {
            Component paragraph = paragraphs.get(i);
            // The artist line leaves room for the artist portrait
            int portraitSpace = i == 1 && JukeArtists.byName(track.artist()) != null ? 11 : 0;
            // Empty components become a single blank line, so the spacer paragraphs keep a visible
            // gap instead of wrapping to zero lines.
            if (paragraph.getString().isEmpty()) {
                lines.add(FormattedCharSequence.f_13691_);
            } else {
                // Math.max(1, ...) keeps the wrap width positive when the panel is narrower than
                // its padding.
                lines.addAll(this.f_96547_.m_92923_(paragraph, Math.max(1, layout.albumW - 16 - portraitSpace)));
            }
        }
        return lines;
    }

    private void drawSearchDetails(GuiGraphics graphics, Layout layout) {
        JukeTrack track = JukeMusicLibrary.trackById(this.searchDetailsTrackId);
        List<FormattedCharSequence> lines = this.searchDetailsLines(layout);
        JukeTrackDetailsLayout details = JukeTrackDetailsLayout.of(layout.albumW, layout.panelH, lines.size());
        // The scroll is re-clamped on every draw because the line count changes with the track and
        // the panel size. A stale offset from a longer story would otherwise scroll past the end.
        this.searchDetailsScroll = details.clampScroll(this.searchDetailsScroll);

        int top = layout.panelTop + 4;
        int y = top + 4 - this.searchDetailsScroll;
        int size = details.coverSize();
        int x = layout.albumX + (layout.albumW - size) / 2;
        graphics.m_280509_(layout.albumX, top, layout.albumX + layout.albumW, top + details.viewportHeight(), 0x38000000);
        // Scissor to the viewport so the scrolled cover and text don't draw outside the details
        // box. It is released after the text loop, and both calls must stay paired.
        graphics.m_280588_(layout.albumX, top, layout.albumX + layout.albumW, top + details.viewportHeight());
        this.drawAlbumIcon(graphics, JukeMusicLibrary.albumById(track.albumId()), x, y, size);
        int textY = y + size + 8;
        JukeArtists.Artist artist = JukeArtists.byName(track.artist());
        // This re-wraps the title and artist the same way searchDetailsLines does, so it can find
        // which output lines hold the artist (artistStart onward, artistLines long). Changing the
        // wrap widths in one place without the other would misplace the portrait.
        int artistStart = this.f_96547_.m_92923_(Component.m_237113_(track.title()).m_130940_(ChatFormatting.BOLD), Math.max(1, layout.albumW - 16)).size();
        int artistLines = this.f_96547_.m_92923_(Component.m_237113_(track.artist()), Math.max(1, layout.albumW - 16 - (artist == null ? 0 : 11))).size();
        if (artist != null) {
            // Lines are 10px apart, so the portrait sits on the first wrapped artist line,
            // artistStart * 10 below the text start.
            this.drawArtistPortrait(graphics, artist, layout.albumX + 6, textY + artistStart * 10, 8);
        }
        for (int i = 0; i < lines.size(); i++) {
            // The 11px shift applies only to the wrapped lines that belong to the artist
            // paragraph. It must match the portraitSpace width used when wrapping in
            // searchDetailsLines, or the shifted lines would overrun the panel.
            int offset = artist != null && i >= artistStart && i < artistStart + artistLines ? 11 : 0;
            graphics.m_280649_(this.f_96547_, lines.get(i), layout.albumX + 6 + offset, textY + i * 10, 0xFFFFFFFF, true);
        }
        graphics.m_280618_();

        if (details.maxScroll() > 0) {
            int railX = layout.albumX + layout.albumW - 2;
            // The thumb height is the viewport's share of the content, and it never drops below
            // 8px, so long text still leaves a grabbable thumb.
            int thumbH = Math.max(8, details.viewportHeight() * details.viewportHeight() / details.contentHeight());
            // Thumb travel is the viewport minus the thumb height, scaled by scroll over
            // maxScroll; e.g. viewport 100, content 200, maxScroll 100, scroll 50 gives a 50px
            // thumb at top + 25. This only runs when maxScroll > 0, which keeps the division safe.
            int thumbY = top + (details.viewportHeight() - thumbH) * this.searchDetailsScroll / details.maxScroll();
            graphics.m_280509_(railX, top, railX + 2, top + details.viewportHeight(), 0xFF444444);
            graphics.m_280509_(railX, thumbY, railX + 2, thumbY + thumbH, 0xFFCCCCCC);
        }
    }

    private void addSettingsControls(Layout layout) {
        int x = layout.trackX, y = layout.panelTop;
        // Each toggle re-inits the screen so the button labels and layout pick up the new setting
        // value.
        this.m_142416_(Button.m_253074_(Component.m_237113_("Compact UI: " + (JukeSettings.COMPACT.get() ? "On" : "Off")), button -> {
            JukeSettings.toggle(JukeSettings.COMPACT);
            this.m_232761_();
        }).m_252987_(x, y, layout.trackW, 20).build(JukeButton::new));
        this.m_142416_(Button.m_253074_(Component.m_237113_("Artists: " + (JukeSettings.SHOW_ARTISTS.get() ? "Shown" : "Hidden")), button -> {
            JukeSettings.toggle(JukeSettings.SHOW_ARTISTS);
            this.m_232761_();
        }).m_252987_(x, y + 24, layout.trackW, 20).build(JukeButton::new));
        this.m_142416_(Button.m_253074_(Component.m_237113_("On close: " + (JukeSettings.STOP_ON_CLOSE.get() ? "Stop music" : "Keep playing")), button -> {
            JukeSettings.toggle(JukeSettings.STOP_ON_CLOSE);
            this.m_232761_();
        }).m_252987_(x, y + 48, layout.trackW, 20).build(JukeButton::new));
        this.m_142416_(Button.m_253074_(Component.m_237113_("Animations: " + (JukeSettings.ANIMATIONS.get() ? "On" : "Off")), button -> {
            JukeSettings.toggle(JukeSettings.ANIMATIONS);
            this.m_232761_();
        }).m_252987_(x, y + 96, layout.trackW, 20).build(JukeButton::new));
        // The slider starts from the current MUSIC volume. It sits at y + 72, between the "On
        // close" and "Animations" buttons, even though it is added after them.
        this.m_142416_(new AbstractSliderButton(x, y + 72, layout.trackW, 20, Component.m_237119_(), Minecraft.m_91087_().f_91066_.m_92147_(SoundSource.MUSIC)) {
            {
                // Sets the label once at construction; otherwise the empty component passed to the
                // constructor would show until the first drag.
                this.m_5695_();
            }

            @Override
            protected void m_5695_() {
                this.m_93666_(Component.m_237113_("Music volume: " + Math.round(this.f_93577_ * 100.0D) + "%"));
            }

            @Override
            protected void m_5697_() {
                // Writes the MUSIC volume and saves the options file on every value change.
                Minecraft.m_91087_().f_91066_.m_246669_(SoundSource.MUSIC).m_231514_(this.f_93577_);
                Minecraft.m_91087_().f_91066_.m_92169_();
            }
        });
    }

    @Override
    public void m_7379_() {
        // Pending replay insight data is flushed before the optional stop and before control
        // returns to the parent screen.
        JukeReplayInsights.flush();
        if (JukeSettings.STOP_ON_CLOSE.get()) JukeMusicPlayer.stop();
        Minecraft.m_91087_().m_91152_(this.parent);
    }

    private void addPlaylistControls(Layout layout) {
        int gap = 2;
        this.playlistNameBox = new EditBox(this.f_96547_, layout.albumX, layout.panelTop, layout.albumW, 20, Component.m_237113_("Playlist name"));
        this.playlistNameBox.m_94199_(40);
        JukePlaylist selected = this.selectedPlaylist();
        if (selected != null) this.playlistNameBox.m_94144_(selected.name());
        this.m_142416_(this.playlistNameBox);

        int controlsY = layout.panelTop + 22;
        // Each third of the width never goes below 26px. "Delete" takes whatever width remains, so
        // rounding leftovers don't leave a gap at the right edge.
        int third = Math.max(26, (layout.albumW - gap * 2) / 3);
        this.m_142416_(Button.m_253074_(Component.m_237113_("New"), button -> this.createPlaylist())
                .m_252987_(layout.albumX, controlsY, third, 20).build(JukeButton::new));
        this.m_142416_(Button.m_253074_(Component.m_237113_("Rename"), button -> this.renamePlaylist())
                .m_252987_(layout.albumX + third + gap, controlsY, third, 20).build(JukeButton::new));
        this.m_142416_(Button.m_253074_(Component.m_237113_("Delete"), button -> this.deletePlaylist())
                .m_252987_(layout.albumX + (third + gap) * 2, controlsY, layout.albumW - (third + gap) * 2, 20).build(JukeButton::new));

        int playW = Math.max(36, (layout.trackW - 4) / 3), addW = playW, x = layout.trackX;
        this.m_142416_(Button.m_253074_(Component.m_237113_(compactMode() ? "Play" : "Play Playlist"), button -> this.playSelectedPlaylist())
                .m_252987_(x, layout.panelTop, playW, 20).build(JukeButton::new)); x += playW + gap;
        this.addTracksButton = this.m_142416_(Button.m_253074_(Component.m_237113_(compactMode() ? "Songs" : "Add Songs"), button -> this.toggleTrackAdder())
                .m_252987_(x, layout.panelTop, addW, 20).build(JukeButton::new)); x += addW + gap;
        this.addAlbumButton = this.m_142416_(Button.m_253074_(Component.m_237113_(compactMode() ? "Album" : "Add Album"), button -> this.toggleAlbumAdder())
                .m_252987_(x, layout.panelTop, Math.min(addW, Math.max(36, layout.trackX + layout.trackW - x)), 20).build(JukeButton::new));

        if (this.playlistMode == PlaylistMode.ADD_TRACKS) {
            EditBox playlistSearch = new EditBox(this.f_96547_, layout.trackX, layout.panelTop + 24, layout.trackW, 20, Component.m_237113_("Search songs to add"));
            playlistSearch.m_94199_(120);
            playlistSearch.m_257771_(Component.m_237113_("Search music..."));
            playlistSearch.m_94144_(this.playlistSearchQuery);
            // Any change to the query resets the list scroll, because the old offset may point
            // past the shorter filtered list.
            playlistSearch.m_94151_(value -> {
                this.playlistSearchQuery = value;
                this.trackScroll = 0;
            });
            this.m_142416_(playlistSearch);
            this.m_264313_(playlistSearch);
        } else if (this.playlistMode == PlaylistMode.ADD_ALBUM) {
            this.addFilterBox(layout.trackX, layout.panelTop + 24, layout.trackW, "Search albums...", this.playlistAlbumSearchQuery, value -> {
                this.playlistAlbumSearchQuery = value;
                this.trackScroll = 0;
            }, true);
        }
    }

    private void addQueueControls(Layout layout) {
        int gap = 2;
        int buttonW = Math.max(36, (layout.trackW - gap) / 2);
        this.addTracksButton = this.m_142416_(Button.m_253074_(Component.m_237113_(compactMode() ? "Songs" : "Add Songs"), button -> {
            // Pressing the same mode button again turns it back to NORMAL. The screen re-inits so
            // the filter box for the new mode is added or removed.
            this.queueMode = this.queueMode == QueueMode.ADD_TRACKS ? QueueMode.NORMAL : QueueMode.ADD_TRACKS;
            this.trackScroll = 0;
            this.m_232761_();
        }).m_252987_(layout.trackX, layout.panelTop, buttonW, 20).build(JukeButton::new));
        this.addAlbumButton = this.m_142416_(Button.m_253074_(Component.m_237113_(compactMode() ? "Album" : "Add Album"), button -> {
            this.queueMode = this.queueMode == QueueMode.ADD_ALBUM ? QueueMode.NORMAL : QueueMode.ADD_ALBUM;
            this.trackScroll = 0;
            this.m_232761_();
        }).m_252987_(layout.trackX + buttonW + gap, layout.panelTop, buttonW, 20).build(JukeButton::new));
        this.m_142416_(Button.m_253074_(Component.m_237113_(compactMode() ? "Clear" : "Clear Queue"), button -> {
            // Clearing the queue also leaves any adder mode, so the controls reflect an empty
            // queue.
            JukeQueueManager.clear();
            this.queueMode = QueueMode.NORMAL;
            this.trackScroll = 0;
            this.m_232761_();
        }).m_252987_(layout.albumX, layout.panelTop, layout.albumW, 20).build(JukeButton::new));
        if (this.queueMode == QueueMode.ADD_TRACKS) {
            this.addFilterBox(layout.trackX, layout.panelTop + 24, layout.trackW, "Search songs...", this.queueSearchQuery, value -> {
                this.queueSearchQuery = value;
                this.trackScroll = 0;
            }, true);
        } else if (this.queueMode == QueueMode.ADD_ALBUM) {
            this.addFilterBox(layout.trackX, layout.panelTop + 24, layout.trackW, "Search albums...", this.queueAlbumSearchQuery, value -> {
                this.queueAlbumSearchQuery = value;
                this.trackScroll = 0;
            }, true);
        }
    }

    private void createPlaylist() {
        // With no name box, an empty name is passed and JukePlaylistManager.create picks the
        // result. The box then shows created.name(), which may differ from what was typed.
        String value = this.playlistNameBox == null ? "" : this.playlistNameBox.m_94155_();
        JukePlaylist created = JukePlaylistManager.create(value);
        this.showToast("Created " + created.name());
        this.selectedPlaylistId = created.id();
        this.playlistMode = PlaylistMode.NORMAL;
        this.trackScroll = 0;
        if (this.playlistNameBox != null) this.playlistNameBox.m_94144_(created.name());
        this.m_232761_();
    }

    private void renamePlaylist() {
        if (this.selectedPlaylistId == null || this.playlistNameBox == null) return;
        JukePlaylistManager.rename(this.selectedPlaylistId, this.playlistNameBox.m_94155_());
        // The box is reloaded from the stored playlist so it shows the name the manager actually
        // kept.
        this.playlistNameBox.m_94144_(JukePlaylistManager.byId(this.selectedPlaylistId).name());
        this.showToast("Playlist renamed");
    }

    private void deletePlaylist() {
        JukePlaylist playlist = this.selectedPlaylist();
        if (playlist == null) return;
        // The confirm dialog replaces this screen. Both answers return to this same instance, so
        // its state survives, and the delete only happens on confirm.
        Minecraft.m_91087_().m_91152_(new ConfirmScreen(confirmed -> {
            if (confirmed) this.performDeletePlaylist();
            Minecraft.m_91087_().m_91152_(this);
        }, Component.m_237113_("Delete playlist?"),
                Component.m_237113_("Delete \"" + playlist.name() + "\"? This removes the playlist, not the music."),
                Component.m_237113_("Delete"), Component.m_237113_("Cancel")));
    }

    private void performDeletePlaylist() {
        // Re-checked because the selection may have changed while the dialog was open.
        if (this.selectedPlaylistId == null) return;
        JukePlaylistManager.delete(this.selectedPlaylistId);
        this.showToast("Playlist deleted");
        this.selectedPlaylistId = null;
        this.playlistMode = PlaylistMode.NORMAL;
        this.trackScroll = 0;
        // After a delete, another playlist may be auto-selected. The name box is synced to it, or
        // cleared if none remain.
        this.ensureSelectedPlaylist();
        if (this.playlistNameBox != null) {
            JukePlaylist selected = this.selectedPlaylist();
            this.playlistNameBox.m_94144_(selected == null ? "" : selected.name());
        }
    }

    private void playSelectedPlaylist() {
        JukePlaylist playlist = this.selectedPlaylist();
        if (playlist == null) return;
        List<JukeTrack> tracks = JukePlaylistManager.tracks(playlist);
        if (!tracks.isEmpty()) JukeMusicPlayer.playPlaylist(tracks, 0, playlist.name());
        else this.showToast("Use Songs or Album to add music first");
    }

    private void toggleTrackAdder() {
        // The playlist adders need a selected playlist to add to. Without one the mode doesn't
        // change and a toast explains why.
        if (this.selectedPlaylist() == null) {
            this.showToast("Create a playlist with New first");
            return;
        }
        this.playlistMode = this.playlistMode == PlaylistMode.ADD_TRACKS ? PlaylistMode.NORMAL : PlaylistMode.ADD_TRACKS;
        this.trackScroll = 0;
        this.m_232761_();
    }

    private void toggleAlbumAdder() {
        if (this.selectedPlaylist() == null) {
            this.showToast("Create a playlist with New first");
            return;
        }
        this.playlistMode = this.playlistMode == PlaylistMode.ADD_ALBUM ? PlaylistMode.NORMAL : PlaylistMode.ADD_ALBUM;
        this.trackScroll = 0;
        this.m_232761_();
    }

    private void addPlayerButtons() {
        int controlsY = this.nowPlayingY() + (compactMode() ? 17 : 25), gap = 3;
        int shuffleW = compactMode() ? 24 : 52, previousW = compactMode() ? 28 : 34, playW = compactMode() ? 42 : 50;
        int nextW = previousW, repeatW = compactMode() ? 24 : 64;
        // The total width includes four gaps between the five buttons, so the row is centred on
        // screen. For example, full mode gives 52+34+50+34+64+12 = 246px.
        int totalW = shuffleW + previousW + playW + nextW + repeatW + gap * 4;
        int x = (this.f_96543_ - totalW) / 2;
        this.shuffleButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Shuffle"), b -> JukeMusicPlayer.toggleShuffle()).m_252987_(x, controlsY, shuffleW, 20).build(JukeButton::new));
        x += shuffleW + gap;
        this.m_142416_(Button.m_253074_(Component.m_237113_("<<"), b -> JukeMusicPlayer.previous()).m_252987_(x, controlsY, previousW, 20).build(JukeButton::new));
        x += previousW + gap;
        this.playPauseButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Play"), b -> JukeMusicPlayer.togglePlayPause()).m_252987_(x, controlsY, playW, 20).build(JukeButton::new));
        x += playW + gap;
        this.m_142416_(Button.m_253074_(Component.m_237113_(">>"), b -> JukeMusicPlayer.next()).m_252987_(x, controlsY, nextW, 20).build(JukeButton::new));
        x += nextW + gap;
        this.repeatButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Repeat"), b -> JukeMusicPlayer.cycleRepeatMode()).m_252987_(x, controlsY, repeatW, 20).build(JukeButton::new));
    }

}
