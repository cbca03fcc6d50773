package com.garrirex.juke.client.screen;
import com.garrirex.juke.client.JukeSettings;
import com.garrirex.juke.client.music.JukeAlbum;
import com.garrirex.juke.client.music.JukeArtists;
import com.garrirex.juke.client.music.JukeListeningHistory;
import com.garrirex.juke.client.music.JukeMusicLibrary;
import com.garrirex.juke.client.music.JukeMusicPlayer;
import com.garrirex.juke.client.music.JukePlaylistManager;
import com.garrirex.juke.client.music.JukeQueueManager;
import com.garrirex.juke.client.music.JukeReplayInsights;
import com.garrirex.juke.client.music.JukeSuggestions;
import com.garrirex.juke.client.music.JukeTrack;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public final class JukeScreen extends Screen {
    private enum View { ALBUMS, PLAYLISTS, QUEUE, SEARCH, SETTINGS, HOME, SUGGESTIONS, ARTIST, INSIGHTS, LOCAL }
    private enum PlaylistMode { NORMAL, ADD_TRACKS, ADD_ALBUM }
    private enum QueueMode { NORMAL, ADD_TRACKS, ADD_ALBUM }
    /**
     * SIDEBAR_ICONS, SIDEBAR_NAMES and SIDEBAR_VIEWS are parallel arrays indexed by sidebar
     * position, so they must keep the same length and order. The button loop iterates over
     * SIDEBAR_NAMES and switchView indexes SIDEBAR_VIEWS.
     */
    private static final ResourceLocation[] SIDEBAR_ICONS = {
            new ResourceLocation("jukeplus", "textures/gui/icons/albums.png"),
            new ResourceLocation("jukeplus", "textures/gui/icons/playlists.png"),
            new ResourceLocation("jukeplus", "textures/gui/icons/queue.png"),
            new ResourceLocation("jukeplus", "textures/gui/icons/search.png"),
            new ResourceLocation("jukeplus", "textures/gui/icons/suggestions.png"),
            new ResourceLocation("jukeplus", "textures/gui/icons/insights.png"),
            new ResourceLocation("jukeplus", "textures/gui/icons/local_files.png"),
            new ResourceLocation("jukeplus", "textures/gui/icons/settings.png"),
            new ResourceLocation("jukeplus", "textures/gui/icons/home.png")};
    private static final String[] SIDEBAR_NAMES = {
            "Albums", "Playlists", "Queue", "Search", "Suggestions", "Replay Insights", "Local Files", "Settings", "Home"};
    private static final View[] SIDEBAR_VIEWS = {
            View.ALBUMS, View.PLAYLISTS, View.QUEUE, View.SEARCH, View.SUGGESTIONS, View.INSIGHTS, View.LOCAL,
            View.SETTINGS, View.HOME};
    private static final int TEXT = 0xFFFFFFFF, MUTED = 0xFFCCCCCC, DIM = 0xFF999999,
            ROW = 0x20101010, ROW_HOVER = 0x48333333, ROW_SELECTED = 0x60484848,
            PLAYER_BG = 0x50000000, PROGRESS_BG = 0xFF444444, PROGRESS_FILL = 0xFF55B9FF;
    private final List<Button> sidebarButtons = new ArrayList<>();
    private final Screen parent;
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
    private List<JukeTrack> displayedLibrary = JukeMusicLibrary.allTracks();
    private int homeAlbumPage;
    private int recentScroll;
    private int suggestionScroll;
    private boolean suggestionDetails;
    private final Map<String, Float> suggestionHover = new HashMap<>();
    private List<JukeSuggestions.Suggestion> suggestions;
    private String selectedSuggestionId = "daily_mix";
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
    private Button playPauseButton, shuffleButton, repeatButton, addTracksButton, addAlbumButton;
    private EditBox playlistNameBox, searchBox;
    private String searchQuery = "";
    private String searchDetailsTrackId;
    private int searchDetailsScroll;
    private String playlistSearchQuery = "";
    private String queueSearchQuery = "";
    private String playlistAlbumSearchQuery = "";
    private String queueAlbumSearchQuery = "";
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

    private record Layout(int sidebarX, int albumX, int trackX, int albumW, int trackW,
                          int panelTop, int panelH) {}

    public JukeScreen() { this(null); }

    public JukeScreen(Screen parent) {
        super(Component.m_237113_("Juke+"));
        this.parent = parent;
        this.view = View.HOME;
        this.browsedAlbumId = "alpha";
        this.selectedPlaylistId = null;
        // Suggestions and the home mix are seeded from the track on display, or from null when
        // nothing is loaded.
        JukeTrack current = JukeMusicPlayer.hasCurrentTrack() ? JukeMusicPlayer.getDisplayedTrack() : null;
        this.homeFeature = JukeListeningHistory.opened(current);
        this.suggestions = JukeListeningHistory.suggestions(current, System.nanoTime());
        this.homeDailyMix = JukeListeningHistory.homeMix(suggestions, System.nanoTime());
        // dailyMix is fixed when the screen is constructed. It is not updated by later refreshes
        // of the suggestions.
        this.dailyMix = homeDailyMix.tracks();
    }

    @Override
    protected void m_7856_() {
        // The playlists are loaded before ensureSelectedPlaylist runs, so that the selection is
        // checked against current data.
        JukePlaylistManager.load();
        ensureSelectedPlaylist();
        Layout layout = layout();
        sidebarButtons.clear();
        // Buttons are 32 px in compact mode and 52 px otherwise; sidebarStep spaces them within
        // the panel height.
        int sidebarButtonSize = compactMode() ? 32 : 52;
        int sidebarStep = sidebarStep(layout, sidebarButtonSize);
        for (int i = 0; i < SIDEBAR_NAMES.length; ++i) {
            // The loop variable is copied into a final local so each button's lambda captures its
            // own index.
            int index = i;
            Button button = Button.m_253074_(Component.m_237119_(), pressed -> switchView(index))
                    .m_252778_(supplier -> Component.m_237113_(SIDEBAR_NAMES[index]))
                    .m_252987_(layout.sidebarX, layout.panelTop + i * sidebarStep, sidebarButtonSize, sidebarButtonSize)
                    .build(JukeButton::new);
            button.f_93623_ = true;
            button.m_257544_(Tooltip.m_257550_(Component.m_237113_(SIDEBAR_NAMES[i])));
            m_142416_(button);
            sidebarButtons.add(button);
        }
        updateSidebar(layout);
        if (view == View.ALBUMS) {
            m_142416_(Button.m_253074_(Component.m_237113_(customSongs ? "Minecraft Songs" : "Custom Songs"), button -> {
                customSongs = !customSongs;
                albumSearchQuery = "";
                albumTrackSearchQuery = "";
                albumScroll = 0;
                trackScroll = 0;
                List<JukeAlbum> albums = browserAlbums();
                // After switching song sets the browser points at the first album, or at "alpha"
                // when the set has no albums.
                browsedAlbumId = albums.isEmpty() ? "alpha" : albums.get(0).id();
                m_232761_();
            }).m_252987_(layout.albumX, layout.panelTop, layout.albumW, 20).build(JukeButton::new));
            // In compact mode the play button is half the track panel width, clamped to 62–84 px.
            // For example, trackW 200 gives 84 and trackW 110 gives 62.
            int playWidth = compactMode() ? Math.min(84, Math.max(62, layout.trackW / 2)) : 100;
            ((Button) m_142416_(Button.m_253074_(Component.m_237113_("Play Album"),
                    button -> JukeMusicPlayer.playAlbum(browsedAlbumId))
                    .m_252987_(layout.trackX + layout.trackW - playWidth, layout.panelTop, playWidth, 20)
                    .build(JukeButton::new))).f_93623_ = !customSongs || !JukeMusicLibrary.customAlbums().isEmpty();
            addFilterBox(layout.albumX, layout.panelTop + 24, layout.albumW, "Search albums...", albumSearchQuery, value -> {
                albumSearchQuery = value;
                albumScroll = 0;
            }, false);
            addFilterBox(layout.trackX, layout.panelTop + 24, layout.trackW, "Search songs...", albumTrackSearchQuery, value -> {
                albumTrackSearchQuery = value;
                trackScroll = 0;
            }, false);
        } else if (view == View.PLAYLISTS) {
            addPlaylistControls(layout);
        } else if (view == View.QUEUE) {
            addQueueControls(layout);
        } else if (view == View.SEARCH) {
            addSearchControls(layout);
        } else if (view == View.HOME) {
            addHomeControls(layout);
        } else if (view == View.SUGGESTIONS) {
            addSuggestionControls(layout);
        } else if (view == View.ARTIST) {
            addArtistControls(layout);
        } else if (view == View.INSIGHTS) {
            addInsightsControls(layout);
        } else if (view == View.LOCAL) {
            addLocalControls(layout);
        } else {
            addSettingsControls(layout);
        }
        // Done sits 8 px from the right edge. Stop sits 56 px further left, which leaves a 4 px
        // gap beside its 52 px width.
        int doneWidth = compactMode() ? 54 : 64;
        m_142416_(Button.m_253074_(Component.m_237113_("Done"), button -> m_7379_())
                .m_252987_(f_96543_ - doneWidth - 8, 6, doneWidth, 20).build(JukeButton::new));
        m_142416_(Button.m_253074_(Component.m_237113_("Stop"), button -> JukeMusicPlayer.stop())
                .m_252987_(f_96543_ - doneWidth - 64, 6, 52, 20).build(JukeButton::new));
        addPlayerButtons();
        clampTrackScroll();
    }

    private void switchView(int index) {
        // An index outside SIDEBAR_VIEWS yields null, and the null check below then ignores the
        // click.
        View target = index >= 0 && index < SIDEBAR_VIEWS.length ? SIDEBAR_VIEWS[index] : null;
        // Re-selecting Suggestions while a mix is open goes back to the feed
        if (target == null || target == view && (target != View.SUGGESTIONS || !suggestionDetails)) return;
        view = target;
        playlistMode = PlaylistMode.NORMAL;
        queueMode = QueueMode.NORMAL;
        trackScroll = 0;
        // Suggestions rebuilds the widgets through refreshSuggestions, which also calls m_232761_.
        // Every other view rebuilds here directly, so each path rebuilds exactly once.
        if (target == View.SUGGESTIONS) {
            suggestionDetails = false;
            suggestionScroll = 0;
            refreshSuggestions();
        } else m_232761_();
    }

    private void refreshSuggestions() {
        // The previous random mix is captured before the list is replaced, so its first track can
        // be compared against the fresh one.
        JukeSuggestions.Suggestion oldRandom = suggestions.stream().filter(item -> item.id().equals("random_10")).findFirst().orElse(null);
        JukeTrack current = JukeMusicPlayer.hasCurrentTrack() ? JukeMusicPlayer.getDisplayedTrack() : null;
        List<JukeSuggestions.Suggestion> fresh = new ArrayList<>(JukeListeningHistory.suggestions(current, System.nanoTime()));
        if (oldRandom != null && !oldRandom.tracks().isEmpty()) {
            for (int i = 0; i < fresh.size(); i++) {
                JukeSuggestions.Suggestion item = fresh.get(i);
                // Avoid a refreshed random mix starting with the same song as before
                if (item.id().equals("random_10") && item.tracks().size() >= 2
                        && item.tracks().get(0).id().equals(oldRandom.tracks().get(0).id())) {
                    List<JukeTrack> tracks = new ArrayList<>(item.tracks());
                    Collections.swap(tracks, 0, 1);
                    fresh.set(i, new JukeSuggestions.Suggestion(item.id(), item.title(), item.description(), tracks));
                }
            }
        }
        // The stored list is an unmodifiable copy. suggestionById streams over it on every card
        // draw.
        suggestions = List.copyOf(fresh);
        trackScroll = 0;
        m_232761_();
    }

    private JukeSuggestions.Suggestion selectedSuggestion() { return suggestionById(selectedSuggestionId); }

    private void addSuggestionControls(Layout layout) {
        if (!suggestionDetails) {
            // The three feed buttons share the feed width minus two 4 px gaps. For example, a
            // width of 308 gives three buttons of 100 px each.
            int third = (suggestionFeedWidth(layout) - 8) / 3;
            m_142416_(Button.m_253074_(Component.m_237113_("Daily Mix"), button -> playSuggestion("daily_mix"))
                    .m_252987_(layout.albumX, layout.panelTop, third, 20).build(JukeButton::new));
            m_142416_(Button.m_253074_(Component.m_237113_("Random 10"), button -> playSuggestion("random_10"))
                    .m_252987_(layout.albumX + third + 4, layout.panelTop, third, 20).build(JukeButton::new));
            m_142416_(Button.m_253074_(Component.m_237113_("Refresh"), button -> refreshSuggestions())
                    .m_252987_(layout.albumX + (third + 4) * 2, layout.panelTop, third, 20).build(JukeButton::new));
            return;
        }
        m_142416_(Button.m_253074_(Component.m_237113_("Back"), button -> {
            suggestionDetails = false;
            m_232761_();
        }).m_252987_(layout.albumX, layout.panelTop, layout.albumW, 20).build(JukeButton::new));
        JukeSuggestions.Suggestion selected = selectedSuggestion();
        // Two buttons split the track panel with a 4 px gap, and the second takes any odd pixel
        // left over.
        int half = (layout.trackW - 4) / 2;
        m_142416_(Button.m_253074_(Component.m_237113_(selected.tracks().size() == 1 ? "Play song" : "Play mix"),
                button -> JukeMusicPlayer.playPlaylist(selected.tracks(), 0, selected.title()))
                .m_252987_(layout.trackX, layout.panelTop, half, 20).build(JukeButton::new));
        m_142416_(Button.m_253074_(Component.m_237113_("Queue mix"), button -> {
            for (JukeTrack track : selected.tracks()) JukeQueueManager.addTrack(track.id());
            toastMessage = selected.title() + " added to queue";
            // The toast lasts 2 seconds, measured in System.nanoTime units.
            toastUntil = System.nanoTime() + 2_000_000_000L;
        }).m_252987_(layout.trackX + half + 4, layout.panelTop, layout.trackW - half - 4, 20).build(JukeButton::new));
    }

    private int suggestionFeedWidth(Layout layout) {
        return layout.trackX + layout.trackW - layout.albumX;
    }
    private JukeSuggestionCards.Feed suggestionFeed(Layout layout) {
        // The feed is laid out 5 px narrower than the panel to leave room for the 2 px scrollbar
        // rail. Its height excludes the 24 px header row.
        return JukeSuggestionCards.layout(suggestionFeedWidth(layout) - 5, layout.panelH - 24, compactMode());
    }

    private JukeSuggestions.Suggestion suggestionById(String id) {
        // Ids with the "collection:" prefix resolve through JukeArtists.mixes using the text after
        // the 11-character prefix, and take the entry at index 2. Any other id must exist in the
        // current suggestions list, or orElseThrow raises NoSuchElementException.
        if (id.startsWith("collection:")) {
            return JukeArtists.mixes(id.substring(11)).get(2);
        }
        return suggestions.stream().filter(item -> item.id().equals(id)).findFirst().orElseThrow();
    }

    private void playSuggestion(String id) {
        JukeSuggestions.Suggestion item = suggestionById(id);
        JukeMusicPlayer.playPlaylist(item.tracks(), 0, item.title());
    }

    private void drawSuggestions(GuiGraphics graphics, Layout layout, int mouseX, int mouseY) {
        int top = layout.panelTop + 24;
        if (suggestionDetails) {
            JukeSuggestions.Suggestion selected = selectedSuggestion();
            // Cover art fills the album column minus 12 px, leaves 86 px of the panel height for
            // text, and is never smaller than 24 px.
            int art = Math.max(24, Math.min(layout.albumW - 12, layout.panelH - 86));
            // Text in the details column is scissor-clipped to the album column so that long
            // descriptions can't spill into the track list.
            graphics.m_280588_(layout.albumX, top, layout.albumX + layout.albumW, layout.panelTop + layout.panelH);
            drawSuggestionCover(graphics, selected, layout.albumX + (layout.albumW - art) / 2, top + 3, art);
            JukeArtists.Artist creator = suggestionArtist(selected);
            int descriptionY = top + art + 12;
            if (creator != null) {
                drawArtistPortrait(graphics, creator, layout.albumX + 6, descriptionY, 10);
                graphics.m_280056_(f_96547_, f_96547_.m_92834_(creator.name(), layout.albumW - 27),
                        layout.albumX + 20, descriptionY + 1, TEXT, true);
                descriptionY += 16;
            }
            graphics.m_280554_(f_96547_, Component.m_237113_(selected.description()),
                    layout.albumX + 6, descriptionY, layout.albumW - 12, MUTED);
            graphics.m_280618_();
            drawGenericTrackList(graphics, layout, mouseX, mouseY, top, layout.panelTop + layout.panelH,
                    selected.tracks(), false, true, false);
            return;
        }
        JukeSuggestionCards.Feed feed = suggestionFeed(layout);
        int viewport = layout.panelH - 24;
        int maxScroll = Math.max(0, feed.height() - viewport);
        // The scroll is clamped on every frame, since the feed height can shrink after a refresh
        // or a resize.
        suggestionScroll = Math.max(0, Math.min(suggestionScroll, maxScroll));
        graphics.m_280588_(layout.albumX, top, layout.trackX + layout.trackW, layout.panelTop + layout.panelH);
        for (JukeSuggestionCards.Heading heading : feed.headings()) {
            int y = top + heading.y() - suggestionScroll;
            // Headings are roughly 10 px tall, and any that lie wholly outside the viewport are
            // skipped.
            if (y + 10 < top || y >= top + viewport) continue;
            graphics.m_280056_(f_96547_, heading.title(), layout.albumX + 2, y, TEXT, true);
            int lineX = layout.albumX + f_96547_.m_92895_(heading.title()) + 12;
            graphics.m_280509_(lineX, y + 4, layout.trackX + layout.trackW - 6, y + 5, 0x405F6D62);
        }
        for (JukeSuggestionCards.Card card : feed.cards()) {
            int x = layout.albumX + card.x();
            int y = top + card.y() - suggestionScroll;
            if (y + card.height() <= top || y >= top + viewport) continue;
            if (card.id().startsWith("artist:")) {
                JukeArtists.Artist artist = JukeArtists.byId(card.id().substring(7));
                // The hit test uses feed-relative coordinates, and the mouse must also be inside
                // the viewport so that clipped cards don't react.
                boolean hovered = card.contains(mouseX - layout.albumX, mouseY - top + suggestionScroll)
                        && mouseY >= top && mouseY < top + viewport;
                graphics.m_280509_(x, y, x + card.width(), y + card.height(), hovered ? 0xB03A3A3A : 0x80181818);
                int artX = x + (card.width() - card.artSize()) / 2;
                drawArtistPortrait(graphics, artist, artX, y + 6, card.artSize());
                graphics.m_280056_(f_96547_, f_96547_.m_92834_(artist.name(), card.width() - 12),
                        x + 6, y + card.artSize() + 12, TEXT, true);
                graphics.m_280056_(f_96547_, "Artist", x + 6, y + card.height() - 11, MUTED, false);
                continue;
            }
            JukeSuggestions.Suggestion item = suggestionById(card.id());
            boolean hovered = inside(mouseX, mouseY, layout.albumX, top, suggestionFeedWidth(layout), viewport)
                    && card.contains(mouseX - layout.albumX, mouseY - top + suggestionScroll);
            // Ease each card's hover state toward its target for the lift animation
            float blend = suggestionHover.getOrDefault(card.id(), 0.0f);
            // Each frame moves 22% of the way toward the target. Starting at 0, that gives about
            // 0.22, 0.39, 0.52, and so on, so the lift of up to 2 px eases in.
            blend += ((hovered ? 1.0f : 0.0f) - blend) * 0.22f;
            suggestionHover.put(card.id(), blend);
            int lift = JukeSettings.ANIMATIONS.get() ? Math.round(blend * 2.0f) : 0;
            int drawY = y - lift;
            graphics.m_280509_(x, drawY, x + card.width(), drawY + card.height(), hovered ? 0xB03A3A3A : 0x80181818);
            int accent = suggestionAccent(item);
            graphics.m_280509_(x + 1, drawY, x + card.width() - 1, drawY + 2, accent);
            // The card whose suggestion is currently playing gets an outline.
            if (isSuggestionCurrent(item)) graphics.m_280637_(x, drawY, card.width(), card.height(), 0xFF7EC58D);
            int artX = x + (card.width() - card.artSize()) / 2;
            drawSuggestionCover(graphics, item, artX, drawY + 6, card.artSize());
            String cardTitle = item.title().replace(" Music of the Day", " today");
            // The "Daily " prefix is trimmed from every card title except the daily mix's.
            if (cardTitle.startsWith("Daily ") && !item.id().equals("daily_mix")) cardTitle = cardTitle.substring(6);
            List<FormattedCharSequence> lines = f_96547_.m_92923_(Component.m_237113_(cardTitle), card.width() - 12);
            int textY = drawY + card.artSize() + 11;
            // Titles wrap to at most two lines at 10 px spacing, and any lines past the second are
            // dropped.
            for (int line = 0; line < Math.min(2, lines.size()); line++) {
                graphics.m_280649_(f_96547_, lines.get(line), x + 6, textY + line * 10, TEXT, true);
            }
            int footerY = drawY + card.height() - 11;
            if (isSuggestionCurrent(item)) {
                boolean playing = JukeMusicPlayer.isPlaying();
                double seconds = JukeMusicPlayer.getElapsedTime();
                for (int bar = 0; bar < 3; bar++) {
                    int barH = playing && JukeSettings.ANIMATIONS.get()
                            ? 3 + (int) ((Math.sin(seconds * 8.0 + bar * 2) + 1.0) * 3.0) : 3;
                    graphics.m_280509_(x + 6 + bar * 3, footerY + 8 - barH, x + 8 + bar * 3, footerY + 8, accent);
                }
                graphics.m_280056_(f_96547_, playing ? "Playing" : "Paused", x + 18, footerY, 0xFF9FE3A7, true);
            } else {
                JukeArtists.Artist creator = suggestionArtist(item);
                if (creator != null) {
                    drawArtistPortrait(graphics, creator, x + 6, footerY, 8);
                    graphics.m_280056_(f_96547_, f_96547_.m_92834_(creator.name(), card.width() - 23),
                            x + 17, footerY, MUTED, false);
                } else {
                    graphics.m_280056_(f_96547_, item.tracks().size() + (item.tracks().size() == 1 ? " song" : " songs"),
                            x + 6, footerY, MUTED, false);
                }
            }
            if (hovered) {
                // Round play badge over the cover's corner
                int cx = artX + card.artSize() - 10;
                int cy = drawY + card.artSize() - 4;
                for (int dy = -9; dy <= 9; dy++) {
                    // For a radius of 9 this fills one horizontal span per row. For example, at dy
                    // = 5 we get dx = floor(sqrt(56)) = 7.
                    int dx = (int) Math.sqrt(81 - dy * dy);
                    graphics.m_280509_(cx - dx, cy + dy, cx + dx + 1, cy + dy + 1, 0xFF559365);
                }
                JukeIcons.drawPlayback(graphics, "play", cx + 1, cy);
            }
        }
        graphics.m_280618_();
        if (maxScroll > 0) {
            // The thumb is proportional to viewport/feed and never shorter than 12 px. For
            // example, a viewport of 200 over a feed of 800 gives 50 px.
            int thumbH = Math.max(12, viewport * viewport / feed.height());
            // maxScroll is greater than 0 here, so this division can't be by zero.
            int thumbY = top + (viewport - thumbH) * suggestionScroll / maxScroll;
            int railX = layout.trackX + layout.trackW - 2;
            graphics.m_280509_(railX, top, railX + 2, top + viewport, ROW);
            graphics.m_280509_(railX, thumbY, railX + 2, thumbY + thumbH, MUTED);
        }
    }

}
