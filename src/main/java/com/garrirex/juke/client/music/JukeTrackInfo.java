/*
 * Supplies the release details and short story shown for a track. forTrack dispatches on the track
 * id: local-file tracks take album and year from JukeLocalMusic, mod-added tracks take the owning
 * mod's display URL, and built-in tracks get a Release from release() plus a story and source
 * picked per id, with context() as the fallback story. The small factory methods at the end build
 * each built-in Release.
 */
package com.garrirex.juke.client.music;

import net.minecraftforge.forgespi.language.IModInfo;

public final class JukeTrackInfo {
    /**
     * Addresses carried in Release.source or Info.storySource; elsewhere an empty string stands
     * for no source to show.
     */
    private static final String ALPHA = "https://c418.bandcamp.com/album/minecraft-volume-alpha";
    private static final String BETA = "https://c418.bandcamp.com/album/minecraft-volume-beta";
    private static final String NETHER = "https://music.apple.com/us/album/minecraft-nether-update-original-game-soundtrack-ep/1517734578";
    private static final String CAVES = "https://music.apple.com/us/album/minecraft-caves-cliffs-original-game-soundtrack/1590458296";
    private static final String WILD = "https://music.apple.com/us/album/minecraft-the-wild-update-original-game-soundtrack-ep/1619201163";
    private static final String TRAILS = "https://www.cherof.com/discography/minecraft-trails-tales";
    private static final String NETHER_STORY = "https://www.minecraft.net/es-es/article/the-sound-scary";
    private static final String WILD_SNAPSHOT = "https://feedback.minecraft.net/hc/en-us/articles/5824877514509-Minecraft-Java-Edition-Snapshot-22w16a-22w16b";
    private static final String TRAILS_SNAPSHOT = "https://www.minecraft.net/en-us/article/minecraft-snapshot-23w17a";
    private static final String DISCS = "https://minecraft.wiki/w/Music_Disc";

    /**
     * album and date are display text, dateLabel names what the date refers to, and source is
     * where the release is described.
     */
    public record Release(String album, String date, String dateLabel, String source) {
    }

    /**
     * storySource can differ from release.source when the story comes from a separate
     * announcement.
     */
    public record Info(Release release, String story, String storySource) {
    }

    private JukeTrackInfo() {
    }

    public static Info forTrack(JukeTrack track) {
        // Local and mod-added tracks are answered before release(), which throws for a releaseId
        // it does not know; a missing local entry falls back to fixed labels.
        if (track.id().startsWith("local:")) {
            JukeLocalMusic.Entry entry = JukeLocalMusic.entry(track.id());
            return new Info(new Release(entry == null ? "Local Files" : entry.album(),
                    entry == null ? "Not supplied" : entry.year(), "File release tag", ""),
                    "A song from your own music library. Its title, artist and cover come from the file's tags when available. This copy is stored locally by Juke+.",
                    "");
        }
        if (track.id().startsWith("custom:")) {
            IModInfo mod = JukeCustomMusic.owner(track.albumId());
            // An unknown owning mod, or one without a displayURL entry, leaves the URL empty, and
            // that empty URL is used both as release source and story source.
            String url = mod == null ? "" : (String) mod.getConfig().getConfigElement("displayURL").orElse("");
            return new Info(new Release(JukeMusicLibrary.albumById(track.albumId()).title(),
                    "Not supplied by the mod", "Release date", url),
                    "Music added by " + track.artist() + ". Visit the mod's page for more about its soundtrack and composer credits.",
                    url);
        }
        Release release = release(track);
        // Tracks by this one artist take both story and source from JukeC418Notes and skip the two
        // switches below.
        if (track.artist().equals("C418")) return new Info(release, JukeC418Notes.story(track.id()), JukeC418Notes.source(track));
        String story = switch (track.id()) {
            case "chrysopoeia" -> "You can hear this in the Crimson Forest. For her Nether music, Lena Raine took inspiration from alchemy, turning familiar piano sounds into something otherworldly.";
            case "rubedo" -> "This accompanies the Nether Wastes. Nether portals reminded Lena Raine of alchemy, inspiring her to transform piano sounds while writing the music.";
            case "so_below" -> "A companion for Soul Sand Valleys and Basalt Deltas. Lena Raine experimented with piano sounds to bring out the Nether's strange beauty and unease.";
            case "ancestry" -> "This one took a little longer to reach the game. It appeared on the Caves & Cliffs album first, then joined Minecraft's music in The Wild Update.";
            case "disc_pigstep" -> "A trip into a bastion might reward you with this Lena Raine disc. It arrived with the Nether Update.";
            case "disc_5" -> "You'll have to piece this one together. Nine fragments from ancient city chests make Samuel Aberg's music disc.";
            case "disc_relic" -> "Dig carefully in trail ruins and you might uncover this Aaron Cherof disc, added with Trails & Tales.";
            // Ids without a written story fall back to the generic line chosen by context.
            default -> context(track);
        };
        String source = switch (track.id()) {
            case "chrysopoeia", "rubedo", "so_below" -> NETHER_STORY;
            case "ancestry" -> WILD_SNAPSHOT;
            case "disc_pigstep" -> "https://www.minecraft.net/nb-no/article/minecraft-snapshot-20w16a";
            case "disc_5" -> "https://feedback.minecraft.net/hc/en-us/articles/6613754674829-Minecraft-The-Wild-Update-1-19-0-Bedrock";
            case "disc_relic" -> TRAILS_SNAPSHOT;
            // Without a per-id source, the trails_tales and wild_update albums point to their
            // snapshot pages and every other track reuses the release's source.
            default -> track.albumId().equals("trails_tales") ? TRAILS_SNAPSHOT : track.albumId().equals("wild_update") ? WILD_SNAPSHOT : release.source();
        };
        return new Info(release, story, source);
    }

    /**
     * The specific disc ids must be tested before the disc_ prefix check, since that check sends
     * every remaining disc to the beta release; reordering them would misfile those discs.
     * Non-disc tracks go by releaseId, and an unknown one throws IllegalArgumentException, which
     * forTrack lets propagate.
     */
    private static Release release(JukeTrack track) {
        if (track.id().equals("disc_11")) return new Release("Minecraft music disc 11", "2011", "In-game release", DISCS);
        if (track.id().equals("disc_13") || track.id().equals("disc_cat")) return alpha();
        if (track.id().equals("disc_pigstep")) return nether();
        if (track.id().equals("disc_otherside")) return caves();
        if (track.id().equals("disc_5")) return wild();
        if (track.id().equals("disc_relic")) return trails();
        if (track.id().startsWith("disc_")) return beta();
        return switch (track.releaseId()) {
            case "alpha" -> alpha();
            case "beta" -> beta();
            case "nether" -> nether();
            case "caves_cliffs" -> caves();
            case "wild_update" -> wild();
            case "trails_tales" -> trails();
            default -> throw new IllegalArgumentException("No release information for " + track.id());
        };
    }

    /**
     * Tests run in order and the first match wins: a track whose sound path is under music/album/
     * gets the album text even if its id starts with disc_, a creative path is checked before the
     * menu path, and the last line covers every track no test matched.
     */
    private static String context(JukeTrack track) {
        if (track.vanillaSoundPath().startsWith("music/album/")) return "You won't hear this one during a normal game of Minecraft 1.20.1. It's an album track that Juke+ brings into your library.";
        if (track.id().startsWith("disc_")) return "One to put on the jukebox and listen to for a while. You'll find it here alongside Minecraft's other music discs.";
        if (track.albumId().equals("trails_tales")) return "One of the four songs Aaron Cherof wrote to accompany your travels in Trails & Tales. Relic arrived alongside them as a music disc.";
        if (track.albumId().equals("wild_update")) return "One of Lena Raine's songs that joined your adventures with The Wild Update.";
        if (track.albumId().equals("caves_cliffs")) return "Part of the Caves & Cliffs soundtrack, where Lena Raine and Kumi Tanioka contributed music for your travels.";
        if (track.vanillaSoundPath().contains("/creative/")) return "You might recognize this from time spent building in Creative mode. It's part of C418's Volume Beta.";
        if (track.vanillaSoundPath().startsWith("music/menu/")) return "You can hear this while spending a little time on Minecraft's main menu. It comes from Volume Beta.";
        if (track.albumId().equals("nether")) return "One of C418's original songs for the Nether, collected on Volume Beta.";
        if (track.id().equals("alpha")) return "The music that accompanies the End credits. Its name can be confusing: Alpha is actually on Volume Beta.";
        if (track.id().equals("the_end")) return "The soundtrack to your time in the End, from C418's Volume Beta.";
        return "One of the songs that keeps you company in the Overworld, from C418's first Minecraft soundtrack.";
    }

    /**
     * Each call builds a new Release; records compare by value, so separate calls give equal
     * results.
     */
    private static Release alpha() { return new Release("Minecraft - Volume Alpha", "4 March 2011", "Album released", ALPHA); }
    private static Release beta() { return new Release("Minecraft - Volume Beta", "9 November 2013", "Album released", BETA); }
    private static Release nether() { return new Release("Minecraft: Nether Update", "June 2020", "Album released", NETHER); }
    private static Release caves() { return new Release("Minecraft: Caves & Cliffs", "20 October 2021", "Album released", CAVES); }
    private static Release wild() { return new Release("Minecraft: The Wild Update", "20 April 2022", "Album released", WILD); }
    private static Release trails() { return new Release("Minecraft: Trails & Tales", "26 April 2023", "Album released", TRAILS); }
}
