/*
 * Builds and runs the music player's full-screen interface: a scrollable sidebar of icon buttons
 * picks one of ten views, each laid out as a left and a right panel above a now-playing bar with a
 * seek handle and transport buttons. Geometry comes from layout(), which recomputes every panel
 * from f_96543_, f_96544_ and the compact setting, so widget building, drawing, click hit-testing,
 * hints and wheel scrolling each repeat the same row arithmetic and must change together. Each
 * view has a controls builder called from m_7856_, a draw method chosen in m_88315_ and a click
 * handler chosen in m_6375_. They share per-view state fields, above all trackScroll, which every
 * right-hand list reads and clamps; handlers that change a view or mode reset these fields and
 * then call m_232761_.
 */
package com.garrirex.juke.client.screen;
import com.garrirex.juke.client.JukeSettings;
import com.garrirex.juke.client.music.JukeAlbum;
import com.garrirex.juke.client.music.JukeArtists;
import com.garrirex.juke.client.music.JukeListeningHistory;
import com.garrirex.juke.client.music.JukeLocalMusic;
import com.garrirex.juke.client.music.JukeMusicLibrary;
import com.garrirex.juke.client.music.JukeMusicPlayer;
import com.garrirex.juke.client.music.JukePlaylist;
import com.garrirex.juke.client.music.JukePlaylistManager;
import com.garrirex.juke.client.music.JukeQueueManager;
import com.garrirex.juke.client.music.JukeReplayInsights;
import com.garrirex.juke.client.music.JukeSuggestions;
import com.garrirex.juke.client.music.JukeTrack;
import com.garrirex.juke.client.music.JukeTrackInfo;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import org.lwjgl.opengl.GL11;

public final class JukeScreen extends Screen {
    /**
     * The declaration order here is not the sidebar order: SIDEBAR_VIEWS maps each sidebar slot to
     * its view, and ARTIST has no slot at all, so it is reached only through openArtist from a
     * suggestion card, an artist link or the home feature's artist name.
     */
    private enum View { ALBUMS, PLAYLISTS, QUEUE, SEARCH, SETTINGS, HOME, SUGGESTIONS, ARTIST, INSIGHTS, LOCAL }

    /**
     * Chooses what the playlist view's right panel lists: the playlist's own tracks, search
     * results to add one by one, or the album picker. rightListOffset, the click handler, the
     * hints, the right title and the button labels all switch on it, and every view change resets
     * it to NORMAL.
     */
    private enum PlaylistMode { NORMAL, ADD_TRACKS, ADD_ALBUM }

    /**
     * Same three modes for the queue view: the queue itself, search results to enqueue, or the
     * album picker. clickQueueView, drawQueueContent and visibleRightTrackCount must agree on
     * which list each mode shows.
     */
    private enum QueueMode { NORMAL, ADD_TRACKS, ADD_ALBUM }

    /**
     * The three SIDEBAR_ arrays are parallel and indexed by sidebar slot, so an entry added to one
     * must go at the same position in the other two. m_88315_ also strips each path down to a bare
     * icon name, e.g. textures/gui/icons/albums.png becomes albums, for JukeIcons.drawSidebar, and
     * drawPlaylistCover reuses slot 1 as the picture of an empty playlist.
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

    /**
     * Colours are packed as 0xAARRGGBB, so ROW with alpha 0x20 is a faint tint over the
     * background, while TEXT, MUTED and DIM are opaque greys of decreasing brightness and
     * PROGRESS_FILL is the blue accent used for bars, markers and the seek handle.
     */
    private static final int TEXT = 0xFFFFFFFF, MUTED = 0xFFCCCCCC, DIM = 0xFF999999,
            ROW = 0x20101010, ROW_HOVER = 0x48333333, ROW_SELECTED = 0x60484848,
            PLAYER_BG = 0x50000000, PROGRESS_BG = 0xFF444444, PROGRESS_FILL = 0xFF55B9FF;

    /**
     * Holds the sidebar buttons in slot order so updateSidebar and the icon pass in m_88315_ can
     * address them by the same index as SIDEBAR_NAMES; it is cleared and refilled by every m_7856_
     * call.
     */
    private final List<Button> sidebarButtons = new ArrayList<>();

    /**
     * Screen passed to m_91152_ when this one closes; it stays null when the no-argument
     * constructor is used.
     */
    private final Screen parent;

    /**
     * Index of the first sidebar slot shown; updateSidebar clamps it between 0 and the slot count
     * minus the rows that fit.
     */
    private int sidebarScroll;

    private View view;

    private PlaylistMode playlistMode = PlaylistMode.NORMAL;

    private QueueMode queueMode = QueueMode.NORMAL;

    /**
     * Album whose tracks the albums view lists; code that has to pick a fallback uses the first
     * album of the current collection, or alpha when that collection is empty.
     */
    private String browsedAlbumId;

    private String selectedPlaylistId;

    /**
     * First visible row of whichever right-hand list the current view shows. All views share it,
     * so every view or mode change resets it to 0, and each draw pass clamps it against the list
     * it is drawing.
     */
    private int trackScroll;

    private int playlistScroll;

    private int albumScroll;

    /**
     * When true the albums view browses JukeMusicLibrary.customAlbums instead of the built-in
     * ALBUMS list, and the toggle button's label names the other collection.
     */
    private boolean customSongs;

    /**
     * Last track list seen from JukeMusicLibrary.allTracks. m_88315_ compares it by reference each
     * frame; a different list object is treated as a library reload that may have removed the ids
     * this screen still points at.
     */
    private List<JukeTrack> displayedLibrary = JukeMusicLibrary.allTracks();

    /**
     * Zero-based page of the Explore albums buttons on the home view; the More albums button
     * advances it and wraps back to 0 after the last page.
     */
    private int homeAlbumPage;

    /**
     * Scroll offset of the Recently heard list, kept apart from trackScroll because the home view
     * shows the mix list and the recent list at the same time.
     */
    private int recentScroll;

    private int suggestionScroll;

    /**
     * False shows the card feed across both panels; true shows the cover, description and tracks
     * of selectedSuggestionId in the usual two-panel form.
     */
    private boolean suggestionDetails;

    /**
     * Hover blend per card id, from 0 to 1, which drawSuggestions eases toward 0 or 1 on every
     * frame to animate the card lift; entries are never removed, one per card id ever drawn.
     */
    private final Map<String, Float> suggestionHover = new HashMap<>();

    /**
     * Current feed, replaced wholesale by refreshSuggestions. suggestionById searches it by id and
     * throws when an id is absent, so selectedSuggestionId must name an entry here unless it
     * starts with collection:.
     */
    private List<JukeSuggestions.Suggestion> suggestions;

    /**
     * Id of the mix shown in details mode; ids beginning with collection: resolve to an artist mix
     * through JukeArtists instead of the suggestions list.
     */
    private String selectedSuggestionId = "daily_mix";

    private String selectedArtistId = "c418";

    /**
     * View restored by the artist page's Back button. openArtist sets it only when arriving from a
     * different view, so moving from one artist page to another still returns to the view the
     * first one was opened from.
     */
    private View artistReturnView = View.SUGGESTIONS;

    /**
     * Pixel offset of the artist profile column; JukeArtistProfileLayout.clampScroll keeps it
     * within that column's content height.
     */
    private int artistProfileScroll;

    /**
     * Filter text for the local files list; localPath is the separate text typed into the
     * paste-a-path box.
     */
    private String localQuery = "";

    private String localPath = "";

    /**
     * Which ranking the insights view shows when no track is open.
     */
    private JukeReplayInsights.Metric insightsMetric = JukeReplayInsights.Metric.ACCESSES;

    /**
     * Null shows the ranking list; a track id switches the right panel to that track's replayed
     * moments.
     */
    private String insightsTrackId;

    /**
     * JukeReplayInsights.revision value that insightsRanking and insightsMoments were last built
     * from; setting it to -1 forces refreshInsights to rebuild both caches on its next call.
     */
    private long insightsRevision = -1L;

    private List<JukeTrack> insightsRanking = List.of();

    private List<JukeReplayInsights.Moment> insightsMoments = List.of();

    /**
     * Kept so updatePlayerButtons, updatePlaylistButtons and updateQueueButtons can relabel them
     * each frame. addTracksButton and addAlbumButton are assigned by whichever of
     * addPlaylistControls or addQueueControls ran last.
     */
    private Button playPauseButton, shuffleButton, repeatButton, addTracksButton, addAlbumButton;

    private EditBox playlistNameBox, searchBox;

    /**
     * Live text of the search box, written by its responder, so the query survives each widget
     * rebuild.
     */
    private String searchQuery = "";

    /**
     * Track whose details fill the left panel of the search view; null shows the help text
     * instead, and searchDetailsScroll is that panel's pixel offset.
     */
    private String searchDetailsTrackId;

    private int searchDetailsScroll;

    /**
     * Each list filter keeps its own query, so switching between playlist, queue and album pickers
     * does not carry one search into another.
     */
    private String playlistSearchQuery = "";

    private String queueSearchQuery = "";

    private String playlistAlbumSearchQuery = "";

    private String queueAlbumSearchQuery = "";

    private String albumSearchQuery = "";

    private String albumTrackSearchQuery = "";

    /**
     * Message drawn above the now-playing bar while System.nanoTime is below toastUntil; showToast
     * allows 2.5 seconds, the two queue-mix buttons set 2 seconds directly.
     */
    private String toastMessage = "";

    private long toastUntil;

    /**
     * Time base for the home cover's spin, so that animation starts at its rest angle when the
     * screen opens rather than following the playback clock like the other spinning covers.
     */
    private final long animationStartedAt = System.nanoTime();

    /**
     * True from a press on the progress bar until that button is released; while set, the bar,
     * handle and elapsed time show seekPreview, a fraction from 0 to 1, instead of the player's
     * real position.
     */
    private boolean seeking;

    private float seekPreview;

    /**
     * Track displayed when the seek began; on release the seek is applied only if the same track
     * is still displayed, so a track change during the drag does not jump the new song.
     */
    private JukeTrack seekTrack;

    /**
     * homeFeature, dailyMix and homeDailyMix are picked once in the constructor and are final, so
     * the home page keeps the same feature and mix across every widget rebuild of this screen
     * instance.
     */
    private final JukeSuggestions.Suggestion homeFeature;

    private final List<JukeTrack> dailyMix;

    private final JukeSuggestions.Suggestion homeDailyMix;

    /**
     * Pixel geometry of one frame: x positions of the sidebar and the two panels, the two panel
     * widths, and the top and height shared by the sidebar and both panels.
     */
    private record Layout(int sidebarX, int albumX, int trackX, int albumW, int trackW,
                          int panelTop, int panelH) {}

    /**
     * Opens with no parent, so closing hands null to m_91152_.
     */
    public JukeScreen() { this(null); }

    /**
     * Starts on the home view with alpha as the browsed album. The current track, or null when
     * nothing is loaded, seeds the home feature and the suggestion feed, and the home mix is
     * chosen from that same feed, so the feed must exist before homeMix runs.
     */
    public JukeScreen(Screen parent) {
        super(Component.m_237113_("Juke+"));
        this.parent = parent;
        this.view = View.HOME;
        this.browsedAlbumId = "alpha";
        this.selectedPlaylistId = null;
        JukeTrack current = JukeMusicPlayer.hasCurrentTrack() ? JukeMusicPlayer.getDisplayedTrack() : null;
        this.homeFeature = JukeListeningHistory.opened(current);
        this.suggestions = JukeListeningHistory.suggestions(current, System.nanoTime());
        this.homeDailyMix = JukeListeningHistory.homeMix(suggestions, System.nanoTime());
        this.dailyMix = homeDailyMix.tracks();
    }

    /**
     * Builds the widgets for the current state: reloads playlists, repairs the playlist selection,
     * adds the sidebar, then the active view's controls, then Done, Stop and the player buttons,
     * and last clamps trackScroll so a list that shrank since the previous build does not start
     * scrolled past its end.
     */
    @Override
    protected void m_7856_() {
        JukePlaylistManager.load();
        ensureSelectedPlaylist();
        Layout layout = layout();
        sidebarButtons.clear();
        // Sidebar buttons are square: 32 px in compact mode, otherwise SIDEBAR_W, 52 px, and each
        // step down adds 4 px, so full-size buttons start 56 px apart.
        int sidebarButtonSize = compactMode() ? 32 : SIDEBAR_W;
        int sidebarStep = sidebarStep(layout, sidebarButtonSize);
        for (int i = 0; i < SIDEBAR_NAMES.length; ++i) {
            // A copy of i is taken because the press and message lambdas may only capture
            // effectively final locals.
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
        // Runs after the loop because it positions and shows or hides every entry of
        // sidebarButtons for the current sidebarScroll.
        updateSidebar(layout);
        if (view == View.ALBUMS) {
            // The toggle names the other collection. Pressing it clears both album filters and
            // both scroll offsets, then selects the first album of the new collection, or alpha
            // when that collection has none, so browsedAlbumId always points into what is now
            // shown.
            m_142416_(Button.m_253074_(Component.m_237113_(customSongs ? "Minecraft Songs" : "Custom Songs"), button -> {
                customSongs = !customSongs;
                albumSearchQuery = "";
                albumTrackSearchQuery = "";
                albumScroll = 0;
                trackScroll = 0;
                List<JukeAlbum> albums = browserAlbums();
                browsedAlbumId = albums.isEmpty() ? "alpha" : albums.get(0).id();
                m_232761_();
            }).m_252987_(layout.albumX, layout.panelTop, layout.albumW, 20).build(JukeButton::new));
            // Compact width is half the track panel held between 62 and 84, e.g. trackW 140 gives
            // 70 and trackW 300 gives 84; outside compact mode it is a fixed 100. The button is
            // right-aligned with the track panel.
            int playWidth = compactMode() ? Math.min(84, Math.max(62, layout.trackW / 2)) : 100;
            m_142416_(Button.m_253074_(Component.m_237113_("Play Album"),
                    button -> JukeMusicPlayer.playAlbum(browsedAlbumId))
                    .m_252987_(layout.trackX + layout.trackW - playWidth, layout.panelTop, playWidth, 20)
                    .build(JukeButton::new)).f_93623_ = !customSongs || !JukeMusicLibrary.customAlbums().isEmpty();
            // Both filter boxes sit 24 px below the panel top, under the toggle and Play Album
            // row; typing in one resets only its own list's scroll.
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
        // Done and Stop share the top-right corner: with f_96543_ 800 and full mode, Done spans x
        // 728 to 792 and Stop 672 to 724, leaving a 4 px gap.
        int doneWidth = compactMode() ? 54 : 64;
        m_142416_(Button.m_253074_(Component.m_237113_("Done"), button -> m_7379_())
                .m_252987_(f_96543_ - doneWidth - 8, 6, doneWidth, 20).build(JukeButton::new));
        m_142416_(Button.m_253074_(Component.m_237113_("Stop"), button -> JukeMusicPlayer.stop())
                .m_252987_(f_96543_ - doneWidth - 64, 6, 52, 20).build(JukeButton::new));
        addPlayerButtons();
        clampTrackScroll();
    }

    /**
     * Maps a sidebar slot to its view and enters it, resetting both add modes and trackScroll; an
     * out-of-range slot, or pressing the view already shown, does nothing apart from the
     * Suggestions case noted below.
     */
    private void switchView(int index) {
        View target = index >= 0 && index < SIDEBAR_VIEWS.length ? SIDEBAR_VIEWS[index] : null;
        // Re-selecting Suggestions while a mix is open goes back to the feed
        if (target == null || target == view && (target != View.SUGGESTIONS || !suggestionDetails)) return;
        view = target;
        playlistMode = PlaylistMode.NORMAL;
        queueMode = QueueMode.NORMAL;
        trackScroll = 0;
        // Entering Suggestions always returns to the feed at the top and fetches a fresh feed;
        // refreshSuggestions calls m_232761_ itself, so only the other branch needs that call.
        if (target == View.SUGGESTIONS) {
            suggestionDetails = false;
            suggestionScroll = 0;
            refreshSuggestions();
        } else m_232761_();
    }

    /**
     * Fetches a new feed for the current track and stores an unmodifiable copy. When the previous
     * random_10 mix had tracks, the new one gets its first two tracks swapped if it would start on
     * the same song, e.g. old [A,B,...] and new [A,C,...] gives [C,A,...]; a new mix with fewer
     * than two tracks is kept as it is.
     */
    private void refreshSuggestions() {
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
        suggestions = List.copyOf(fresh);
        trackScroll = 0;
        m_232761_();
    }

    /**
     * Throws through suggestionById when selectedSuggestionId no longer names an entry of the
     * current feed.
     */
    private JukeSuggestions.Suggestion selectedSuggestion() { return suggestionById(selectedSuggestionId); }

    /**
     * Feed mode gets three equal buttons across the full feed width; details mode gets Back over
     * the left panel and Play and Queue halves over the right. For a feed width of 412, third is
     * (412 - 8) / 3 = 134 and the buttons start at albumX, albumX + 138 and albumX + 276, with 4
     * px gaps.
     */
    private void addSuggestionControls(Layout layout) {
        if (!suggestionDetails) {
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
        int half = (layout.trackW - 4) / 2;
        // The label reads Play song for a single-track suggestion; playback passes the suggestion
        // title as context name, which isSuggestionCurrent later matches.
        m_142416_(Button.m_253074_(Component.m_237113_(selected.tracks().size() == 1 ? "Play song" : "Play mix"),
                button -> JukeMusicPlayer.playPlaylist(selected.tracks(), 0, selected.title()))
                .m_252987_(layout.trackX, layout.panelTop, half, 20).build(JukeButton::new));
        // Adds every track of the mix in order, then shows a 2 second toast; adding the same mix
        // twice adds the tracks twice, as nothing here checks the queue.
        m_142416_(Button.m_253074_(Component.m_237113_("Queue mix"), button -> {
            for (JukeTrack track : selected.tracks()) JukeQueueManager.addTrack(track.id());
            toastMessage = selected.title() + " added to queue";
            toastUntil = System.nanoTime() + 2_000_000_000L;
        }).m_252987_(layout.trackX + half + 4, layout.panelTop, layout.trackW - half - 4, 20).build(JukeButton::new));
    }

    /**
     * The feed spans both panels and the gap between them, so its width runs from the left panel's
     * edge to the right panel's far edge; with the 800 by 480 layout from layout(), 290 + 492 - 80
     * = 702.
     */
    private int suggestionFeedWidth(Layout layout) {
        return layout.trackX + layout.trackW - layout.albumX;
    }

    /**
     * Cards are laid out 5 px narrower than the feed, keeping them clear of the 2 px scrollbar
     * rail at the right edge, and for the panel height less the 24 px button row.
     */
    private JukeSuggestionCards.Feed suggestionFeed(Layout layout) {
        return JukeSuggestionCards.layout(suggestionFeedWidth(layout) - 5, layout.panelH - 24, compactMode());
    }

    /**
     * Ids starting with collection: skip the 11-character prefix to get an artist id and return
     * that artist's mix at index 2, the one the artist page labels Deep cuts. Any other id must be
     * in suggestions, or orElseThrow raises NoSuchElementException.
     */
    private JukeSuggestions.Suggestion suggestionById(String id) {
        if (id.startsWith("collection:")) {
            return JukeArtists.mixes(id.substring(11)).get(2);
        }
        return suggestions.stream().filter(item -> item.id().equals(id)).findFirst().orElseThrow();
    }

    private void playSuggestion(String id) {
        JukeSuggestions.Suggestion item = suggestionById(id);
        JukeMusicPlayer.playPlaylist(item.tracks(), 0, item.title());
    }

    /**
     * Details mode draws the cover, creator and description on the left and the mix's tracks on
     * the right; feed mode draws section headings, artist cards and mix cards offset by
     * suggestionScroll, then a scrollbar when the feed is taller than the viewport.
     */
    private void drawSuggestions(GuiGraphics graphics, Layout layout, int mouseX, int mouseY) {
        int top = layout.panelTop + 24;
        if (suggestionDetails) {
            JukeSuggestions.Suggestion selected = selectedSuggestion();
            // The cover fits both the panel width and the height left above the description, never
            // below 24 px: albumW 200 and panelH 366 give min(188, 280) = 188.
            int art = Math.max(24, Math.min(layout.albumW - 12, layout.panelH - 86));
            graphics.m_280588_(layout.albumX, top, layout.albumX + layout.albumW, layout.panelTop + layout.panelH);
            drawSuggestionCover(graphics, selected, layout.albumX + (layout.albumW - art) / 2, top + 3, art);
            JukeArtists.Artist creator = suggestionArtist(selected);
            int descriptionY = top + art + 12;
            if (creator != null) {
                drawArtistPortrait(graphics, creator, layout.albumX + 6, descriptionY, 10);
                graphics.m_280056_(f_96547_, f_96547_.m_92834_(creator.name(), layout.albumW - 27),
                        layout.albumX + 20, descriptionY + 1, TEXT, true);
                // The description moves down 16 px to clear the creator row only when an artist
                // name appears in the title.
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
        // Clamped every frame so a feed that got shorter, for example after a resize, cannot stay
        // scrolled past its end.
        suggestionScroll = Math.max(0, Math.min(suggestionScroll, maxScroll));
        graphics.m_280588_(layout.albumX, top, layout.trackX + layout.trackW, layout.panelTop + layout.panelH);
        for (JukeSuggestionCards.Heading heading : feed.headings()) {
            int y = top + heading.y() - suggestionScroll;
            // Headings wholly above the viewport or starting below it are skipped; the 10 px
            // allowance keeps a heading partly in view still drawn.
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
                // Card geometry is relative to the feed origin, so the mouse is converted to feed
                // space by subtracting albumX and top and adding back suggestionScroll.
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
            // Moves 22 percent of the way toward the target each frame, e.g. a newly hovered card
            // goes 0, 0.22, 0.39, 0.52 and so on toward 1.
            blend += ((hovered ? 1.0f : 0.0f) - blend) * 0.22f;
            suggestionHover.put(card.id(), blend);
            // At most 2 px of lift once the blend passes 0.75, and none when animations are off.
            int lift = JukeSettings.ANIMATIONS.get() ? Math.round(blend * 2.0f) : 0;
            int drawY = y - lift;
            graphics.m_280509_(x, drawY, x + card.width(), drawY + card.height(), hovered ? 0xB03A3A3A : 0x80181818);
            int accent = suggestionAccent(item);
            // Two-pixel accent strip along the card's top edge, inset 1 px on each side, in the
            // colour suggestionAccent picks from the id.
            graphics.m_280509_(x + 1, drawY, x + card.width() - 1, drawY + 2, accent);
            if (isSuggestionCurrent(item)) graphics.m_280637_(x, drawY, card.width(), card.height(), 0xFF7EC58D);
            int artX = x + (card.width() - card.artSize()) / 2;
            drawSuggestionCover(graphics, item, artX, drawY + 6, card.artSize());
            // Shortens titles for the card: " Music of the Day" becomes " today", and a leading
            // "Daily " is cut from every card except daily_mix, e.g. a title "Daily Calm" would
            // show as "Calm".
            String cardTitle = item.title().replace(" Music of the Day", " today");
            if (cardTitle.startsWith("Daily ") && !item.id().equals("daily_mix")) cardTitle = cardTitle.substring(6);
            List<FormattedCharSequence> lines = f_96547_.m_92923_(Component.m_237113_(cardTitle), card.width() - 12);
            int textY = drawY + card.artSize() + 11;
            // At most two wrapped title lines, 10 px apart; the rest is dropped.
            for (int line = 0; line < Math.min(2, lines.size()); line++) {
                graphics.m_280649_(f_96547_, lines.get(line), x + 6, textY + line * 10, TEXT, true);
            }
            int footerY = drawY + card.height() - 11;
            if (isSuggestionCurrent(item)) {
                boolean playing = JukeMusicPlayer.isPlaying();
                double seconds = JukeMusicPlayer.getElapsedTime();
                // Three level bars; with playback running and animations on, each height swings
                // between 3 and 9 px, phase-shifted by 2 radians per bar, otherwise all stay at 3.
                for (int bar = 0; bar < 3; bar++) {
                    int barH = playing && JukeSettings.ANIMATIONS.get()
                            ? 3 + (int) ((Math.sin(seconds * 8.0 + bar * 2) + 1.0) * 3.0) : 3;
                    graphics.m_280509_(x + 6 + bar * 3, footerY + 8 - barH, x + 8 + bar * 3, footerY + 8, accent);
                }
                graphics.m_280056_(f_96547_, playing ? "Playing" : "Paused", x + 18, footerY, 0xFF9FE3A7, true);
            } else {
                // Cards not playing show the creator's portrait and name when an artist name is in
                // the title, otherwise a song count with singular and plural forms.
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
                // Builds a disc of radius 9 one pixel row at a time: dy = 0 gives a 19 px wide
                // row, dy = 6 gives dx = 6, and dy = 9 a single pixel.
                for (int dy = -9; dy <= 9; dy++) {
                    int dx = (int) Math.sqrt(81 - dy * dy);
                    graphics.m_280509_(cx - dx, cy + dy, cx + dx + 1, cy + dy + 1, 0xFF559365);
                }
                JukeIcons.drawPlayback(graphics, "play", cx + 1, cy);
            }
        }
        graphics.m_280618_();
        // Thumb height is the viewport's share of the feed with a 12 px minimum, e.g. viewport 342
        // over a 684 px feed gives 171; its top moves from top to top + viewport - thumbH as the
        // scroll goes from 0 to maxScroll.
        if (maxScroll > 0) {
            int thumbH = Math.max(12, viewport * viewport / feed.height());
            int thumbY = top + (viewport - thumbH) * suggestionScroll / maxScroll;
            int railX = layout.trackX + layout.trackW - 2;
            graphics.m_280509_(railX, top, railX + 2, top + viewport, ROW);
            graphics.m_280509_(railX, thumbY, railX + 2, thumbY + thumbH, MUTED);
        }
    }

	/**
	 * The cover of the suggestion now playing turns at 22.5 degrees per second, one turn every 16
	 * seconds, around its centre; it is scaled to 0.7 so the rotated square's diagonal, about 1.41
	 * times the side, stays near the original size. Other covers, or any cover with animations
	 * off, are drawn flat.
	 */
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
			graphics.m_280168_().m_252880_(x + size / 2.0F, y + size / 2.0F, 0.0F);
			graphics.m_280168_()
				.m_252781_(Axis.f_252403_.m_252977_((float)(JukeMusicPlayer.getElapsedTime() * 22.5 % 360.0)));
			graphics.m_280168_().m_85841_(0.7F, 0.7F, 1.0F);
			// The origin has been moved to the cover's centre, so the art is drawn from minus half
			// the size to plus half.
			this.drawSuggestionCoverArt(graphics, item, -size / 2, -size / 2, size);
			graphics.m_280168_().m_85849_();
		} else {
			this.drawSuggestionCoverArt(graphics, item, x, y, size);
		}
	}

	/**
	 * First artist in JukeArtists.ALL whose name appears anywhere in the suggestion's title; null
	 * when none does. With several matches, the order of ALL decides.
	 */
	private JukeArtists.Artist suggestionArtist(final JukeSuggestions.Suggestion item) {
		return JukeArtists.ALL.stream().filter(artist -> item.title().contains(artist.name())).findFirst().orElse(null);
	}

	/**
	 * Portrait texture is looked up by artist id under textures/gui/artists and drawn by
	 * JukeCovers.drawCircle at the given size.
	 */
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

	/**
	 * Opens the artist page with its profile scrolled to the top and the song list at row 0.
	 */
	private void openArtist(final String id) {
		if (this.view != View.ARTIST) {
			this.artistReturnView = this.view;
		}

		this.selectedArtistId = id;
		this.artistProfileScroll = 0;
		this.view = View.ARTIST;
		this.trackScroll = 0;
		this.m_232761_();
	}

	private int artistPortraitSize(final Layout layout) {
		return this.artistProfileLayout(layout).portraitSize();
	}

	/**
	 * Profile geometry depends on the left panel size and on how many music links the artist has,
	 * since the links make the column taller.
	 */
	private JukeArtistProfileLayout artistProfileLayout(final Layout layout) {
		return JukeArtistProfileLayout.of(layout.albumW, layout.panelH, JukeArtists.musicLinks(this.selectedArtistId).size());
	}

	/**
	 * Uses the same word matching as the search view over title, artist and album title.
	 */
	private List<JukeTrack> localTracks() {
		return this.filterTracks(JukeLocalMusic.tracks(), this.localQuery);
	}

	/**
	 * Three buttons stacked 22 px apart fill the top 64 px of the left panel; the paste-a-path row
	 * is added only when panelH is at least 138, because it needs rows at +68 and +90, and
	 * drawLocal moves its status text down to match.
	 */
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
					// Creates the folder first so opening it works on first use; any failure shows
					// a toast instead of propagating.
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
		if (layout.panelH >= 138) {
			this.addFilterBox(layout.albumX, layout.panelTop + 68, layout.albumW, "Or paste a file path...", this.localPath, value -> this.localPath = value, false);
			this.m_142416_(Button.m_253074_(Component.m_237113_("Import path"), button -> {
				try {
					String path = this.localPath.strip();
					// Accept paths pasted with surrounding quotes
					if (path.startsWith("\"") && path.endsWith("\"") && path.length() > 1) {
						path = path.substring(1, path.length() - 1);
					}

					// A blank path is ignored; a string Path.of cannot parse throws inside the
					// try, as can importFiles, and shows the same toast.
					if (!path.isBlank()) {
						JukeLocalMusic.importFiles(List.of(Path.of(path)));
					}
				} catch (Exception exception) {
					this.showToast("Enter a valid audio file path");
				}
			}).m_252987_(layout.albumX, layout.panelTop + 90, layout.albumW, 20).build(JukeButton::new));
		}

		// The local search box sits at the top of the right panel, so the list starts 24 px down.
		this.addFilterBox(layout.trackX, layout.panelTop, layout.trackW, "Search local songs...", this.localQuery, value -> {
			this.localQuery = value;
			this.trackScroll = 0;
		}, false);
	}

	/**
	 * Status text starts under the left-hand controls, at +112 with the path row or +68 without,
	 * and uses the accent colour while JukeLocalMusic.busy() is true. The empty-list message and
	 * the track list share the right panel.
	 */
	private void drawLocal(final GuiGraphics graphics, final Layout layout, final int mouseX, final int mouseY) {
		int statusTop = layout.panelTop + (layout.panelH >= 138 ? 112 : 68);
		graphics.m_280588_(layout.albumX, statusTop, layout.albumX + layout.albumW, layout.panelTop + layout.panelH);
		graphics.m_280554_(
			this.f_96547_,
			Component.m_237113_(JukeLocalMusic.status()),
			layout.albumX + 4,
			statusTop + 2,
			Math.max(1, layout.albumW - 8),
			JukeLocalMusic.busy() ? PROGRESS_FILL : MUTED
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
				MUTED
			);
		}

		// Drawn even when empty, which also clamps trackScroll back to 0.
		this.drawGenericTrackList(graphics, layout, mouseX, mouseY, layout.panelTop + 24, layout.panelTop + layout.panelH, tracks, false, true, false);
	}

	/**
	 * A click on the right-hand 28 px of a row queues that song; elsewhere the whole filtered list
	 * plays from the clicked row, so next and previous follow the filtered order.
	 */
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

	/**
	 * The switch has no default, so a new Metric value must get a label here before the code
	 * compiles.
	 */
	private String insightsLabel(final JukeReplayInsights.Metric metric) {
		return switch (metric) {
			case ACCESSES -> "Most accessed";
			case PLAYS -> "Most played";
			case REPLAYS -> "Replayed parts";
		};
	}

	/**
	 * Rebuilds the ranking and, when a track is open, its moments only when the store's revision
	 * differs from the cached one, so calling this from every draw, click and scroll stays cheap.
	 */
	private void refreshInsights() {
		long revision = JukeReplayInsights.revision();
		if (revision != this.insightsRevision) {
			this.insightsRevision = revision;
			this.insightsRanking = JukeReplayInsights.ranked(this.insightsMetric);
			this.insightsMoments = this.insightsTrackId == null ? List.of() : JukeReplayInsights.moments(this.insightsTrackId);
		}
	}

	/**
	 * One button per metric, stacked 24 px apart from the panel top. A press switches metric,
	 * closes any open track and forces a refresh. f_93623_ is false only for the current metric's
	 * button while its ranking is shown.
	 */
	private void addInsightsControls(final Layout layout) {
		this.refreshInsights();
		int index = 0;

		for (JukeReplayInsights.Metric metric : JukeReplayInsights.Metric.values()) {
			Button button = this.m_142416_(
				Button.m_253074_(Component.m_237113_(this.insightsLabel(metric)), pressed -> {
					this.insightsMetric = metric;
					this.insightsTrackId = null;
					this.insightsRevision = -1L;
					this.trackScroll = 0;
					this.m_232761_();
				})
					.m_252987_(layout.albumX, layout.panelTop + index++ * 24, layout.albumW, 20)
					.build(JukeButton::new)
			);
			button.f_93623_ = metric != this.insightsMetric || this.insightsTrackId != null;
		}

		// With a track open, Back and Play split the right panel's button row; Back closes the
		// track and forces a rebuild of the caches.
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

	/**
	 * The left panel shows an explanation under the three metric buttons, which end at +68, or the
	 * open track's header and counts; the right panel lists either ranked tracks with their metric
	 * value or the open track's moments with a remove button.
	 */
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
		// Compact mode replaces each explanation with a shorter one, chosen by the same metric.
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
			graphics.m_280649_(this.f_96547_, line, layout.albumX + 6, y, MUTED, false);
			y += 10;
		}

		if (this.insightsTrackId != null) {
			JukeTrack track = JukeMusicLibrary.allTracks().stream().filter(t -> t.id().equals(this.insightsTrackId)).findFirst().orElse(null);
			// The header is skipped when the open track is no longer in the library.
			if (track != null) {
				this.drawAlbumIcon(graphics, JukeMusicLibrary.albumById(track.albumId()), layout.albumX + 6, y, 24);
				graphics.m_280056_(
					this.f_96547_,
					this.f_96547_.m_92834_(track.title(), Math.max(1, layout.albumW - 40)),
					layout.albumX + 36,
					y + 2,
					TEXT,
					false
				);
				graphics.m_280056_(
					this.f_96547_,
					this.f_96547_.m_92834_(track.artist(), Math.max(1, layout.albumW - 40)),
					layout.albumX + 36,
					y + 13,
					MUTED,
					false
				);
				JukeReplayInsights.Stats stats = JukeReplayInsights.stats(track.id());
				graphics.m_280056_(this.f_96547_, stats.accesses + " selections", layout.albumX + 6, y + 30, MUTED, false);
				graphics.m_280056_(this.f_96547_, stats.plays + " plays", layout.albumX + 6, y + 40, MUTED, false);
			}
		}

		graphics.m_280618_();
		int top = layout.panelTop + 24;
		graphics.m_280588_(layout.trackX, top, layout.trackX + layout.trackW, bottom);
		int rowH = this.trackRowHeight();
		int size = this.insightsTrackId == null ? this.insightsRanking.size() : this.insightsMoments.size();
		int visible = Math.max(1, (bottom - top) / rowH);
		// Rows are whole rows only; with rowH 24 and a 342 px list, visible is 14 and the scroll
		// stops at size - 14.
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
				MUTED
			);
		}

		for (int i = this.trackScroll; i < Math.min(size, this.trackScroll + visible); i++) {
			int rowY = top + (i - this.trackScroll) * rowH;
			boolean hover = inside(mouseX, mouseY, layout.trackX, rowY, layout.trackW, rowH);
			graphics.m_280509_(layout.trackX, rowY, layout.trackX + layout.trackW, rowY + rowH - 1, hover ? ROW_HOVER : ROW);
			if (this.insightsTrackId == null) {
				JukeTrack track = this.insightsRanking.get(i);
				this.drawAlbumIcon(graphics, JukeMusicLibrary.albumById(track.albumId()), layout.trackX + 4, rowY + 2, 18);
				// The value is right-aligned, and the title and artist width leaves room for it:
				// trackW 492 and a three-digit count about 18 px wide leave 431 px of text.
				String count = Long.toString(JukeReplayInsights.stats(track.id()).value(this.insightsMetric));
				int countW = this.f_96547_.m_92895_(count);
				int textX = layout.trackX + 27;
				int textW = Math.max(1, layout.trackW - 43 - countW);
				graphics.m_280056_(this.f_96547_, this.f_96547_.m_92834_(i + 1 + ". " + track.title(), textW), textX, rowY + 2, TEXT, false);
				graphics.m_280056_(this.f_96547_, this.f_96547_.m_92834_(track.artist(), textW), textX, rowY + 12, MUTED, false);
				graphics.m_280056_(this.f_96547_, count, layout.trackX + layout.trackW - countW - 6, rowY + 7, PROGRESS_FILL, false);
			} else {
				JukeReplayInsights.Moment moment = this.insightsMoments.get(i);
				// Bars are scaled against the first moment's replay count
				long max = this.insightsMoments.get(0).replays();
				// Example: with trackW 492 a full bar is 462 px, so a moment with half the top
				// moment's replays gets 231 px.
				int bar = (int)((double)(layout.trackW - 30) * moment.replays() / max);
				graphics.m_280509_(layout.trackX + 4, rowY + rowH - 4, layout.trackX + 4 + bar, rowY + rowH - 2, 0xFF64B98A);
				String range = formatDuration(moment.seconds());
				String count = moment.replays() + "x";
				graphics.m_280056_(this.f_96547_, range, layout.trackX + 6, rowY + 4, TEXT, false);
				graphics.m_280056_(this.f_96547_, count, layout.trackX + layout.trackW - this.f_96547_.m_92895_(count) - 30, rowY + 4, MUTED, false);
				// The 22 px at the row's right edge are the remove zone that clickInsights and
				// drawContextHints also test.
				int removeX = layout.trackX + layout.trackW - 22;
				this.drawRemoveButton(graphics, removeX, rowY + 1, 22, Math.min(20, rowH - 2), mouseX, mouseY);
			}
		}

		graphics.m_280618_();
	}

	/**
	 * Built and drawn each frame at the given rectangle, so it shows the usual hover look while
	 * the view's click handler decides what a click there does.
	 */
	private void drawRemoveButton(final GuiGraphics graphics, final int x, final int y, final int width, final int height, final int mouseX, final int mouseY) {
		// Render-only button; clicks are handled in clickInsights
		Button.m_253074_(Component.m_237113_("X"), button -> {
		}).m_252987_(x, y, width, height).m_253136_().m_88315_(graphics, mouseX, mouseY, 0.0F);
	}

	/**
	 * Clicks below the last whole row are ignored. In the ranking a row opens that track's
	 * moments; with a track open, the right 22 px remove that moment and anywhere else plays the
	 * track from the moment's second.
	 */
	private boolean clickInsights(final double mouseX, final double mouseY, final Layout layout) {
		this.refreshInsights();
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
					// After removing, refreshInsights picks up the change when the revision has
					// moved, and the scroll is clamped to the shorter list.
					JukeReplayInsights.removeMoment(this.insightsTrackId, this.insightsMoments.get(index).seconds());
					this.refreshInsights();
					this.clampTrackScroll();
				} else {
					JukeMusicPlayer.playAt(this.insightsTrackId, this.insightsMoments.get(index).seconds());
				}

				return true;
			}
		}
	}

	/**
	 * Back returns to artistReturnView; the mix and link buttons are placed at their scrolled
	 * positions and only when profile.buttonVisible allows, which is why the wheel handler for
	 * this column calls m_232761_ after each scroll.
	 */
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
		// Labels are matched to mixes by index: mix 0 is Daily mix, 1 Calm mix, 2 Deep cuts.
		String[] labels = {"Daily mix", "Calm mix", "Deep cuts"};
		JukeArtistProfileLayout profile = this.artistProfileLayout(layout);
		this.artistProfileScroll = profile.clampScroll(this.artistProfileScroll);
		int y = layout.panelTop + 24 + profile.mixesTop() - this.artistProfileScroll;

		for (int i = 0; i < mixes.size(); i++) {
			if (profile.buttonVisible(profile.mixesTop() + i * 22, this.artistProfileScroll)) {
				JukeSuggestions.Suggestion mix = mixes.get(i);
				this.m_142416_(
					Button.m_253074_(Component.m_237113_(labels[i]), button -> JukeMusicPlayer.playPlaylist(mix.tracks(), 0, mix.title()))
						.m_252987_(layout.albumX, y + i * 22, layout.albumW, 20)
						.build(JukeButton::new)
				);
			}
		}

		// Link buttons are 4 px narrower than the column, leaving room for the profile scrollbar
		// rail.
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

	/**
	 * Portrait, name, song count and the Listen on heading scroll with artistProfileScroll in the
	 * left column, while the right panel lists all of the artist's songs.
	 */
	private void drawArtist(final GuiGraphics graphics, final Layout layout, final int mouseX, final int mouseY) {
		JukeArtists.Artist artist = JukeArtists.byId(this.selectedArtistId);
		int size = this.artistPortraitSize(layout);
		JukeArtistProfileLayout profile = this.artistProfileLayout(layout);
		int viewportTop = layout.panelTop + 24;
		int y = viewportTop - this.artistProfileScroll;
		graphics.m_280588_(layout.albumX, viewportTop, layout.albumX + layout.albumW, layout.panelTop + layout.panelH);
		this.drawArtistPortrait(graphics, artist, layout.albumX + (layout.albumW - size) / 2, y, size);
		graphics.m_280137_(this.f_96547_, artist.name(), layout.albumX + layout.albumW / 2, y + size + 4, TEXT);
		graphics.m_280137_(
			this.f_96547_, JukeArtists.tracks(artist.id()).size() + " songs", layout.albumX + layout.albumW / 2, y + size + 15, MUTED
		);
		// The heading and its rule sit 12 px above the first link, inside the scrolled column.
		int headingY = y + profile.linksTop() - 12;
		graphics.m_280509_(layout.albumX, headingY - 3, layout.albumX + layout.albumW - 4, headingY - 2, 0xFF777777);
		graphics.m_280056_(this.f_96547_, "Listen on", layout.albumX + 4, headingY, MUTED, true);
		graphics.m_280618_();
		if (profile.maxScroll() > 0) {
			// Scrollbar for the artist profile column
			int railX = layout.albumX + layout.albumW - 2;
			// Thumb height is the visible share of the column with an 8 px minimum, e.g. a 342 px
			// viewport over 513 px of content gives 228.
			int thumbH = Math.max(8, profile.viewportHeight() * profile.viewportHeight() / profile.contentHeight());
			int thumbY = viewportTop + (profile.viewportHeight() - thumbH) * this.artistProfileScroll / profile.maxScroll();
			graphics.m_280509_(railX, viewportTop, railX + 2, layout.panelTop + layout.panelH, PROGRESS_BG);
			graphics.m_280509_(railX, thumbY, railX + 2, thumbY + thumbH, MUTED);
		}

		this.drawGenericTrackList(graphics, layout, mouseX, mouseY, layout.panelTop + 24, layout.panelTop + layout.panelH, JukeArtists.tracks(artist.id()), false, true, false);
	}

  /**
   * The right 28 px of a row queue the song; elsewhere the artist's full list plays from that row
   * with the artist's name as context.
   */
  private boolean clickArtist(double mouseX, double mouseY, Layout layout) {
    var tracks = JukeArtists.tracks(selectedArtistId);
    int index = trackIndexAt(mouseX, mouseY, layout, layout.panelTop + 24, tracks.size());
    if (index < 0) return false;
    if (mouseX >= layout.trackX + layout.trackW - 28) enqueue(tracks.get(index).id());
    else JukeMusicPlayer.playPlaylist(tracks, index, JukeArtists.byId(selectedArtistId).name());
    return true;
  }

  /**
   * Matches on title because every playPlaylist call in this screen for a suggestion passes the
   * suggestion title as the context name.
   */
  private boolean isSuggestionCurrent(JukeSuggestions.Suggestion item) {
    return JukeMusicPlayer.hasCurrentTrack() && item.title().equals(JukeMusicPlayer.getPlaybackContextName());
  }

  /**
   * Order matters: nether_mix and intense_mix are tested before the general _mix suffix, and ids
   * ending in _day before it as well.
   */
  private int suggestionAccent(JukeSuggestions.Suggestion item) {
    if (item.id().equals("nether_mix") || item.id().equals("intense_mix")) return 0xFFCA9365;
    if (item.id().endsWith("_day")) return 0xFFD3BD79;
    if (item.id().endsWith("_mix") || item.id().equals("daily_mix")) return 0xFF7EAE8B;
    return 0xFFB0A0C7;
  }

  /**
   * Up to four distinct albums from the tracks, in track order. A single album or a single track
   * shows one full cover; otherwise a 2 by 2 grid repeats albums cyclically, e.g. three albums
   * fill the tiles A, B, C, A.
   */
  private void drawSuggestionCoverArt(GuiGraphics graphics, JukeSuggestions.Suggestion item, int x, int y, int size) {
    var albums = item.tracks().stream().map(track -> JukeMusicLibrary.albumById(track.albumId())).distinct().limit(4).toList();
    if (albums.isEmpty()) return;
    if (albums.size() == 1 || item.tracks().size() == 1) {
      drawAlbumIcon(graphics, albums.get(0), x, y, size);
      return;
    }
    int half = size / 2;
    for (int i = 0; i < 4; i++) {
      drawAlbumIcon(graphics, albums.get(i % albums.size()), x + (i % 2) * half, y + (i / 2) * half, half);
    }
  }

  /**
   * Returns the feed card under the mouse, or null outside the feed viewport; coordinates are
   * converted to feed space as in drawSuggestions.
   */
  private JukeSuggestionCards.Card suggestionCardAt(double mouseX, double mouseY, Layout layout) {
    int top = layout.panelTop + 24;
    if (!inside(mouseX, mouseY, layout.albumX, top, suggestionFeedWidth(layout), layout.panelH - 24)) return null;
    return suggestionFeed(layout).cards().stream()
      .filter(card -> card.contains(mouseX - layout.albumX, mouseY - top + suggestionScroll))
      .findFirst()
      .orElse(null);
  }

  /**
   * In the feed, artist cards open the artist page; on a mix card the 20 px square at the cover's
   * bottom-right, which holds the play badge, plays it, and any other part opens details. In
   * details mode rows play or queue the mix's tracks.
   */
  private boolean clickSuggestions(double mouseX, double mouseY, Layout layout) {
    int top = layout.panelTop + 24;
    if (!suggestionDetails) {
      JukeSuggestionCards.Card card = suggestionCardAt(mouseX, mouseY, layout);
      if (card == null) return false;
      if (card.id().startsWith("artist:")) {
        openArtist(card.id().substring(7));
        return true;
      }
      int artX = layout.albumX + card.x() + (card.width() - card.artSize()) / 2;
      int artY = top + card.y() - suggestionScroll + 6;
      // The badge is centred 10 px in from the cover's right and bottom edges, the same centre as
      // this 20 px square, which ignores the hover lift.
      if (inside(mouseX, mouseY, artX + card.artSize() - 20, artY + card.artSize() - 20, 20, 20)) playSuggestion(card.id());
      else {
        selectedSuggestionId = card.id();
        suggestionDetails = true;
        trackScroll = 0;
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

  /**
   * Play and Queue sit under the featured cover and its details, or at +40 beside the small cover
   * in dense mode; the mix button spans the right panel's header; the album buttons form two
   * columns under Explore albums.
   */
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
      toastUntil = System.nanoTime() + 2_000_000_000L;
    }).m_252987_(layout.albumX + half + 4, y, half, 20).build(JukeButton::new));

    m_142416_(Button.m_253074_(Component.m_237113_("Play mix"),
      b -> JukeMusicPlayer.playPlaylist(dailyMix, 0, homeMixTitle()))
      .m_252987_(layout.trackX + 6, layout.panelTop + 16, layout.trackW - 12, 20).build(JukeButton::new));

    // Pages are a ceiling division, e.g. 9 albums in pages of 4 give (9 + 3) / 4 = 3; the stored
    // page is reduced when fewer pages exist than before.
    int pageSize = homeAlbumPageSize();
    int pages = (JukeMusicLibrary.ALBUMS.size() + pageSize - 1) / pageSize;
    homeAlbumPage = Math.min(homeAlbumPage, pages - 1);
    int first = homeAlbumPage * pageSize;
    int count = Math.min(pageSize, JukeMusicLibrary.ALBUMS.size() - first);
    for (int i = 0; i < count; i++) {
      JukeAlbum album = JukeMusicLibrary.ALBUMS.get(first + i);
      // Rows are 26 px apart in spacious mode, 22 px otherwise.
      int cardY = homeAlbumY(layout) + (i / 2) * (spaciousHome() ? 26 : 22);
      // The last card on a page spans both columns when it would sit alone in its row, e.g. the
      // third of three.
      int cardWidth = i == count - 1 && i % 2 == 0 ? layout.albumW : half;
      // Cards that would cross the panel bottom are not added, nor any after them.
      if (cardY + 20 > layout.panelTop + layout.panelH) break;
      // When half a column is under 85 px, four known album ids get shorter titles and the rest
      // keep theirs.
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
        // Opens the albums view scrolled so the page's first album is at the top where possible,
        // but no further than the last full screen of albums.
        albumScroll = Math.min(first, Math.max(0, JukeMusicLibrary.ALBUMS.size() - visibleAlbumRows(layout)));
        trackScroll = 0;
        m_232761_();
      }).m_252987_(layout.albumX + (i % 2) * (half + 4), cardY, cardWidth, 20).build(JukeButton::new));
    }
    // In spacious mode the page size is every album, so there is one page and this button only
    // appears in the tighter modes, where cards step 22 px, matching the 22 used here.
    if (pages > 1) {
      int pageY = homeAlbumY(layout) + ((count + 1) / 2) * 22;
      m_142416_(Button.m_253074_(Component.m_237113_("More albums " + (homeAlbumPage + 1) + "/" + pages), b -> {
        homeAlbumPage = (homeAlbumPage + 1) % pages;
        m_232761_();
      }).m_252987_(layout.albumX, pageY, layout.albumW, 20).build(JukeButton::new));
    }
  }

  /**
   * Draws two framed boxes in the right panel, the mix above and Recently heard below, split near
   * homeRecentTop; then the featured cover, title and artist on the left, the mix list, and the
   * recent list using its own scroll offset.
   */
  private void drawHome(GuiGraphics graphics, Layout layout, int mouseX, int mouseY) {
    int rightEdge = layout.trackX + layout.trackW;
    int dividerY = homeRecentTop(layout);
    // The mix box runs from the panel top to 22 px above the recent section, with a green header
    // band and a 4 px green edge strip; the recent box below gets a gold band and edge.
    graphics.m_280509_(layout.trackX - 2, layout.panelTop - 2, rightEdge + 2, dividerY - 22, 0x48000000);
    graphics.m_280509_(layout.trackX - 2, layout.panelTop - 2, rightEdge + 2, layout.panelTop + 12, 0xB0233A2B);
    graphics.m_280509_(layout.trackX - 2, layout.panelTop - 2, layout.trackX + 2, dividerY - 22, 0xFF7EAE8B);
    graphics.m_280509_(layout.trackX - 2, dividerY - 19, rightEdge + 2, dividerY - 18, 0xFF777777);

    graphics.m_280509_(layout.trackX - 2, dividerY - 14, rightEdge + 2, layout.panelTop + layout.panelH, 0x48000000);
    graphics.m_280509_(layout.trackX - 2, dividerY - 14, rightEdge + 2, dividerY + 3, 0xB03D3625);
    graphics.m_280509_(layout.trackX - 2, dividerY - 14, layout.trackX + 2, layout.panelTop + layout.panelH, 0xFFD3BD79);

    // Reads the feature's first track, so the home feature must hold at least one track.
    JukeTrack featuredTrack = homeFeature.tracks().get(0);
    JukeAlbum featuredAlbum = JukeMusicLibrary.albumById(featuredTrack.albumId());
    int cover = featuredCoverSize(layout);
    int coverX = denseHome(layout)
      ? layout.albumX + 4
      : layout.albumX + (layout.albumW - cover) / 2;
    int coverY = layout.panelTop + 4;
    boolean hoveringCover = inside(mouseX, mouseY, coverX, coverY, cover, cover);
    graphics.m_280509_(coverX - 2, coverY - 2, coverX + cover + 2, coverY + cover + 2,
      hoveringCover ? PROGRESS_FILL : ROW_SELECTED);
    // Uses time since the screen opened and the sideways flip, so the featured cover turns even
    // when nothing is playing.
    drawSpinningCover(graphics, featuredAlbum, coverX, coverY, cover, true, (System.nanoTime() - animationStartedAt) / 1_000_000_000.0);
    // Dense mode puts the text beside the 32 px cover, at coverX + cover + 7; otherwise it goes
    // under the cover.
    int textX = denseHome(layout) ? coverX + cover + 7 : layout.albumX + 6;
    int textY = denseHome(layout) ? coverY + 4 : coverY + cover + 7;
    int textWidth = layout.albumX + layout.albumW - textX - 4;
    graphics.m_280056_(f_96547_, f_96547_.m_92834_(featuredTrack.title(), textWidth), textX, textY, TEXT, true);
    if (denseHome(layout) || homeDetailsOffset(layout) >= 44) {
      var info = JukeArtists.byName(featuredTrack.artist());
      // The subtitle moves 12 px right when the artist has a portrait, and the full form adds the
      // album title after a slash.
      int portraitOffset = info == null ? 0 : 12;
      int subtitleY = denseHome(layout) ? textY + 13 : coverY + cover + 20;
      if (info != null) drawArtistPortrait(graphics, info, textX, subtitleY, 9);
      String subtitle = denseHome(layout)
        ? featuredTrack.artist()
        : featuredTrack.artist() + " / " + featuredAlbum.title();
      graphics.m_280056_(f_96547_, f_96547_.m_92834_(subtitle, Math.max(1, textWidth - portraitOffset)),
        textX + portraitOffset, subtitleY, MUTED, false);
    }

    int albumLabelY = homeAlbumY(layout) - 12;
    // The Explore albums label is drawn only when it still fits inside the panel.
    if (albumLabelY + 8 <= layout.panelTop + layout.panelH) graphics.m_280056_(f_96547_, "Explore albums", layout.albumX + 6, albumLabelY, MUTED, false);
    // The mix list ends 22 px above the recent section's top, leaving space for its heading.
    drawGenericTrackList(graphics, layout, mouseX, mouseY, homeMixListTop(layout), homeRecentTop(layout) - 22, dailyMix, false, true, false);

    int recentTop = homeRecentTop(layout);
    graphics.m_280614_(f_96547_, Component.m_237113_("Recently heard").m_130940_(ChatFormatting.BOLD), layout.trackX + 8, recentTop - 10, TEXT, true);
    var recent = JukeListeningHistory.recentAccesses();
    if (recent.isEmpty()) graphics.m_280554_(f_96547_, Component.m_237113_("Play a song and it will appear here."), layout.trackX + 4, recentTop + 6, layout.trackW - 8, MUTED);
    else {
      // The shared list renderer scrolls by trackScroll, so swap in the recent list's own offset.
      int oldTrackScroll = trackScroll;
      trackScroll = recentScroll;
      drawGenericTrackList(graphics, layout, mouseX, mouseY, recentTop + 3, layout.panelTop + layout.panelH, recent, false, true, false);
      recentScroll = trackScroll;
      trackScroll = oldTrackScroll;
    }
  }

  /**
   * Tests the featured cover first, then the recent list, then the mix list; a click in the gap
   * between the two lists does nothing.
   */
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
      // Rows are counted from 3 px below the recent top using recentScroll, e.g. with rowH 24 a
      // click 51 px below that line is row 2 plus recentScroll.
      int recentIndex = recentScroll + ((int) mouseY - homeRecentTop(layout) - 3) / trackRowHeight();
      // Bottom of the last whole row that fits; the partial strip below it takes no click.
      int maxVisibleTop = homeRecentTop(layout) + 3 + ((layout.panelTop + layout.panelH - homeRecentTop(layout) - 3) / trackRowHeight()) * trackRowHeight();
      if ((int) mouseY >= maxVisibleTop || recentIndex < 0 || recentIndex >= recent.size()) return false;
      if (mouseX >= layout.trackX + layout.trackW - 28) enqueue(recent.get(recentIndex).id());
      else JukeMusicPlayer.playPlaylist(recent, recentIndex, "Recently heard");
      return true;
    }
    if (mouseY >= homeRecentTop(layout) - 22) return false;
    int index = trackIndexAt(mouseX, mouseY, layout, homeMixListTop(layout), dailyMix.size());
    if (index < 0) return false;
    if (mouseX >= layout.trackX + layout.trackW - 28) enqueue(dailyMix.get(index).id());
    else JukeMusicPlayer.playPlaylist(dailyMix, index, homeMixTitle());
    return true;
  }

  /**
   * Plays the whole feature from its first track with the feature title as context.
   */
  private void playHomeFeature() {
    JukeMusicPlayer.playPlaylist(homeFeature.tracks(), 0, homeFeature.title());
  }

  private String homeMixTitle() {
    return homeDailyMix.title();
  }

  /**
   * The recent section starts 60 percent of the way down the panel but at least 72 px below its
   * top, e.g. panelH 366 gives panelTop + 219.
   */
  private int homeRecentTop(Layout layout) {
    return layout.panelTop + Math.max(72, layout.panelH * 60 / 100);
  }

  private int homeMixListTop(Layout layout) {
    return layout.panelTop + 40;
  }

  /**
   * Spacious home needs f_96543_ at least 480 and f_96544_ at least 320.
   */
  private boolean spaciousHome() {
    return f_96543_ >= 480 && f_96544_ >= 320;
  }

  /**
   * Dense mode applies only when the screen is not spacious and the panel is under 180 px tall; it
   * uses the small side-by-side cover.
   */
  private boolean denseHome(Layout layout) {
    return !spaciousHome() && layout.panelH < 180;
  }

  /**
   * The cover takes whatever height is left after the details, the album rows and their label,
   * held between 12 px and the panel width less 12, and at most 140 px when spacious. With 8
   * albums, spacious, panelH 366 and albumW 200: rows 4, reserved 44 + 45 + 3 * 26 + 20 = 187,
   * left 179, giving 140.
   */
  private int featuredCoverSize(Layout layout) {
    if (denseHome(layout)) return 32;
    int albumRows = (Math.min(homeAlbumPageSize(), JukeMusicLibrary.ALBUMS.size()) + 1) / 2;
    int labelsAndRowsHeight = homeDetailsOffset(layout) + (spaciousHome() ? 45 : 35)
      + (albumRows - 1) * (spaciousHome() ? 26 : 22) + 20;
    // Adds 24 px for the More albums button whenever the albums span more than one page.
    if (homeAlbumPageSize() < JukeMusicLibrary.ALBUMS.size()) labelsAndRowsHeight += 24;
    int availableHeight = layout.panelH - labelsAndRowsHeight;
    int responsiveSize = Math.max(12, Math.min(layout.albumW - 12, availableHeight));
    return spaciousHome() ? Math.min(140, responsiveSize) : responsiveSize;
  }

  /**
   * The album buttons start under the cover, the details block and the label; dense mode fixes
   * them at +76.
   */
  private int homeAlbumY(Layout layout) {
    if (denseHome(layout)) return layout.panelTop + 76;
    int detailSpacing = spaciousHome() ? 45 : 35;
    return layout.panelTop + featuredCoverSize(layout) + homeDetailsOffset(layout) + detailSpacing;
  }

  /**
   * Spacious mode shows every album on one page; other modes use pages of 4.
   */
  private int homeAlbumPageSize() {
    return spaciousHome() ? JukeMusicLibrary.ALBUMS.size() : 4;
  }

  private int homeDetailsOffset(Layout layout) {
    return !spaciousHome() && layout.panelH < 180 ? 28 : 44;
  }

  /**
   * Picker rows try to fit every album in the panel, held between 22 px and 28 or 38 px, e.g.
   * panelH 366 and 12 albums give 342 / 12 = 28.
   */
  private int albumPickerRowHeight(Layout layout) {
    return Math.max(22, Math.min(compactMode() ? 28 : 38,
      (layout.panelH - 24) / JukeMusicLibrary.allAlbums().size()));
  }

  /**
   * Maps x onto the progress bar running from 8 px to f_96543_ - 8 and clamps to 0..1, e.g. x 408
   * with f_96543_ 816 gives 400 / 800 = 0.5.
   */
  private float progressAt(double mouseX) {
    return (float) Math.max(0.0, Math.min(1.0, (mouseX - 8.0) / Math.max(1, f_96543_ - 16)));
  }

  /**
   * While a seek drag is running only the preview moves; the player seeks once, on release.
   */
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
    // Ends the drag for button 0 even when the track changed, clearing seekTrack; the seek itself
    // is skipped in that case.
    if (seeking && button == 0) {
      seeking = false;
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

  /**
   * Queues the id and names the song in a toast; trackById must find the id for the title.
   */
  private void enqueue(String trackId) {
    JukeQueueManager.addTrack(trackId);
    showToast(JukeMusicLibrary.trackById(trackId).title() + " added to queue");
  }

  /**
   * An explicit cover is honoured only when its id is one of ALBUMS; otherwise the cover is built
   * from the playlist's tracks like a suggestion cover, and an empty playlist gets a grey square
   * with the playlists icon.
   */
  private void drawPlaylistCover(GuiGraphics graphics, JukePlaylist playlist, int x, int y, int size) {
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

  /**
   * The search box takes focus when built. Release and Story source buttons are added only when a
   * details track is open and it is a built-in track; ids with custom: or local: prefixes get
   * none.
   */
  private void addSearchControls(Layout layout) {
    searchBox = new EditBox(f_96547_, layout.trackX, layout.panelTop, layout.trackW, 20,
      Component.m_237113_("Search tracks, artists or albums"));
    searchBox.m_94199_(120);
    searchBox.m_257771_(Component.m_237113_("Search music..."));
    searchBox.m_94144_(searchQuery);
    searchBox.m_94151_(value -> {
      searchQuery = value;
      trackScroll = 0;
    });
    m_142416_(searchBox);
    m_264313_(searchBox);
    if (searchDetailsTrackId == null || searchDetailsTrackId.startsWith("custom:") || searchDetailsTrackId.startsWith("local:")) return;
    var sources = JukeTrackInfo.forTrack(JukeMusicLibrary.trackById(searchDetailsTrackId));
    int half = (layout.albumW - 4) / 2;
    // Both source buttons sit on the last 20 px row of the left panel, under the scrolling
    // details.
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

  /**
   * A track matches when every word of the query is found in its title, artist and album title
   * joined by spaces.
   */
  private List<JukeTrack> filterTracks(List<JukeTrack> tracks, String query) {
    return tracks.stream().filter(track -> matchesSearch(
      track.title() + " " + track.artist() + " " + JukeMusicLibrary.albumById(track.albumId()).title(), query)).toList();
  }

  /**
   * Case-insensitive substring test for each word; a blank query splits into one empty word, which
   * every subject contains, so it matches everything. A query "al c4" would match a subject
   * containing both "alpha" and "c418".
   */
  private boolean matchesSearch(String subject, String query) {
    String haystack = subject.toLowerCase(Locale.ROOT);
    for (String word : query.strip().toLowerCase(Locale.ROOT).split("\\s+")) if (!haystack.contains(word)) return false;
    return true;
  }

    private List<JukeTrack> browsedTracks() {
        return filterTracks(JukeMusicLibrary.tracksForAlbum(browsedAlbumId), albumTrackSearchQuery);
    }

    /**
     * The playlist view uses its own album query; every other view, the queue included, uses the
     * queue album query.
     */
    private List<JukeAlbum> pickerAlbums() {
        String query = view == View.PLAYLISTS ? playlistAlbumSearchQuery : queueAlbumSearchQuery;
        return JukeMusicLibrary.allAlbums().stream()
                .filter(album -> matchesSearch(album.title() + " " + album.artist(), query))
                .toList();
    }

    /**
     * Shared builder for filter fields: 120-character limit, the hint as placeholder, the saved
     * text restored, and the responder receiving every edit; focus is optional.
     */
    private void addFilterBox(int x, int y, int width, String hint, String value, Consumer<String> responder, boolean focus) {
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

    /**
     * Left panel shows help until a result is clicked, then that track's details; the right panel
     * lists results below the search box.
     */
    private void drawSearch(GuiGraphics graphics, Layout layout, int mouseX, int mouseY) {
        if (this.searchDetailsTrackId == null) {
            graphics.m_280554_(this.f_96547_, Component.m_237113_("Search titles, artists and albums. Click a song to play and read its story, or + to queue it."), layout.albumX + 6, layout.panelTop + 8, layout.albumW - 12, MUTED);
        } else {
            this.drawSearchDetails(graphics, layout);
        }
        List<JukeTrack> tracks = this.searchResults();
        if (tracks.isEmpty()) {
            graphics.m_280554_(this.f_96547_, Component.m_237113_("No matches. Try another search."), layout.trackX + 6, layout.panelTop + 32, layout.trackW - 12, MUTED);
        }
        this.drawGenericTrackList(graphics, layout, mouseX, mouseY, layout.panelTop + 24, layout.panelTop + layout.panelH, tracks, false, true, false);
    }

    /**
     * Besides playing or queueing, a click opens that track's details; the rebuild runs only when
     * the track changes, so the Release and Story buttons are created for the new track.
     */
    private boolean clickSearch(double mouseX, double mouseY, Layout layout) {
        List<JukeTrack> tracks = this.searchResults();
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
        if (!track.id().equals(this.searchDetailsTrackId)) {
            this.searchDetailsTrackId = track.id();
            this.searchDetailsScroll = 0;
            this.m_232761_();
        }
        return true;
    }

    /**
     * Builds the wrapped lines of the details text: title, artist, album and release facts,
     * length, collection and story, plus an extra note for the dog track. Each paragraph is
     * wrapped to the panel width less 16 px, and the artist paragraph to 11 px less when it has a
     * portrait.
     */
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
            // An empty paragraph still adds one line so the blank spacer rows keep their height.
            if (paragraph.getString().isEmpty()) {
                lines.add(FormattedCharSequence.f_13691_);
            } else {
                lines.addAll(this.f_96547_.m_92923_(paragraph, Math.max(1, layout.albumW - 16 - portraitSpace)));
            }
        }
        return lines;
    }

    private void drawSearchDetails(GuiGraphics graphics, Layout layout) {
        JukeTrack track = JukeMusicLibrary.trackById(this.searchDetailsTrackId);
        List<FormattedCharSequence> lines = this.searchDetailsLines(layout);
        JukeTrackDetailsLayout details = JukeTrackDetailsLayout.of(layout.albumW, layout.panelH, lines.size());
        this.searchDetailsScroll = details.clampScroll(this.searchDetailsScroll);

        int top = layout.panelTop + 4;
        int y = top + 4 - this.searchDetailsScroll;
        int size = details.coverSize();
        int x = layout.albumX + (layout.albumW - size) / 2;
        graphics.m_280509_(layout.albumX, top, layout.albumX + layout.albumW, top + details.viewportHeight(), 0x38000000);
        graphics.m_280588_(layout.albumX, top, layout.albumX + layout.albumW, top + details.viewportHeight());
        this.drawAlbumIcon(graphics, JukeMusicLibrary.albumById(track.albumId()), x, y, size);
        int textY = y + size + 8;
        JukeArtists.Artist artist = JukeArtists.byName(track.artist());
        int artistStart = this.f_96547_.m_92923_(Component.m_237113_(track.title()).m_130940_(ChatFormatting.BOLD), Math.max(1, layout.albumW - 16)).size();
        int artistLines = this.f_96547_.m_92923_(Component.m_237113_(track.artist()), Math.max(1, layout.albumW - 16 - (artist == null ? 0 : 11))).size();
        if (artist != null) {
            this.drawArtistPortrait(graphics, artist, layout.albumX + 6, textY + artistStart * 10, 8);
        }
        for (int i = 0; i < lines.size(); i++) {
            int offset = artist != null && i >= artistStart && i < artistStart + artistLines ? 11 : 0;
            graphics.m_280649_(this.f_96547_, lines.get(i), layout.albumX + 6 + offset, textY + i * 10, TEXT, true);
        }
        graphics.m_280618_();

        // Thumb height is the visible share of the text with an 8 px minimum, moving over the
        // viewport as searchDetailsScroll runs to maxScroll.
        if (details.maxScroll() > 0) {
            int railX = layout.albumX + layout.albumW - 2;
            int thumbH = Math.max(8, details.viewportHeight() * details.viewportHeight() / details.contentHeight());
            int thumbY = top + (details.viewportHeight() - thumbH) * this.searchDetailsScroll / details.maxScroll();
            graphics.m_280509_(railX, top, railX + 2, top + details.viewportHeight(), PROGRESS_BG);
            graphics.m_280509_(railX, thumbY, railX + 2, thumbY + thumbH, MUTED);
        }
    }

    /**
     * Settings fill the right panel in 24 px rows: compact, artists, on-close, volume slider at
     * +72 and animations at +96. Each toggle flips its JukeSettings flag and calls m_232761_,
     * because its label is read from the setting when the button is built.
     */
    private void addSettingsControls(Layout layout) {
        int x = layout.trackX, y = layout.panelTop;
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
        // The slider starts from the current music volume; the instance initializer runs m_5695_
        // at once so the percentage label replaces the empty one passed to the constructor.
        this.m_142416_(new AbstractSliderButton(x, y + 72, layout.trackW, 20, Component.m_237119_(), Minecraft.m_91087_().f_91066_.m_92147_(SoundSource.MUSIC)) {
            {
                this.m_5695_();
            }

            @Override
            protected void m_5695_() {
                // The value is a fraction, so 0.5 shows as "Music volume: 50%".
                this.m_93666_(Component.m_237113_("Music volume: " + Math.round(this.f_93577_ * 100.0D) + "%"));
            }

            @Override
            protected void m_5697_() {
                Minecraft.m_91087_().f_91066_.m_246669_(SoundSource.MUSIC).m_231514_(this.f_93577_);
                Minecraft.m_91087_().f_91066_.m_92169_();
            }
        });
    }

    /**
     * Flushes replay insights before leaving and stops playback only when the on-close setting
     * says so; the Done button also closes through here.
     */
    @Override
    public void m_7379_() {
        JukeReplayInsights.flush();
        if (JukeSettings.STOP_ON_CLOSE.get()) JukeMusicPlayer.stop();
        Minecraft.m_91087_().m_91152_(this.parent);
    }

    /**
     * Left panel: name box, then New, Rename and Delete in thirds at least 26 px wide, Delete
     * taking the remainder so the row ends flush, e.g. albumW 200 gives 65, 65 and 66 px. Right
     * panel: Play, Songs and Album, plus a search field in either add mode.
     */
    private void addPlaylistControls(Layout layout) {
        int gap = 2;
        this.playlistNameBox = new EditBox(this.f_96547_, layout.albumX, layout.panelTop, layout.albumW, 20, Component.m_237113_("Playlist name"));
        this.playlistNameBox.m_94199_(40);
        JukePlaylist selected = this.selectedPlaylist();
        if (selected != null) this.playlistNameBox.m_94144_(selected.name());
        this.m_142416_(this.playlistNameBox);

        int controlsY = layout.panelTop + 22;
        int third = Math.max(26, (layout.albumW - gap * 2) / 3);
        this.m_142416_(Button.m_253074_(Component.m_237113_("New"), button -> this.createPlaylist())
                .m_252987_(layout.albumX, controlsY, third, 20).build(JukeButton::new));
        this.m_142416_(Button.m_253074_(Component.m_237113_("Rename"), button -> this.renamePlaylist())
                .m_252987_(layout.albumX + third + gap, controlsY, third, 20).build(JukeButton::new));
        this.m_142416_(Button.m_253074_(Component.m_237113_("Delete"), button -> this.deletePlaylist())
                .m_252987_(layout.albumX + (third + gap) * 2, controlsY, layout.albumW - (third + gap) * 2, 20).build(JukeButton::new));

        // Each right-hand button is a third of the panel, at least 36 px; the last is narrowed to
        // what is left before the panel edge.
        int playW = Math.max(36, (layout.trackW - 4) / 3), addW = playW, x = layout.trackX;
        this.m_142416_(Button.m_253074_(Component.m_237113_(compactMode() ? "Play" : "Play Playlist"), button -> this.playSelectedPlaylist())
                .m_252987_(x, layout.panelTop, playW, 20).build(JukeButton::new)); x += playW + gap;
        this.addTracksButton = this.m_142416_(Button.m_253074_(Component.m_237113_(compactMode() ? "Songs" : "Add Songs"), button -> this.toggleTrackAdder())
                .m_252987_(x, layout.panelTop, addW, 20).build(JukeButton::new)); x += addW + gap;
        this.addAlbumButton = this.m_142416_(Button.m_253074_(Component.m_237113_(compactMode() ? "Album" : "Add Album"), button -> this.toggleAlbumAdder())
                .m_252987_(x, layout.panelTop, Math.min(addW, Math.max(36, layout.trackX + layout.trackW - x)), 20).build(JukeButton::new));

        // In add-tracks mode the search box is built inline and takes focus, so typing starts
        // filtering at once.
        if (this.playlistMode == PlaylistMode.ADD_TRACKS) {
            EditBox playlistSearch = new EditBox(this.f_96547_, layout.trackX, layout.panelTop + 24, layout.trackW, 20, Component.m_237113_("Search songs to add"));
            playlistSearch.m_94199_(120);
            playlistSearch.m_257771_(Component.m_237113_("Search music..."));
            playlistSearch.m_94144_(this.playlistSearchQuery);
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

    /**
     * Songs and Album halves toggle their queue mode off when pressed again; Clear Queue on the
     * left empties the queue and returns to the plain list.
     */
    private void addQueueControls(Layout layout) {
        int gap = 2;
        int buttonW = Math.max(36, (layout.trackW - gap) / 2);
        this.addTracksButton = this.m_142416_(Button.m_253074_(Component.m_237113_(compactMode() ? "Songs" : "Add Songs"), button -> {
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

    /**
     * Creates a playlist named from the box, or from "" when the box does not exist, selects it,
     * leaves any add mode and shows the name the manager actually stored.
     */
    private void createPlaylist() {
        String value = this.playlistNameBox == null ? "" : this.playlistNameBox.m_94155_();
        JukePlaylist created = JukePlaylistManager.create(value);
        this.showToast("Created " + created.name());
        this.selectedPlaylistId = created.id();
        this.playlistMode = PlaylistMode.NORMAL;
        this.trackScroll = 0;
        if (this.playlistNameBox != null) this.playlistNameBox.m_94144_(created.name());
        this.m_232761_();
    }

    /**
     * Needs both a selection and the name box; the box is refilled with the stored name, which may
     * differ from the text typed.
     */
    private void renamePlaylist() {
        if (this.selectedPlaylistId == null || this.playlistNameBox == null) return;
        JukePlaylistManager.rename(this.selectedPlaylistId, this.playlistNameBox.m_94155_());
        this.playlistNameBox.m_94144_(JukePlaylistManager.byId(this.selectedPlaylistId).name());
        this.showToast("Playlist renamed");
    }

    /**
     * Opens a confirmation screen; its callback deletes only on confirm, then opens this screen
     * again either way.
     */
    private void deletePlaylist() {
        JukePlaylist playlist = this.selectedPlaylist();
        if (playlist == null) return;
        Minecraft.m_91087_().m_91152_(new ConfirmScreen(confirmed -> {
            if (confirmed) this.performDeletePlaylist();
            Minecraft.m_91087_().m_91152_(this);
        }, Component.m_237113_("Delete playlist?"),
                Component.m_237113_("Delete \"" + playlist.name() + "\"? This removes the playlist, not the music."),
                Component.m_237113_("Delete"), Component.m_237113_("Cancel")));
    }

    /**
     * After deleting, the first remaining playlist becomes selected, or none, and the name box
     * follows it.
     */
    private void performDeletePlaylist() {
        if (this.selectedPlaylistId == null) return;
        JukePlaylistManager.delete(this.selectedPlaylistId);
        this.showToast("Playlist deleted");
        this.selectedPlaylistId = null;
        this.playlistMode = PlaylistMode.NORMAL;
        this.trackScroll = 0;
        this.ensureSelectedPlaylist();
        if (this.playlistNameBox != null) {
            JukePlaylist selected = this.selectedPlaylist();
            this.playlistNameBox.m_94144_(selected == null ? "" : selected.name());
        }
    }

    /**
     * An empty playlist shows a hint instead of starting playback.
     */
    private void playSelectedPlaylist() {
        JukePlaylist playlist = this.selectedPlaylist();
        if (playlist == null) return;
        List<JukeTrack> tracks = JukePlaylistManager.tracks(playlist);
        if (!tracks.isEmpty()) JukeMusicPlayer.playPlaylist(tracks, 0, playlist.name());
        else this.showToast("Use Songs or Album to add music first");
    }

    /**
     * Both add modes need a selected playlist and toggle back to NORMAL when pressed again.
     */
    private void toggleTrackAdder() {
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

    /**
     * Five controls centred in one row under the now-playing text: in full mode 52 + 34 + 50 + 34
     * + 64 plus four 3 px gaps is 246 px, so with f_96543_ 800 the row starts at x 277.
     */
    private void addPlayerButtons() {
        int controlsY = this.nowPlayingY() + (compactMode() ? 17 : 25), gap = 3;
        int shuffleW = compactMode() ? 24 : 52, previousW = compactMode() ? 28 : 34, playW = compactMode() ? 42 : 50;
        int nextW = previousW, repeatW = compactMode() ? 24 : 64;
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

    /**
     * Each frame: detect a library reload, draw panel backdrops, the active view and the
     * now-playing bar, relabel the player buttons, call the superclass, then draw titles, sidebar
     * icons and markers, the sidebar scrollbar, hover hints and the toast, so these last items
     * land on top of the widgets.
     */
    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // A different list object means the library reloaded: the browsed album falls back to the
        // first one, details and insights tracks that vanished are dropped, the insights cache is
        // forced to rebuild and both scroll offsets restart.
        if (displayedLibrary != JukeMusicLibrary.allTracks()) {
            displayedLibrary = JukeMusicLibrary.allTracks();
            if (JukeMusicLibrary.allAlbums().stream().noneMatch(album -> album.id().equals(browsedAlbumId))) {
                List<JukeAlbum> albums = browserAlbums();
                browsedAlbumId = albums.isEmpty() ? "alpha" : albums.get(0).id();
            }
            if (searchDetailsTrackId != null && displayedLibrary.stream().noneMatch(track -> track.id().equals(searchDetailsTrackId))) searchDetailsTrackId = null;
            if (insightsTrackId != null && displayedLibrary.stream().noneMatch(track -> track.id().equals(insightsTrackId))) insightsTrackId = null;
            insightsRevision = -1L;
            albumScroll = trackScroll = 0;
            m_232761_();
        }
        m_280273_(g);
        Layout layout = layout();
        // The suggestion feed spans both panels, so it gets one backdrop; every other view gets
        // one per panel, each padded 4 px.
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
            g.m_280554_(f_96547_, Component.m_237113_("Changes are saved automatically."), layout.albumX + 6, layout.panelTop + 8, layout.albumW - 12, MUTED);
        } else {
            drawQueueSummary(g, layout);
            drawQueueContent(g, layout, mouseX, mouseY);
            updateQueueButtons();
        }
        drawNowPlaying(g, mouseX, mouseY);
        updatePlayerButtons();
        super.m_88315_(g, mouseX, mouseY, partialTick);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, compactMode() ? 8 : 12, TEXT);
        g.m_280056_(f_96547_, f_96547_.m_92834_(leftTitle(), layout.albumW), layout.albumX, layout.panelTop - 14, TEXT, false);
        // On the home view the mix title is drawn bold inside the header band, cut to its first
        // wrapped line; elsewhere the right title sits above the panel like the left one.
        if (view == View.HOME) {
            List<FormattedCharSequence> headingLine = f_96547_.m_92923_(Component.m_237113_(rightTitle()).m_130940_(ChatFormatting.BOLD), Math.max(1, layout.trackW - 16));
            if (!headingLine.isEmpty()) g.m_280649_(f_96547_, headingLine.get(0), layout.trackX + 8, layout.panelTop + 1, 0xFFB7E2BF, true);
        } else {
            g.m_280056_(f_96547_, f_96547_.m_92834_(rightTitle(), layout.trackW), layout.trackX, layout.panelTop - 14, TEXT, false);
        }
        // Hidden sidebar slots are skipped; the current view's button gets a 2 px accent strip on
        // its left edge.
        for (int i = 0; i < sidebarButtons.size(); i++) {
            Button button = sidebarButtons.get(i);
            if (!button.f_93624_) continue;
            String iconName = SIDEBAR_ICONS[i].m_135815_().replace("textures/gui/icons/", "")
                    .replace(".png", "");
            JukeIcons.drawSidebar(g, iconName, button.m_252754_(), button.m_252907_(), button.m_5711_());
            if (view == SIDEBAR_VIEWS[i]) {
                g.m_280509_(button.m_252754_() - 2, button.m_252907_(), button.m_252754_(),
                        button.m_252907_() + button.m_93694_(), PROGRESS_FILL);
            }
        }
        // The sidebar scrollbar appears only when some slots are hidden, e.g. 9 slots with 6
        // visible and panelH 366 give a 244 px thumb moving over 122 px as sidebarScroll goes from
        // 0 to 3.
        int sidebarRows = visibleSidebarRows(layout);
        if (sidebarRows < sidebarButtons.size()) {
            int sidebarWidth = compactMode() ? 32 : SIDEBAR_W;
            int thumbHeight = Math.max(8, layout.panelH * sidebarRows / sidebarButtons.size());
            int thumbY = layout.panelTop + (layout.panelH - thumbHeight) * sidebarScroll
                    / (sidebarButtons.size() - sidebarRows);
            g.m_280509_(layout.sidebarX + sidebarWidth + 2, layout.panelTop,
                    layout.sidebarX + sidebarWidth + 4, layout.panelTop + layout.panelH, ROW);
            g.m_280509_(layout.sidebarX + sidebarWidth + 2, thumbY,
                    layout.sidebarX + sidebarWidth + 4, thumbY + thumbHeight, PROGRESS_FILL);
        }
        drawContextHints(g, layout, mouseX, mouseY);
        // The toast is cut to f_96543_ - 32 px and centred 26 px above the now-playing bar, with
        // 10 px of padding each side.
        if (System.nanoTime() < toastUntil) {
            String message = f_96547_.m_92834_(toastMessage, f_96543_ - 32);
            int toastW = f_96547_.m_92895_(message) + 20;
            int toastX = (f_96543_ - toastW) / 2;
            int toastY = nowPlayingY() - 26;
            g.m_280509_(toastX, toastY, toastX + toastW, toastY + 20, 0xF02B2B2B);
            g.m_280509_(toastX, toastY, toastX + 2, toastY + 20, PROGRESS_FILL);
            g.m_280137_(f_96547_, message, f_96543_ / 2, toastY + 6, TEXT);
        }
    }

    /**
     * Picks at most one hover hint; the first case that matches draws its tooltip and returns, so
     * the more specific areas are tested before the generic track-row hints at the end.
     */
    private void drawContextHints(GuiGraphics g, Layout layout, int mouseX, int mouseY) {
        if (view == View.INSIGHTS && insightsTrackId != null) {
            int index = trackIndexAt(mouseX, mouseY, layout, layout.panelTop + 24, insightsMoments.size());
            int visible = Math.max(1, (layout.panelH - 24) / trackRowHeight());
            // Shown only for rows inside the visible span of the moments list.
            if (index >= 0 && index < trackScroll + visible) {
                g.m_280557_(f_96547_, Component.m_237113_(mouseX >= layout.trackX + layout.trackW - 22
                        ? "Remove this saved timestamp" : "Play from this timestamp"), mouseX, mouseY);
            }
            return;
        }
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
        if (view == View.HOME && mouseX >= layout.trackX && mouseX < layout.trackX + layout.trackW
                && mouseY >= homeRecentTop(layout) - 22) {
            List<JukeTrack> recent = JukeListeningHistory.recentAccesses();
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
            return;
        }
        // The cover strip of a playlist row gets a hint, but there is no return, so the track
        // hints below are still tried.
        if (view == View.PLAYLISTS
                && inside(mouseX, mouseY, layout.albumX, layout.panelTop + 46, layout.albumW, layout.panelH - 46)) {
            int rowH = compactMode() ? 26 : 32;
            int index = playlistScroll + (mouseY - layout.panelTop - 46) / rowH;
            if (index < JukePlaylistManager.playlists().size() && mouseX < layout.albumX + rowH) {
                g.m_280557_(f_96547_, Component.m_237113_("Change cover: automatic collage or album art"), mouseX, mouseY);
            }
        }
        // Must mirror the list each view's click handler uses, otherwise the hint names a
        // different song than the click acts on.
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

        // Hint zones match the click handlers: 18 px at the right remove in queue and playlist,
        // the next 24 px in a playlist or 28 px elsewhere queue the song; the tooltip appears only
        // within the right 42 px.
        String hint = tracks.get(index).title() + " - click to play";
        int right = layout.trackX + layout.trackW;
        if (view == View.PLAYLISTS && playlistMode == PlaylistMode.ADD_TRACKS) hint = "Add to playlist";
        else if (view == View.QUEUE && queueMode == QueueMode.ADD_TRACKS) hint = "Add to queue";
        else if (view == View.QUEUE && mouseX >= right - 18) hint = "Remove from queue";
        else if (view == View.PLAYLISTS && mouseX >= right - 18) hint = "Remove from playlist";
        else if (mouseX >= right - (view == View.PLAYLISTS ? 42 : 28) && view != View.QUEUE) hint = "Add to queue - plays next";
        if (mouseX >= right - 42) g.m_280557_(f_96547_, Component.m_237113_(hint), mouseX, mouseY);
    }

    /**
     * Without f_96541_ or its f_91073_ the superclass draws the background. Otherwise a light dark
     * tint and the f_279548_ texture tiled in 32 px cells at 55 percent grey and 22 percent alpha
     * are drawn with blending, the colour is reset, and the BackgroundRendered event is posted so
     * its listeners still run.
     */
    @Override
    public void m_280273_(GuiGraphics g) {
        if (f_96541_ == null || f_96541_.f_91073_ == null) {
            super.m_280273_(g);
            return;
        }
        g.m_280509_(0, 0, f_96543_, f_96544_, 0x10000000);
        g.m_280262_();
        g.m_280246_(0.55F, 0.55F, 0.55F, 0.22F);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        g.m_280398_(f_279548_, 0, 0, 0, 0.0F, 0.0F, f_96543_, f_96544_, 32, 32);
        g.m_280246_(1F, 1F, 1F, 1F);
        RenderSystem.disableBlend();
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.BackgroundRendered(this, g));
    }

    /**
     * The switch has no default, so each View needs a case here.
     */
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

    /**
     * The view tests run in this order; the queue view is the one left over for the final switch.
     */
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

    /**
     * Run every frame on the playlist view so the add buttons read Done or Done Adding while their
     * mode is on.
     */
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

    /**
     * Static queue summary for the left panel; the two tip lines are left out in compact mode.
     */
    private void drawQueueSummary(GuiGraphics g, Layout layout) {
        int y = layout.panelTop + 28;
        g.m_280056_(f_96547_, JukeQueueManager.size() + " queued", layout.albumX + 6, y, TEXT, false);
        g.m_280056_(f_96547_, "Temporary queue", layout.albumX + 6, y + 14, MUTED, false);
        if (!compactMode()) {
            g.m_280056_(f_96547_, "Next plays queued songs first.", layout.albumX + 6, y + 34, DIM, false);
            g.m_280056_(f_96547_, "Use + beside tracks too.", layout.albumX + 6, y + 46, DIM, false);
        }
    }

    /**
     * The album picker replaces the list in add-album mode; an empty queue shows a message and
     * draws no list, while an empty search still draws the empty list below its message.
     */
    private void drawQueueContent(GuiGraphics g, Layout layout, int mouseX, int mouseY) {
        int listTop = layout.panelTop + rightListOffset();
        int listBottom = layout.panelTop + layout.panelH;
        if (queueMode == QueueMode.ADD_ALBUM) {
            drawAlbumPicker(g, layout, mouseX, mouseY, listTop, listBottom);
            return;
        }
        List<JukeTrack> tracks = queueMode == QueueMode.ADD_TRACKS ? searchResults(queueSearchQuery) : JukeQueueManager.tracks();
        if (queueMode == QueueMode.NORMAL && tracks.isEmpty()) {
            g.m_280056_(f_96547_, "Queue is empty.", layout.trackX + 6, listTop + 8, MUTED, false);
            return;
        }
        if (queueMode == QueueMode.ADD_TRACKS && tracks.isEmpty()) {
            g.m_280554_(f_96547_, Component.m_237113_("No matches. Try another search."),
                    layout.trackX + 6, listTop + 8, layout.trackW - 12, MUTED);
        }
        drawGenericTrackList(g, layout, mouseX, mouseY, listTop, listBottom, tracks, queueMode == QueueMode.NORMAL, false, queueMode == QueueMode.ADD_TRACKS);
    }

    /**
     * Playlist rows start 46 px below the panel top, under the name box and the New, Rename and
     * Delete row. One slot beyond the visible count is drawn so a partly visible last row shows,
     * cut off at the panel bottom.
     */
    private void drawPlaylists(GuiGraphics graphics, Layout layout, int mouseX, int mouseY) {
        List<JukePlaylist> playlists = JukePlaylistManager.playlists();
        int top = layout.panelTop + 46;
        int rowH = compactMode() ? 26 : 32;
        int visible = Math.max(1, (layout.panelH - 46) / rowH);
        playlistScroll = Math.max(0, Math.min(playlistScroll, Math.max(0, playlists.size() - visible)));
        graphics.m_280588_(layout.albumX, top, layout.albumX + layout.albumW, layout.panelTop + layout.panelH);

        for (int slot = 0; slot < visible + 1; slot++) {
            int index = playlistScroll + slot;
            if (index >= playlists.size()) break;
            JukePlaylist playlist = playlists.get(index);
            int y = top + slot * rowH;
            boolean selected = playlist.id().equals(selectedPlaylistId);
            boolean hovered = inside(mouseX, mouseY, layout.albumX, y, layout.albumW, rowH - 2);
            graphics.m_280509_(layout.albumX, y, layout.albumX + layout.albumW, y + rowH - 2,
                    selected ? ROW_SELECTED : hovered ? ROW_HOVER : ROW);
            int coverSize = rowH - 6;
            drawPlaylistCover(graphics, playlist, layout.albumX + 3, y + 2, coverSize);
            graphics.m_280056_(f_96547_, f_96547_.m_92834_(playlist.name(), layout.albumW - coverSize - 12),
                    layout.albumX + coverSize + 8, y + 5, TEXT, false);
            // The track count sits at albumX + rowH + 2, which equals coverSize + 8, the same x as
            // the name.
            if (!compactMode())
                graphics.m_280056_(f_96547_, JukePlaylistManager.tracks(playlist).size() + " tracks",
                        layout.albumX + rowH + 2, y + 17, DIM, false);
        }

        graphics.m_280618_();
    }

    /**
     * With no playlist selected only a prompt is drawn; remove and queue icons appear only in
     * NORMAL mode.
     */
    private void drawPlaylistContent(GuiGraphics graphics, Layout layout, int mouseX, int mouseY) {
        JukePlaylist playlist = selectedPlaylist();
        int listTop = layout.panelTop + rightListOffset();
        int listBottom = layout.panelTop + layout.panelH;

        if (playlist == null) {
            graphics.m_280056_(f_96547_, "Create a playlist to get started.", layout.trackX + 6, listTop + 8, MUTED, false);
            return;
        }
        if (playlistMode == PlaylistMode.ADD_ALBUM) {
            drawAlbumPicker(graphics, layout, mouseX, mouseY, listTop, listBottom);
            return;
        }

        List<JukeTrack> tracks = playlistMode == PlaylistMode.ADD_TRACKS
                ? searchResults(playlistSearchQuery)
                : JukePlaylistManager.tracks(playlist);
        if (tracks.isEmpty())
            graphics.m_280554_(f_96547_, Component.m_237113_(playlistMode == PlaylistMode.ADD_TRACKS
                            ? "No matches. Try another search."
                            : "Your playlist is empty. Choose Songs to add individual tracks, or Album to add an entire album."),
                    layout.trackX + 6, listTop + 8, layout.trackW - 12, MUTED);
        drawGenericTrackList(graphics, layout, mouseX, mouseY, listTop, listBottom, tracks,
                playlistMode == PlaylistMode.NORMAL, playlistMode == PlaylistMode.NORMAL, false);
    }

    /**
     * Only whole rows are drawn, so the strip under the last row stays empty and the picker click
     * handlers ignore it.
     */
    private void drawAlbumPicker(GuiGraphics graphics, Layout layout, int mouseX, int mouseY, int listTop, int listBottom) {
        List<JukeAlbum> albums = pickerAlbums();
        if (albums.isEmpty())
            graphics.m_280554_(f_96547_, Component.m_237113_("No albums match your search."),
                    layout.trackX + 6, listTop + 8, layout.trackW - 12, MUTED);
        int rowH = albumPickerRowHeight(layout);
        int visible = Math.max(1, (listBottom - listTop) / rowH);
        trackScroll = Math.max(0, Math.min(trackScroll, Math.max(0, albums.size() - visible)));
        graphics.m_280588_(layout.trackX, listTop, layout.trackX + layout.trackW, listBottom);
        for (int i = 0; i < albums.size(); i++) {
            JukeAlbum album = albums.get(i);
            int y = listTop + (i - trackScroll) * rowH;
            if (y < listTop || y + rowH > listBottom) continue;
            boolean hovered = inside(mouseX, mouseY, layout.trackX, y, layout.trackW, rowH - 2);
            graphics.m_280509_(layout.trackX, y, layout.trackX + layout.trackW, y + rowH - 2,
                    hovered ? ROW_HOVER : ROW);
            int icon = Math.min(rowH - 6, 30);
            drawAlbumIcon(graphics, album, layout.trackX + 4, y + (rowH - icon) / 2, icon);
            graphics.m_280056_(f_96547_, f_96547_.m_92834_(album.title(), Math.max(0, layout.trackW - icon - 14)),
                    layout.trackX + icon + 10, y + 5, TEXT, false);
            // The track count line appears only when rows are at least 28 px tall.
            if (rowH >= 28)
                graphics.m_280056_(f_96547_, JukeMusicLibrary.tracksForAlbum(album.id()).size() + " tracks",
                        layout.trackX + icon + 10, y + 17, MUTED, false);
        }
        graphics.m_280618_();
    }

    /**
     * Shared row renderer for every right-hand track list. It clamps trackScroll to this list as a
     * side effect, marks the current track, shows its spinning cover and level bars, and draws the
     * remove and add icons that the views' click zones expect: removable adds an X in the right 18
     * px, showQueueAdd a plus beside it, addingToQueue a plus at the edge.
     */
    private void drawGenericTrackList(GuiGraphics graphics, Layout layout, int mouseX, int mouseY,
                                      int listTop, int listBottom, List<JukeTrack> tracks,
                                      boolean removable, boolean showQueueAdd, boolean addingToQueue) {
        int rowH = trackRowHeight();
        // With rowH 24 and a 342 px list, 14 rows fit and maxScroll is the list size minus 14.
        int visibleRows = Math.max(1, (listBottom - listTop) / rowH);
        int maxScroll = Math.max(0, tracks.size() - visibleRows);
        trackScroll = Math.max(0, Math.min(trackScroll, maxScroll));
        int rowLeft = layout.trackX + (view == View.HOME ? 3 : 0);
        int rowRight = layout.trackX + layout.trackW - (view == View.HOME ? 3 : 0);
        graphics.m_280588_(rowLeft, listTop, rowRight, listBottom);
        for (int slot = 0; slot <= visibleRows; slot++) {
            // On the home view only whole rows are drawn so the last row cannot run into the
            // Recently heard heading; other views draw one extra clipped row.
            if (view == View.HOME && (slot + 1) * rowH > listBottom - listTop) break;
            int index = trackScroll + slot;
            if (index >= tracks.size()) break;
            JukeTrack track = tracks.get(index);
            int y = listTop + slot * rowH;
            boolean hovered = inside(mouseX, mouseY, layout.trackX, y, layout.trackW, rowH - 2);
            boolean current = JukeMusicPlayer.hasCurrentTrack() && JukeMusicPlayer.getDisplayedTrack() != null
                    && JukeMusicPlayer.getDisplayedTrack().id().equals(track.id());
            if (hovered || current)
                graphics.m_280509_(rowLeft, y, rowRight, y + rowH - 2,
                        current ? ROW_SELECTED : ROW_HOVER);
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
                    // Each bar swings between 3 and 11 px on a period of about 1.13 seconds,
                    // phase-shifted by 1.7 radians per bar.
                    int barHeight = 3 + (int) (4 * (1 + Math.sin(System.nanoTime() / 180_000_000D + bar * 1.7)));
                    graphics.m_280509_(layout.trackX + 25 + bar * 4, y + rowH / 2 + 5 - barHeight,
                            layout.trackX + 27 + bar * 4, y + rowH / 2 + 5, PROGRESS_FILL);
                }
            } else
                graphics.m_280056_(f_96547_, index + 1 + ".", layout.trackX + 25, y + Math.max(4, rowH / 2 - 4), DIM, false);
            // Title width reserves 126 px on wide panels, where the duration column is shown, and
            // 88 px otherwise, for the number column and the icons.
            graphics.m_280056_(f_96547_, f_96547_.m_92834_(track.title(), Math.max(0, layout.trackW - (layout.trackW >= 260 ? 126 : 88))),
                    layout.trackX + 43, y + 3, TEXT, false);
            // The artist line needs rows of at least 22 px and the artists setting; a portrait
            // moves the name 11 px right, the same offset artistLinkAt tests.
            if (rowH >= 22 && JukeSettings.SHOW_ARTISTS.get()) {
                JukeArtists.Artist artist = JukeArtists.byName(track.artist());
                int offset = artist == null ? 0 : 11;
                if (artist != null)
                    drawArtistPortrait(graphics, artist, layout.trackX + 43, y + 13, 8);
                graphics.m_280056_(f_96547_, f_96547_.m_92834_(track.artist(), Math.max(0, layout.trackW - (layout.trackW >= 260 ? 126 : 88) - offset)),
                        layout.trackX + 43 + offset, y + 13, MUTED, false);
            }
            int right = layout.trackX + layout.trackW;
            if (layout.trackW >= 260)
                graphics.m_280056_(f_96547_, track.formattedDuration(), right - 74, y + Math.max(4, rowH / 2 - 4), MUTED, false);
            if (removable) drawRemoveButton(graphics, right - 18, y + 1, 18, Math.min(20, rowH - 2), mouseX, mouseY);
            // The queue plus sits at right - 27, or right - 43 when an X takes the last 18 px.
            if (showQueueAdd) JukeIcons.draw(graphics, "add", right - (removable ? 43 : 27), y + rowH / 2 - 12, 24);
            if (addingToQueue) JukeIcons.draw(graphics, "add", right - 23, y + rowH / 2 - 12, 24);
            if (view == View.PLAYLISTS && playlistMode == PlaylistMode.ADD_TRACKS) {
                JukePlaylist playlist = selectedPlaylist();
                // In playlist add mode every row shows a check for songs already in the playlist,
                // otherwise a plus.
                boolean alreadyAdded = playlist != null && playlist.trackIds().contains(track.id());
                JukeIcons.draw(graphics, alreadyAdded ? "checkmark" : "add", right - 23, y + rowH / 2 - 12, 24);
            }
        }
        graphics.m_280618_();
        // Thumb height is the visible share of the list with an 8 px minimum; the divisor is at
        // least 1 so a zero maxScroll cannot divide by zero.
        if (tracks.size() > visibleRows) {
            int railX = layout.trackX + layout.trackW - 2;
            int railH = listBottom - listTop;
            int thumbH = Math.max(8, railH * visibleRows / tracks.size());
            int thumbY = listTop + (railH - thumbH) * trackScroll / Math.max(1, maxScroll);
            graphics.m_280509_(railX, listTop, railX + 2, listBottom, PROGRESS_BG);
            graphics.m_280509_(railX, thumbY, railX + 2, thumbY + thumbH, PROGRESS_FILL);
        }
    }

    /**
     * Draws the bottom bar: cover, title, artist and context, time, progress bar with a round
     * handle and a hover time tooltip; with no track it shows the player status or a prompt.
     */
    private void drawNowPlaying(GuiGraphics graphics, int mouseX, int mouseY) {
        int barY = nowPlayingY();
        int barH = nowPlayingHeight();
        graphics.m_280509_(0, barY, f_96543_, f_96544_, PLAYER_BG);
        graphics.m_280509_(0, barY, f_96543_, barY + 1, 0xFF666666);
        if (JukeMusicPlayer.hasCurrentTrack() && JukeMusicPlayer.getDisplayedTrack() != null) {
            JukeTrack track = JukeMusicPlayer.getDisplayedTrack();
            JukeAlbum album = JukeMusicLibrary.albumById(track.albumId());
            int coverSize = compactMode() ? 28 : 40;
            // The cover is centred in the bar above the 8 px strip the progress bar uses.
            int coverY = barY + (barH - coverSize - 8) / 2;
            if (JukeMusicPlayer.isPlaying())
                drawSpinningCover(graphics, album, 8, coverY, coverSize, false, JukeMusicPlayer.getElapsedTime());
            else
                drawAlbumIcon(graphics, album, 8, coverY, coverSize);
            int textX = 8 + coverSize + 8;
            int titleY = barY + (compactMode() ? 5 : 9);
            graphics.m_280056_(f_96547_, f_96547_.m_92834_(track.title(), Math.max(0, f_96543_ - textX - 100)),
                    textX, titleY, TEXT, false);
            if (!compactMode() && JukeSettings.SHOW_ARTISTS.get()) {
                JukeArtists.Artist artist = JukeArtists.byName(track.artist());
                int offset = artist == null ? 0 : 13;
                if (artist != null) drawArtistPortrait(graphics, artist, textX, titleY + 11, 10);
                graphics.m_280056_(f_96547_, f_96547_.m_92834_(track.artist() + " \u2014 " + JukeMusicPlayer.getPlaybackContextName(),
                                Math.max(0, f_96543_ / 2 - textX - offset - 20)),
                        textX + offset, titleY + 12, MUTED, false);
            }
            // While seeking, the time shows the preview position; a track with no known duration
            // shows --:-- as its total.
            String time = formatDuration(seeking ? (int) (seekPreview * track.durationSeconds()) : JukeMusicPlayer.getElapsedSeconds())
                    + (track.durationSeconds() > 0 ? " / " + track.formattedDuration() : " / --:--");
            graphics.m_280056_(f_96547_, time, f_96543_ - f_96547_.m_92895_(time) - 10, barY + (compactMode() ? 5 : 9), MUTED, false);
            int progressX = 8;
            int progressY = f_96544_ - 9;
            int progressW = Math.max(1, f_96543_ - 16);
            graphics.m_280509_(progressX, progressY, progressX + progressW, progressY + 3, PROGRESS_BG);
            float progress = seeking ? seekPreview : JukeMusicPlayer.getProgress();
            // The handle sits at the filled fraction of the bar, e.g. progress 0.25 over 800 px
            // puts it 200 px from the bar's start.
            int handleX = progressX + Math.round(progressW * progress);
            // Hover zone is the bottom 15 px from x 4 to f_96543_ - 4, the same box m_6375_ uses
            // to start a seek; the handle grows from radius 4 to 5 while hovered or dragging.
            boolean hovered = inside(mouseX, mouseY, 4, f_96544_ - 15, f_96543_ - 8, 15);
            graphics.m_280509_(progressX, progressY, handleX, progressY + 3, PROGRESS_FILL);
            // round seek handle drawn one scanline at a time
            int radius = seeking || hovered ? 5 : 4;
            for (int dy = -radius; dy <= radius; dy++) {
                int dx = (int) Math.sqrt(radius * radius - dy * dy);
                graphics.m_280509_(handleX - dx, progressY + 1 + dy, handleX + dx + 1, progressY + 2 + dy, PROGRESS_FILL);
            }
            if (hovered || seeking) {
                int seconds = (int) (progressAt(mouseX) * track.durationSeconds());
                graphics.m_280557_(f_96547_, Component.m_237113_(formatDuration(seconds)), mouseX, f_96544_ - 17);
            }
            String status = JukeMusicPlayer.getStatus();
            if (!status.isEmpty() && !compactMode())
                graphics.m_280056_(f_96547_, status, f_96543_ - f_96547_.m_92895_(status) - 8, barY + 25, MUTED, false);
        } else {
            String status = JukeMusicPlayer.getStatus();
            graphics.m_280056_(f_96547_, status.isEmpty() ? "Pick a track and press play" : f_96547_.m_92834_(status, f_96543_ - 20),
                    10, barY + (compactMode() ? 6 : 10), MUTED, false);
        }
    }

    /**
     * Run every frame so the labels follow the player state; compact mode uses short labels with a
     * star for shuffle on and RA or R1 for the repeat modes.
     */
    private void updatePlayerButtons() {
        if (playPauseButton != null)
            playPauseButton.f_93623_ = JukeMusicPlayer.canControlDisplayedTrack();
        if (playPauseButton != null)
            playPauseButton.m_93666_(Component.m_237113_(JukeMusicPlayer.isPlaying() ? "Pause" : "Play"));
        if (shuffleButton != null)
            shuffleButton.m_93666_(Component.m_237113_(compactMode()
                    ? (JukeMusicPlayer.isShuffleEnabled() ? "S*" : "S")
                    : (JukeMusicPlayer.isShuffleEnabled() ? "Shuffle*" : "Shuffle")));
        if (repeatButton != null) {
            String label = switch (JukeMusicPlayer.getRepeatMode()) {
                case OFF -> compactMode() ? "R" : "Repeat";
                case ALL -> compactMode() ? "RA" : "Repeat All";
                case ONE -> compactMode() ? "R1" : "Repeat 1";
            };
            repeatButton.m_93666_(Component.m_237113_(label));
        }
    }

    /**
     * Album rows start 48 px below the panel top, under the toggle and the album filter; only rows
     * wholly between that line and the panel bottom are drawn, and clickAlbumsView applies the
     * same test.
     */
    private void drawAlbums(GuiGraphics graphics, Layout layout, int mouseX, int mouseY) {
        List<JukeAlbum> albums = browserAlbums();
        int rowH = albumRowHeight(layout);
        int rowGap = albumRowGap();
        int visible = visibleAlbumRows(layout);
        int maxScroll = Math.max(0, albums.size() - visible);
        albumScroll = Math.max(0, Math.min(albumScroll, maxScroll));
        // The no-mod-music message is chosen only when custom songs are shown and none exist;
        // otherwise an empty list means the filter matched nothing.
        if (albums.isEmpty())
            graphics.m_280554_(f_96547_, Component.m_237113_(customSongs && JukeMusicLibrary.customAlbums().isEmpty()
                    ? "No mod music found. Install a music mod, then restart Minecraft or reload resources with F3+T."
                    : "No albums match your search."), layout.albumX + 4, layout.panelTop + 54,
                    layout.albumW - 8, MUTED);
        for (int i = 0; i < albums.size(); i++) {
            JukeAlbum album = albums.get(i);
            int y = layout.panelTop + 48 + (i - albumScroll) * (rowH + rowGap);
            if (y < layout.panelTop + 48) continue;
            if (y + rowH > layout.panelTop + layout.panelH) continue;
            boolean selected = album.id().equals(browsedAlbumId);
            boolean hovered = inside(mouseX, mouseY, layout.albumX, y, layout.albumW, rowH);
            graphics.m_280509_(layout.albumX, y, layout.albumX + layout.albumW, y + rowH,
                    selected ? ROW_SELECTED : hovered ? ROW_HOVER : ROW);
            int iconSize = Math.min(34, rowH - 4);
            drawAlbumIcon(graphics, album, layout.albumX + 5, y + (rowH - iconSize) / 2, iconSize);
            int textX = layout.albumX + iconSize + 12;
            graphics.m_280056_(f_96547_, f_96547_.m_92834_(album.title(), Math.max(0, layout.albumX + layout.albumW - textX - 4)),
                    textX, y + (rowH <= 28 ? 3 : 5), TEXT, false);
            // Artist and track count get separate lines only when rows are at least 39 px tall and
            // artists are shown; otherwise the count sits at the row's bottom.
            if (rowH >= 39 && JukeSettings.SHOW_ARTISTS.get()) {
                graphics.m_280056_(f_96547_, f_96547_.m_92834_(album.artist(), Math.max(0, layout.albumX + layout.albumW - textX - 4)),
                        textX, y + 17, MUTED, false);
                graphics.m_280056_(f_96547_, JukeMusicLibrary.tracksForAlbum(album.id()).size() + " tracks",
                        textX, y + 29, DIM, false);
            } else
                graphics.m_280056_(f_96547_, JukeMusicLibrary.tracksForAlbum(album.id()).size() + " tracks",
                        textX, y + rowH - 11, DIM, false);
        }
        if (maxScroll > 0) {
            int viewport = layout.panelH - 48;
            int thumbH = Math.max(12, viewport * visible / albums.size());
            int thumbY = layout.panelTop + 48 + (viewport - thumbH) * albumScroll / maxScroll;
            graphics.m_280509_(layout.albumX + layout.albumW - 2, layout.panelTop + 48,
                    layout.albumX + layout.albumW, layout.panelTop + layout.panelH, ROW);
            graphics.m_280509_(layout.albumX + layout.albumW - 2, thumbY,
                    layout.albumX + layout.albumW, thumbY + thumbH, MUTED);
        }
    }

    /**
     * Nothing is drawn in the track panel when custom songs are shown and none exist; the album
     * title is cut short enough to leave room for the Play Album button on the same row.
     */
    private void drawTracks(GuiGraphics graphics, Layout layout, int mouseX, int mouseY) {
        if (customSongs && JukeMusicLibrary.customAlbums().isEmpty()) return;
        JukeAlbum album = JukeMusicLibrary.albumById(browsedAlbumId);
        List<JukeTrack> tracks = browsedTracks();
        graphics.m_280056_(f_96547_, f_96547_.m_92834_(album.title(), Math.max(0, layout.trackW - (compactMode() ? 88 : 106))),
                layout.trackX, layout.panelTop + 5, TEXT, false);
        if (tracks.isEmpty())
            graphics.m_280554_(f_96547_, Component.m_237113_("No songs match your search."), layout.trackX + 6, layout.panelTop + 56,
                    layout.trackW - 12, MUTED);
        drawGenericTrackList(graphics, layout, mouseX, mouseY, layout.panelTop + rightListOffset(),
                layout.panelTop + layout.panelH, tracks, false, true, false);
    }

    /**
     * With animations on, the cover either flips around its vertical axis every 20 seconds, its
     * width scaled by the cosine of the angle, or turns in the screen plane once every 10 seconds
     * at 0.7 scale. Face culling is switched off while drawing, so the mirrored half of a flip
     * still shows, and switched back on only if it was on before.
     */
    private void drawSpinningCover(GuiGraphics g, JukeAlbum album, int x, int y, int size, boolean tiltToSide, double seconds) {
        if (!JukeSettings.ANIMATIONS.get()) {
            this.drawAlbumIcon(g, album, x, y, size);
            return;
        }
        // Sideways covers flip around the vertical axis; the others rotate in the screen plane.
        double period = tiltToSide ? 20.0 : 10.0;
        double radians = seconds * Math.PI * 2.0 / period;
        float width = (float)Math.cos(radians);
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x + size / 2.0f, y + size / 2.0f, 0.0f);
        if (tiltToSide) {
            g.m_280168_().m_85841_(width, 1.0f, 1.0f);
        } else {
            g.m_280168_().m_252781_(Axis.f_252403_.m_252977_((float)(seconds * 360.0 / period)));
            g.m_280168_().m_85841_(0.7f, 0.7f, 1.0f);
        }
        boolean cullingEnabled = GL11.glIsEnabled(GL11.GL_CULL_FACE);
        RenderSystem.disableCull();
        this.drawAlbumIcon(g, album, -size / 2, -size / 2, size);
        if (cullingEnabled) {
            RenderSystem.enableCull();
        }
        g.m_280168_().m_85849_();
    }

    /**
     * Local and custom albums have their own cover drawers chosen by id prefix; known built-in ids
     * map to bundled covers, the music discs cover falls back to the cat disc item texture when
     * its resource is absent, and any other id gets a grey square.
     */
    private void drawAlbumIcon(GuiGraphics g, JukeAlbum album, int x, int y, int size) {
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
            if (album.id().equals("music_discs") && Minecraft.m_91087_().m_91098_().m_213713_(icon).isEmpty()) {
                JukeCovers.draw(g, new ResourceLocation("minecraft", "textures/item/music_disc_cat.png"), x, y, size);
            } else {
                JukeCovers.draw(g, icon, x, y, size);
            }
            return;
        }
        g.m_280509_(x, y, x + size, y + size, 0xFF666666);
    }

    /**
     * Order matters: an artist link under the mouse wins, then a press on the progress bar starts
     * a seek, then the superclass gets the click for the widgets, and only a left click left
     * unhandled reaches the active view's handler.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        JukeArtists.Artist artistLink;
        if (button == 0 && (artistLink = this.artistLinkAt(mouseX, mouseY, this.layout())) != null) {
            this.openArtist(artistLink.id());
            return true;
        }
        // A seek needs a displayed track with a known, positive duration that the player reports
        // as controllable, and a press inside the bottom 15 px strip.
        if (button == 0 && JukeMusicPlayer.hasCurrentTrack() && JukeMusicPlayer.getDisplayedTrack().durationSeconds() > 0 && JukeMusicPlayer.canControlDisplayedTrack() && JukeScreen.inside(mouseX, mouseY, 4, this.f_96544_ - 15, this.f_96543_ - 8, 15)) {
            this.seeking = true;
            this.seekTrack = JukeMusicPlayer.getDisplayedTrack();
            this.seekPreview = this.progressAt(mouseX);
            return true;
        }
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
            case SETTINGS -> false;
            case HOME -> this.clickHome(mouseX, mouseY, l);
            case SUGGESTIONS -> this.clickSuggestions(mouseX, mouseY, l);
            case ARTIST -> this.clickArtist(mouseX, mouseY, l);
            case INSIGHTS -> this.clickInsights(mouseX, mouseY, l);
            case LOCAL -> this.clickLocal(mouseX, mouseY, l);
        };
    }

    /**
     * An album row click selects it, clears the song filter and rebuilds; a track click plays that
     * single song with play, unlike the other views, which play the whole list from the clicked
     * row.
     */
    private boolean clickAlbumsView(double mouseX, double mouseY, Layout l) {
        List<JukeAlbum> albums = browserAlbums();
        if (customSongs && JukeMusicLibrary.customAlbums().isEmpty()) return false;
        int rowHeight = albumRowHeight(l);
        int gap = albumRowGap();
        for (int i = 0; i < albums.size(); i++) {
            int y = l.panelTop + 48 + (i - this.albumScroll) * (rowHeight + gap);
            if (y < l.panelTop + 48 || y + rowHeight > l.panelTop + l.panelH || !JukeScreen.inside(mouseX, mouseY, l.albumX, y, l.albumW, rowHeight)) continue;
            this.browsedAlbumId = albums.get(i).id();
            albumTrackSearchQuery = "";
            this.trackScroll = 0;
            this.m_232761_();
            return true;
        }
        List<JukeTrack> tracks = browsedTracks();
        int index = trackIndexAt(mouseX, mouseY, l, l.panelTop + rightListOffset(), tracks.size());
        if (index < 0) return false;
        if (mouseX >= l.trackX + l.trackW - 28) {
            enqueue(tracks.get(index).id());
        } else {
            JukeMusicPlayer.play(tracks.get(index).id());
        }
        return true;
    }

    /**
     * A click on the selected playlist's cover strip cycles its cover; a click elsewhere on a row,
     * or on another playlist, selects it and fills the name box. The right panel then handles the
     * album picker, adding tracks, or the remove, queue and play zones of the playlist's own
     * tracks.
     */
    private boolean clickPlaylistsView(double mouseX, double mouseY, Layout l) {
        List<JukePlaylist> playlists = JukePlaylistManager.playlists();
        int top = l.panelTop + 46;
        int rowHeight = compactMode() ? 26 : 32;
        if (mouseX >= l.albumX && mouseX < l.albumX + l.albumW && mouseY >= top && mouseY < l.panelTop + l.panelH) {
            int index = playlistScroll + ((int)mouseY - top) / rowHeight;
            if (index >= 0 && index < playlists.size()) {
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
            // The picker draws only whole rows, so the strip below the last one takes no click.
            int listEnd = listTop + (l.panelTop + l.panelH - listTop) / albumRowHeight * albumRowHeight;
            if (!inside(mouseX, mouseY, l.trackX, listTop, l.trackW, listEnd - listTop)) return false;
            int albumIndex = trackScroll + ((int)mouseY - listTop) / albumRowHeight;
            if (albumIndex < 0 || albumIndex >= pickerAlbums().size()) return false;
            JukePlaylistManager.addAlbum(playlist.id(), pickerAlbums().get(albumIndex).id());
            playlistMode = PlaylistMode.NORMAL;
            trackScroll = 0;
            m_232761_();
            return true;
        }
        List<JukeTrack> source = playlistMode == PlaylistMode.ADD_TRACKS ? searchResults(playlistSearchQuery) : JukePlaylistManager.tracks(playlist);
        int index = trackIndexAt(mouseX, mouseY, l, listTop, source.size());
        if (index < 0) return false;
        JukeTrack track = source.get(index);
        if (playlistMode == PlaylistMode.ADD_TRACKS) {
            // The manager reports whether the song was new, and the toast says so.
            boolean added = JukePlaylistManager.addTrack(playlist.id(), track.id());
            showToast(added ? "Added " + track.title() : "Already in this playlist");
            return true;
        }
        int right = l.trackX + l.trackW;
        // The right 18 px remove the song, the next 24 px queue it, and the rest of the row plays
        // the playlist from there.
        if (mouseX >= right - 18) {
            JukePlaylistManager.removeTrack(playlist.id(), track.id());
            showToast("Removed from playlist");
            clampTrackScroll();
        } else if (mouseX >= right - 42) {
            enqueue(track.id());
        } else {
            JukeMusicPlayer.playPlaylist(source, index, playlist.name());
        }
        return true;
    }

    /**
     * Mirrors the playlist handler for the queue: picker rows enqueue a whole album and leave add
     * mode, add-mode rows enqueue one song, and in the plain queue the right 18 px remove an entry
     * while the rest plays it from the queue.
     */
    private boolean clickQueueView(double mouseX, double mouseY, Layout l) {
        int listTop = l.panelTop + rightListOffset();
        if (queueMode == QueueMode.ADD_ALBUM) {
            int albumRowHeight = albumPickerRowHeight(l);
            int listEnd = listTop + (l.panelTop + l.panelH - listTop) / albumRowHeight * albumRowHeight;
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
            JukeQueueManager.removeAt(index);
            clampTrackScroll();
        } else {
            // The scroll is clamped again because the queue may have changed length.
            JukeMusicPlayer.playQueuedTrack(index);
            clampTrackScroll();
        }
        return true;
    }

    /**
     * Row index under the mouse for a list starting at listTop, or -1 outside the right panel,
     * below the last item or, on the home view, at or below the last whole mix row before the
     * Recently heard heading. E.g. with trackScroll 3 and rowH 24, a click 50 px below listTop
     * gives row 5.
     */
    private int trackIndexAt(double mouseX, double mouseY, Layout l, int listTop, int size) {
        if (mouseX < l.trackX || mouseX >= l.trackX + l.trackW || mouseY < listTop || mouseY >= l.panelTop + l.panelH) {
            return -1;
        }
        if (view == View.HOME) {
            int recentLabelY = homeRecentTop(l) - 22;
            int rowsBeforeHeader = (recentLabelY - listTop) / trackRowHeight();
            if (mouseY >= listTop + rowsBeforeHeader * trackRowHeight()) return -1;
        }
        int index = trackScroll + ((int)mouseY - listTop) / trackRowHeight();
        return index >= 0 && index < size ? index : -1;
    }

    /**
     * Routes the wheel to the first region under the mouse: sidebar, search details, artist
     * profile, home lists, feed, album list, playlist list, then the right-hand list of any view.
     * Wheel down gives negative scroll and moves one row forward in the row-based lists.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double scroll) {
        Layout l = layout();
        if (JukeScreen.inside(mouseX, mouseY, l.sidebarX - 2, l.panelTop, (this.compactMode() ? 32 : SIDEBAR_W) + 6, l.panelH)) {
            int amount = scroll < 0.0 ? 1 : (scroll > 0.0 ? -1 : 0);
            sidebarScroll += amount;
            updateSidebar(l);
            return true;
        }
        if (view == View.SEARCH && searchDetailsTrackId != null && JukeScreen.inside(mouseX, mouseY, l.albumX, l.panelTop, l.albumW, l.panelH - 24)) {
            JukeTrackDetailsLayout details = JukeTrackDetailsLayout.of(l.albumW, l.panelH, searchDetailsLines(l).size());
            // Pixel-based columns move 22 px per notch, the feed 32 px.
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
        // The playlist column responds anywhere over its width, regardless of y.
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

    /**
     * Row count of the right-hand list each view shows; it must agree with what the draw and click
     * code list, or the wheel and clamp stop at the wrong row.
     */
    private int visibleRightTrackCount() {
        if (view == View.LOCAL) return localTracks().size();
        if (view == View.INSIGHTS) {
            refreshInsights();
            return insightsTrackId == null ? insightsRanking.size() : insightsMoments.size();
        }
        if (view == View.HOME) return dailyMix.size();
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

    /**
     * Clamps trackScroll against the current list without drawing it; on the home view the visible
     * rows are those of the mix area above the recent section.
     */
    private void clampTrackScroll() {
        Layout l = layout();
        int listTop = rightListOffset();
        int rowHeight = isAlbumPicker() ? albumPickerRowHeight(l) : trackRowHeight();
        int visible = Math.max(1, (l.panelH - listTop) / rowHeight);
        if (view == View.HOME) visible = Math.max(1, (homeRecentTop(l) - 22 - homeMixListTop(l)) / rowHeight);
        int maxScroll = Math.max(0, visibleRightTrackCount() - visible);
        trackScroll = Math.max(0, Math.min(maxScroll, trackScroll));
    }

    /**
     * The home mix list starts 40 px down, under the header band; views with a filter row under
     * their buttons start at 48, and the rest at 24, under one row of buttons.
     */
    private int rightListOffset() {
        if (view == View.HOME) return 40;
        return view == View.ALBUMS || view == View.PLAYLISTS && playlistMode != PlaylistMode.NORMAL || view == View.QUEUE && queueMode != QueueMode.NORMAL ? 48 : 24;
    }

    private static final int SIDEBAR_W = 52;

    private static final int GAP = 10;

    private static final int PANEL_TOP = 42;

    private static final int BOTTOM_GAP = 8;

    private static final int PAD = 18;

    /**
     * Returns the artist whose portrait and name are under the mouse in the now-playing bar, the
     * home feature details, or the second line of a track row; null otherwise, always in the
     * insights view and when artists are hidden. The coordinates repeat those used when drawing
     * those places.
     */
    private JukeArtists.Artist artistLinkAt(double mouseX, double mouseY, Layout layout) {
        if (this.view == View.INSIGHTS) {
            return null;
        }
        if (!JukeSettings.SHOW_ARTISTS.get()) {
            return null;
        }
        if (!this.compactMode() && JukeMusicPlayer.hasCurrentTrack()) {
            JukeArtists.Artist artist = JukeArtists.byName(JukeMusicPlayer.getDisplayedTrack().artist());
            // 56 is the text x of the full-size bar: 8 px margin, 40 px cover, 8 px gap;
            // nowPlayingY + 20 is titleY + 11, where the portrait is drawn.
            int textX = 56;
            int textW = artist == null ? 0 : this.f_96547_.m_92895_(artist.name());
            if (artist != null && JukeScreen.inside(mouseX, mouseY, textX, this.nowPlayingY() + 20, 13 + textW, 10)) {
                return artist;
            }
        }
        if (this.view == View.HOME && (this.denseHome(layout) || this.homeDetailsOffset(layout) >= 44)) {
            JukeArtists.Artist artist = JukeArtists.byName(this.homeFeature.tracks().get(0).artist());
            int textW = artist == null ? 0 : Math.min(this.f_96547_.m_92895_(artist.name()), layout.albumW - 24);
            // Dense mode text starts at albumX + 4 + 32 + 7 = albumX + 43 and its artist line at
            // panelTop + 4 + 4 + 13 = panelTop + 21; otherwise the line sits 20 px under the
            // cover.
            int textX = this.denseHome(layout) ? layout.albumX + 43 : layout.albumX + 6;
            int textY = this.denseHome(layout) ? layout.panelTop + 21 : layout.panelTop + 4 + this.featuredCoverSize(layout) + 20;
            int available = Math.max(0, layout.albumX + layout.albumW - textX - 16);
            textW = Math.min(textW, available);
            if (artist != null && JukeScreen.inside(mouseX, mouseY, textX, textY, 12 + textW, 9)) {
                return artist;
            }
        }
        int titleX = layout.trackX + 12;
        // trackX + 43 is where a row's portrait starts; the right 44 px hold the icons and are
        // excluded.
        if (mouseX < titleX + 31 || mouseX >= layout.trackX + layout.trackW - 44) {
            return null;
        }
        int rowY = layout.panelTop + this.rightListOffset();
        int scroll = this.trackScroll;
        List<JukeTrack> tracks = this.view == View.ARTIST ? JukeArtists.tracks(this.selectedArtistId) : (this.view == View.ALBUMS ? this.browsedTracks() : (this.view == View.SEARCH ? this.searchResults() : (this.view == View.LOCAL ? this.localTracks() : (this.view == View.SUGGESTIONS && this.suggestionDetails ? this.selectedSuggestion().tracks() : (this.view == View.HOME ? (mouseY >= this.homeRecentTop(layout) + 3 ? JukeListeningHistory.recentAccesses() : this.dailyMix) : (this.view == View.PLAYLISTS && this.selectedPlaylist() != null && this.playlistMode != PlaylistMode.ADD_ALBUM ? (this.playlistMode == PlaylistMode.ADD_TRACKS ? this.searchResults(this.playlistSearchQuery) : JukePlaylistManager.tracks(this.selectedPlaylist())) : (this.view == View.QUEUE && this.queueMode != QueueMode.ADD_ALBUM ? (this.queueMode == QueueMode.ADD_TRACKS ? this.searchResults(this.queueSearchQuery) : JukeQueueManager.tracks()) : null)))))));
        if (tracks == null) {
            return null;
        }
        int rowEnd = layout.panelTop + layout.panelH;
        if (this.view == View.HOME) {
            if (mouseY >= this.homeRecentTop(layout) + 3) {
                rowY = this.homeRecentTop(layout) + 3;
                scroll = this.recentScroll;
            } else {
                rowEnd = this.homeRecentTop(layout) - 22;
            }
        }
        if (mouseY < rowY || mouseY >= rowEnd) {
            return null;
        }
        // Artist names sit on the second line of each track row
        int offset = ((int)mouseY - rowY) % this.trackRowHeight();
        if (offset < 13 || offset >= 22) {
            return null;
        }
        int row = scroll + ((int)mouseY - rowY) / this.trackRowHeight();
        if (row < 0 || row >= tracks.size()) {
            return null;
        }
        JukeTrack track = tracks.get(row);
        JukeArtists.Artist artist = JukeArtists.byName(track.artist());
        if (artist == null) {
            return null;
        }
        // The name starts 11 px after the portrait, at trackX + 54, and is cut to the same width
        // drawGenericTrackList uses, so the clickable span ends where the drawn name ends.
        int clickStartX = layout.trackX + 54;
        int fittedW = Math.max(0, layout.trackW - (layout.trackW >= 260 ? 126 : 88) - 11);
        String fittedArtist = this.f_96547_.m_92834_(artist.name(), fittedW);
        return mouseX < clickStartX + this.f_96547_.m_92895_(fittedArtist) ? artist : null;
    }

    /**
     * Keeps the selected id if it still exists, otherwise selects the first playlist or none.
     */
    private void ensureSelectedPlaylist() {
        List<JukePlaylist> playlists = JukePlaylistManager.playlists();
        if (this.selectedPlaylistId != null && playlists.stream().anyMatch(p -> p.id().equals(this.selectedPlaylistId))) {
            return;
        }
        this.selectedPlaylistId = playlists.isEmpty() ? null : playlists.get(0).id();
    }

    /**
     * Looks the id up in the manager's current list each call, so a deleted playlist yields null
     * rather than a stale object.
     */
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

    /**
     * Compact mode is on by setting, or forced when f_96544_ is under 320 or f_96543_ is under
     * 700.
     */
    private boolean compactMode() {
        return JukeSettings.COMPACT.get() || this.f_96544_ < 320 || this.f_96543_ < 700;
    }

    private int nowPlayingHeight() {
        return this.compactMode() ? 50 : 64;
    }

    /**
     * The now-playing bar fills the bottom 50 or 64 px; the toast and player controls are placed
     * relative to its top.
     */
    private int nowPlayingY() {
        return this.f_96544_ - this.nowPlayingHeight();
    }

    /**
     * Step between sidebar button tops: the button size plus a 4 px gap, e.g. 56 for full-size
     * buttons.
     */
    private int sidebarStep(Layout layout, int buttonSize) {
        return buttonSize + 4;
    }

    /**
     * The 4 px added to the height accounts for the last button needing no gap after it, e.g.
     * panelH 366 with 56 px steps gives 370 / 56 = 6 rows.
     */
    private int visibleSidebarRows(Layout layout) {
        int buttonSize = this.compactMode() ? 32 : SIDEBAR_W;
        return Math.min(SIDEBAR_NAMES.length, Math.max(1, (layout.panelH + 4) / this.sidebarStep(layout, buttonSize)));
    }

    /**
     * Shows only the buttons from sidebarScroll onward that fit, moves each to its slot, and gives
     * up focus on a button that just went hidden.
     */
    private void updateSidebar(Layout layout) {
        int rows = this.visibleSidebarRows(layout);
        this.sidebarScroll = Math.max(0, Math.min(this.sidebarScroll, SIDEBAR_NAMES.length - rows));
        for (int i = 0; i < this.sidebarButtons.size(); ++i) {
            int slot = i - this.sidebarScroll;
            Button button = this.sidebarButtons.get(i);
            button.f_93624_ = i >= this.sidebarScroll && i < this.sidebarScroll + rows;
            button.m_253211_(layout.panelTop + slot * this.sidebarStep(layout, button.m_93694_()));
            if (button.f_93624_ || this.m_7222_() != button) continue;
            this.m_7522_(null);
        }
    }

    /**
     * Full mode uses 44 px rows; compact mode shares the panel among ALBUMS.size() rows and their
     * gaps, between 24 and 44 px, e.g. panelH 260, 8 albums and 3 px gaps give (260 - 21) / 8 =
     * 29.
     */
    private int albumRowHeight(Layout layout) {
        if (!this.compactMode()) {
            return 44;
        }
        int gap = this.albumRowGap();
        return Math.max(24, Math.min(44, (layout.panelH - gap * (JukeMusicLibrary.ALBUMS.size() - 1)) / JukeMusicLibrary.ALBUMS.size()));
    }

    private boolean isAlbumPicker() {
        return this.view == View.PLAYLISTS && this.playlistMode == PlaylistMode.ADD_ALBUM || this.view == View.QUEUE && this.queueMode == QueueMode.ADD_ALBUM;
    }

    /**
     * The gap is added once because the last row needs none, e.g. in the albums view with panelH
     * 366: (318 + 4) / (44 + 4) = 6 rows.
     */
    private int visibleAlbumRows(Layout layout) {
        int usable = layout.panelH - (this.view == View.ALBUMS ? 48 : 0);
        return Math.max(1, (usable + this.albumRowGap()) / (this.albumRowHeight(layout) + this.albumRowGap()));
    }

    /**
     * The current collection filtered by the album query against title and artist.
     */
    private List<JukeAlbum> browserAlbums() {
        List<JukeAlbum> albums = this.customSongs ? JukeMusicLibrary.customAlbums() : JukeMusicLibrary.ALBUMS;
        return albums.stream().filter(album -> this.matchesSearch(album.title() + " " + album.artist(), this.albumSearchQuery)).toList();
    }

    private int albumRowGap() {
        return this.compactMode() ? 3 : 4;
    }

    /**
     * On the spacious home view mix rows stretch between 24 and 30 px to fill the mix area, e.g.
     * 157 px for 10 tracks gives 15, so 24; elsewhere rows are 22 px in compact mode and 24
     * otherwise.
     */
    private int trackRowHeight() {
        if (this.view == View.HOME && this.spaciousHome()) {
            Layout layout = this.layout();
            int fixedEnd = this.homeRecentTop(layout) - 22;
            int available = fixedEnd - this.homeMixListTop(layout);
            return Math.max(24, Math.min(30, available / Math.max(1, this.dailyMix.size())));
        }
        return this.compactMode() ? 22 : 24;
    }

    /**
     * Example at f_96543_ 800, f_96544_ 480 with compact off: panelH 480 - 42 - 72 = 366, sidebarX
     * 18, panelsW 692, albumW 200 from the spacious rule, trackW 492, albumX 80, trackX 290.
     * Content is at most 1000 px wide and centred.
     */
    private Layout layout() {
        boolean compact = this.compactMode();
        int pad = compact ? 6 : PAD;
        int sidebarW = compact ? 32 : SIDEBAR_W;
        int gap = compact ? 6 : GAP;
        int top = compact ? 42 : PANEL_TOP;
        int nowPlayingSpace = this.nowPlayingHeight() + (compact ? 4 : BOTTOM_GAP);
        int panelH = Math.max(80, this.f_96544_ - top - nowPlayingSpace);
        int contentW = Math.min(this.f_96543_, 1000);
        int sidebarX = pad + (this.f_96543_ - contentW) / 2;
        int panelsW = Math.max(220, contentW - pad * 2 - sidebarW - gap * 2);
        int albumW = compact ? Math.max(112, panelsW * 38 / 100) : Math.max(150, panelsW * 35 / 100);
        if (this.spaciousHome()) {
            albumW = Math.max(130, Math.min(200, panelsW * 30 / 100));
        }
        // The album panel is capped so the track panel keeps at least 100 px.
        albumW = Math.min(albumW, panelsW - 100);
        int trackW = panelsW - albumW;
        int albumX = sidebarX + sidebarW + gap;
        int trackX = albumX + albumW + gap;
        return new Layout(sidebarX, albumX, trackX, albumW, trackW, top, panelH);
    }

    /**
     * Minutes and zero-padded seconds, e.g. 125 gives "2:05".
     */
    private static String formatDuration(int seconds) {
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Half-open test: the left and top edges are inside, the right and bottom edges are not.
     */
    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    @Override
    public boolean m_7043_() {
        return true;
    }
}
