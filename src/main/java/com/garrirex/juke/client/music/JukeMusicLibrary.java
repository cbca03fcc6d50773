/*
 * Keeps a fixed catalog of built-in albums and tracks, plus replaceable lists of mod-supplied and
 * local tracks. rebuildTracks merges these into one immutable snapshot, and every id or sound
 * lookup reads that snapshot. setCustomSongs and setLocalSongs each replace their own list and
 * then rebuild, so either may be called first or called again. Lookups by id throw on unknown ids,
 * except that albumById builds albums on the spot for "local:", "custom:" and "automatic" ids.
 * trackForSound maps a sound location to a track, builds a placeholder track for unlisted vanilla
 * music, or returns null.
 */
package com.garrirex.juke.client.music;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * Has only static members; the private constructor below stops it being instantiated.
 */
public final class JukeMusicLibrary {
    /**
     * Built-in albums in display order; tracks name their album by one of these ids, such as
     * "alpha" or "music_discs".
     */
    public static final List<JukeAlbum> ALBUMS = List.of(
            new JukeAlbum("alpha", "Alpha", "C418", "alpha"),
            new JukeAlbum("beta", "Beta", "C418", "beta"),
            new JukeAlbum("nether", "Nether", "C418 / Lena Raine", "nether"),
            new JukeAlbum("the_end", "The End", "C418", "the_end"),
            new JukeAlbum("music_discs", "Music Discs", "Various artists", "music_discs"),
            new JukeAlbum("caves_cliffs", "Caves & Cliffs", "Lena Raine / Kumi Tanioka", "caves_cliffs"),
            new JukeAlbum("wild_update", "The Wild Update", "Lena Raine", "wild_update"),
            new JukeAlbum("trails_tales", "Trails & Tales", "Aaron Cherof", "trails_tales")
    );

    /**
     * Built-in tracks with durations in whole seconds; rebuildTracks puts these first, so any
     * lookup that takes the first match finds a built-in id before a mod or local track with the
     * same id.
     */
    public static final List<JukeTrack> TRACKS = List.of(
            track("minecraft", "Minecraft", "alpha", "alpha", 254, "music/game/calm1"),
            track("clark", "Clark", "alpha", "alpha", 191, "music/game/calm2"),
            track("sweden", "Sweden", "alpha", "alpha", 215, "music/game/calm3"),
            track("subwoofer_lullaby", "Subwoofer Lullaby", "alpha", "alpha", 208, "music/game/hal1"),
            track("living_mice", "Living Mice", "alpha", "alpha", 177, "music/game/hal2"),
            track("haggstrom", "Haggstrom", "alpha", "alpha", 204, "music/game/hal3"),
            track("danny", "Danny", "alpha", "alpha", 254, "music/game/hal4"),
            track("key", "Key", "alpha", "alpha", 65, "music/game/nuance1"),
            track("oxygene", "Oxygène", "alpha", "alpha", 65, "music/game/nuance2"),
            track("dry_hands", "Dry Hands", "alpha", "alpha", 68, "music/game/piano1"),
            track("wet_hands", "Wet Hands", "alpha", "alpha", 90, "music/game/piano2"),
            track("mice_on_venus", "Mice on Venus", "alpha", "alpha", 281, "music/game/piano3"),

            track("aria_math", "Aria Math", "beta", "beta", 310, "music/game/creative/creative4"),
            track("biome_fest", "Biome Fest", "beta", "beta", 378, "music/game/creative/creative1"),
            track("blind_spots", "Blind Spots", "beta", "beta", 332, "music/game/creative/creative2"),
            track("haunt_muskie", "Haunt Muskie", "beta", "beta", 361, "music/game/creative/creative3"),
            track("taswell", "Taswell", "beta", "beta", 515, "music/game/creative/creative6"),
            track("dreiton", "Dreiton", "beta", "beta", 497, "music/game/creative/creative5"),
            track("beginning_2", "Beginning 2", "beta", "beta", 176, "music/menu/menu2"),
            track("floating_trees", "Floating Trees", "beta", "beta", 244, "music/menu/menu3"),
            track("moog_city_2", "Moog City 2", "beta", "beta", 180, "music/menu/menu4"),
            track("mutation", "Mutation", "beta", "beta", 185, "music/menu/menu1"),

            track("dead_voxel", "Dead Voxel", "nether", "beta", 296, "music/game/nether/nether2"),
            track("concrete_halls", "Concrete Halls", "nether", "beta", 254, "music/game/nether/nether1"),
            track("warmth", "Warmth", "nether", "beta", 239, "music/game/nether/nether3"),
            track("ballad_of_the_cats", "Ballad of the Cats", "nether", "beta", 275, "music/game/nether/nether4"),
            track("the_end", "The End", "the_end", "beta", 904, "music/game/end/end"),
            track("alpha", "Alpha", "the_end", "beta", 603, "music/game/end/credits"),

            track("door", "Door", "alpha", "alpha", 111, "music/album/door"),
            track("death", "Death", "alpha", "alpha", 42, "music/album/death"),
            track("moog_city", "Moog City", "alpha", "alpha", 160, "music/album/moog_city"),
            track("equinoxe", "Équinoxe", "alpha", "alpha", 115, "music/album/equinoxe"),
            track("chris", "Chris", "alpha", "alpha", 88, "music/album/chris"),
            track("excuse", "Excuse", "alpha", "alpha", 124, "music/album/excuse"),
            track("dog", "Dog", "alpha", "alpha", 146, "music/album/dog"),
            track("beginning", "Beginning", "alpha", "alpha", 102, "music/album/beginning"),
            track("droopy_likes_ricochet", "Droopy Likes Ricochet", "alpha", "alpha", 96, "music/album/droopy_likes_ricochet"),
            track("droopy_likes_your_face", "Droopy Likes Your Face", "alpha", "alpha", 117, "music/album/droopy_likes_your_face"),

            track("ki", "Ki", "beta", "beta", 91, "music/album/ki"),
            track("flake", "Flake", "beta", "beta", 169, "music/album/flake"),
            track("kyoto", "Kyoto", "beta", "beta", 248, "music/album/kyoto"),
            track("eleven", "Eleven", "beta", "beta", 70, "music/album/eleven"),
            track("intro", "Intro", "beta", "beta", 275, "music/album/intro"),

            modernTrack("chrysopoeia", "Chrysopoeia", "Lena Raine", "nether", 303, "music/game/nether/crimson_forest/chrysopoeia"),
            modernTrack("rubedo", "Rubedo", "Lena Raine", "nether", 312, "music/game/nether/nether_wastes/rubedo"),
            modernTrack("so_below", "So Below", "Lena Raine", "nether", 319, "music/game/nether/soulsand_valley/so_below"),

            modernTrack("stand_tall", "Stand Tall", "Lena Raine", "caves_cliffs", 308, "music/game/stand_tall"),
            modernTrack("left_to_bloom", "Left to Bloom", "Lena Raine", "caves_cliffs", 343, "music/game/left_to_bloom"),
            modernTrack("ancestry", "Ancestry", "Lena Raine", "caves_cliffs", 344, "music/game/ancestry"),
            modernTrack("wending", "Wending", "Lena Raine", "caves_cliffs", 315, "music/game/wending"),
            modernTrack("infinite_amethyst", "Infinite Amethyst", "Lena Raine", "caves_cliffs", 272, "music/game/infinite_amethyst"),
            modernTrack("one_more_day", "One More Day", "Lena Raine", "caves_cliffs", 279, "music/game/one_more_day"),
            modernTrack("floating_dream", "Floating Dream", "Kumi Tanioka", "caves_cliffs", 205, "music/game/floating_dream"),
            modernTrack("comforting_memories", "Comforting Memories", "Kumi Tanioka", "caves_cliffs", 275, "music/game/comforting_memories"),
            modernTrack("an_ordinary_day", "An Ordinary Day", "Kumi Tanioka", "caves_cliffs", 331, "music/game/an_ordinary_day"),
            modernTrack("firebugs", "Firebugs", "Lena Raine", "wild_update", 313, "music/game/swamp/firebugs"),
            modernTrack("aerie", "Aerie", "Lena Raine", "wild_update", 297, "music/game/swamp/aerie"),
            modernTrack("labyrinthine", "Labyrinthine", "Lena Raine", "wild_update", 325, "music/game/swamp/labyrinthine"),
            modernTrack("a_familiar_room", "A Familiar Room", "Aaron Cherof", "trails_tales", 241, "music/game/a_familiar_room"),
            modernTrack("bromeliad", "Bromeliad", "Aaron Cherof", "trails_tales", 312, "music/game/bromeliad"),
            modernTrack("crescent_dunes", "Crescent Dunes", "Aaron Cherof", "trails_tales", 248, "music/game/crescent_dunes"),
            modernTrack("echo_in_the_wind", "Echo in the Wind", "Aaron Cherof", "trails_tales", 296, "music/game/echo_in_the_wind"),

            disc("13", "13", "C418", 178),
            disc("cat", "Cat", "C418", 185),
            disc("blocks", "Blocks", "C418", 345),
            disc("chirp", "Chirp", "C418", 185),
            disc("far", "Far", "C418", 174),
            disc("mall", "Mall", "C418", 197),
            disc("mellohi", "Mellohi", "C418", 96),
            disc("stal", "Stal", "C418", 150),
            disc("strad", "Strad", "C418", 188),
            disc("ward", "Ward", "C418", 251),
            disc("11", "11", "C418", 71),
            disc("wait", "Wait", "C418", 238),
            disc("pigstep", "Pigstep", "Lena Raine", 149),
            disc("otherside", "Otherside", "Lena Raine", 195),
            disc("5", "5", "Samuel Åberg", 178),
            disc("relic", "Relic", "Aaron Cherof", 218)
    );

    /**
     * No instances are created; every caller uses the static members.
     */
    private JukeMusicLibrary() {}

    /**
     * Volatile so that other threads see the latest list reference; the two plain fields below are
     * read only inside rebuildTracks.
     */
    private static volatile List<JukeAlbum> customAlbums = List.of();
    /**
     * Starts as TRACKS so that lookups work before either setter has run.
     */
    private static volatile List<JukeTrack> allTracks = TRACKS;
    private static List<JukeTrack> localTracks = List.of();
    private static List<JukeTrack> modTracks = List.of();

    /**
     * Replaces the local list with an immutable copy, so later changes to the caller's list have
     * no effect; List.copyOf throws NullPointerException on a null list or a null element.
     */
    public static void setLocalSongs(List<JukeTrack> tracks) {
        localTracks = List.copyOf(tracks);
        rebuildTracks();
    }

    /**
     * Order is built-in, then mod, then local; the merged list is built in a fresh ArrayList and
     * published with a single write, so a reader sees either the old whole list or the new one.
     */
    private static void rebuildTracks() {
        ArrayList<JukeTrack> combined = new ArrayList<>(TRACKS);
        combined.addAll(modTracks);
        combined.addAll(localTracks);
        allTracks = List.copyOf(combined);
    }

    /**
     * Empty until setCustomSongs has been called.
     */
    public static List<JukeAlbum> customAlbums() {
        return customAlbums;
    }

    /**
     * Builds a new immutable list on each call, with built-in albums first, so callers may keep it
     * but should not call it in a tight loop.
     */
    public static List<JukeAlbum> allAlbums() {
        ArrayList<JukeAlbum> albums = new ArrayList<>(ALBUMS);
        albums.addAll(customAlbums);
        return List.copyOf(albums);
    }

    /**
     * Returns the current snapshot without copying; it is immutable, so callers cannot change the
     * library through it.
     */
    public static List<JukeTrack> allTracks() {
        return allTracks;
    }

    /**
     * Both inputs are copied; the albums are stored for lookups, and the tracks join the merged
     * list ahead of any local tracks.
     */
    public static void setCustomSongs(List<JukeAlbum> albums, List<JukeTrack> tracks) {
        modTracks = List.copyOf(tracks);
        customAlbums = List.copyOf(albums);
        rebuildTracks();
    }

    /**
     * Linear, case-sensitive scan over the merged list; an unknown album id gives an empty list
     * rather than an error.
     */
    public static List<JukeTrack> tracksForAlbum(String albumId) {
        return allTracks().stream().filter(track -> track.albumId().equals(albumId)).toList();
    }

    /**
     * Checks prefixes in a fixed order: "local:", then the exact id "automatic", then "custom:",
     * then the built-in and custom albums, which throw if nothing matches. A null id throws
     * NullPointerException at the first check.
     */
    public static JukeAlbum albumById(String id) {
        if (id.startsWith("local:")) {
            JukeLocalMusic.Entry entry = JukeLocalMusic.entry(id);
            // If JukeLocalMusic has no entry, the album still resolves, with the labels "Local
            // Files" and "Unknown artist"; the id is reused as the last field.
            return new JukeAlbum(id, entry == null ? "Local Files" : entry.album(),
                    entry == null ? "Unknown artist" : entry.artist(), id);
        }
        // Gives the album id used by tracks that trackForSound builds for unlisted vanilla music,
        // so those tracks resolve without throwing.
        if ("automatic".equals(id)) return new JukeAlbum("automatic", "Minecraft", "Minecraft", "automatic");
        if (id.startsWith("custom:")) {
            // An unregistered custom id still resolves; substring(7) strips the seven characters
            // of "custom:", so "custom:chill" becomes an album whose second and third fields are
            // "chill".
            return customAlbums().stream().filter(album -> album.id().equals(id)).findFirst()
                    .orElseGet(() -> new JukeAlbum(id, id.substring(7), id.substring(7), id));
        }
        return allAlbums().stream().filter(album -> album.id().equals(id)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unknown Juke+ album: " + id));
    }

    /**
     * Returns the first match in merge order, so a mod or local track that reuses a built-in id is
     * never returned here.
     */
    public static JukeTrack trackById(String id) {
        return allTracks().stream().filter(track -> track.id().equals(id)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unknown Juke+ track: " + id));
    }

    /**
     * Tries three steps in order: custom tracks whose stored path equals the whole string form of
     * the sound, then built-in tracks when the sound is under the "minecraft" music folder, then
     * null. Mod and local tracks without the "custom:" prefix are never matched here.
     */
    public static JukeTrack trackForSound(ResourceLocation sound) {
        for (JukeTrack track : allTracks()) {
            if (track.id().startsWith("custom:") && track.vanillaSoundPath().equals(sound.toString())) return track;
        }
        // Only the built-in TRACKS are searched in this branch, and the comparison uses the
        // m_135815_ value alone, not the whole string.
        if (sound.m_135827_().equals("minecraft") && sound.m_135815_().startsWith("music/")) {
            for (JukeTrack track : TRACKS) {
                if (track.vanillaSoundPath().equals(sound.m_135815_())) return track;
            }
            // Unknown vanilla music: derive a title from the file name, e.g. "foo_bar" -> "Foo Bar"
            String file = sound.m_135815_().substring(sound.m_135815_().lastIndexOf('/') + 1);
            StringBuilder title = new StringBuilder();
            for (String word : file.split("_")) {
                // Skips empty pieces that come from doubled, leading or trailing underscores, so
                // "a__b" becomes "A B" with a single space.
                if (word.isEmpty()) continue;
                if (!title.isEmpty()) title.append(' ');
                title.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
            // Duration 0 and album "automatic" mark a placeholder; its id embeds the full sound
            // string, and it carries the given sound as its last field instead of a "jukeplus"
            // location.
            return new JukeTrack("automatic:" + sound, title.toString(), "Minecraft", "automatic", "automatic", 0, "automatic", sound.m_135815_(), sound);
        }
        return null;
    }

    /**
     * Builds a music-disc track: for example, disc("13", ...) gives id "disc_13", album
     * "music_discs", path "records/13" and location "jukeplus:track.disc_13".
     */
    private static JukeTrack disc(String id, String title, String artist, int seconds) {
        return new JukeTrack("disc_" + id, title, artist, "music_discs", "music_discs", seconds, "music_discs",
                "records/" + id, new ResourceLocation("jukeplus", "track.disc_" + id));
    }

    /**
     * Used for tracks with a named artist; the album id also fills the release field and the
     * seventh field.
     */
    private static JukeTrack modernTrack(String id, String title, String artist, String albumId, int seconds, String soundPath) {
        return new JukeTrack(id, title, artist, albumId, albumId, seconds, albumId, soundPath,
                new ResourceLocation("jukeplus", "track." + id));
    }

    /**
     * Used for C418 tracks; the release id is kept separate, so the nether entries keep album
     * "nether" with release "beta".
     */
    private static JukeTrack track(String id, String title, String albumId, String releaseId, int durationSeconds, String vanillaSoundPath) {
        return new JukeTrack(id, title, "C418", albumId, releaseId, durationSeconds, albumId, vanillaSoundPath,
                new ResourceLocation("jukeplus", "track." + id));
    }
}
