/*
 * A static catalogue of four composers that maps each one to its external links and to its tracks
 * in JukeMusicLibrary, and builds three seeded mixes per artist. Tracks are tied to an artist by
 * display name, so an id is first turned into a name via byId. The mixes reshuffle once per day. A
 * seed from the date and the id drives a daily pick, a calm pick from a fixed set of track ids,
 * and a deep-cuts pick of album sounds or long pieces.
 */
package com.garrirex.juke.client.music;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;

public final class JukeArtists {
    /**
     * The fixed set that byId and byName search, in this order.
     */
    public static final List<Artist> ALL = List.of(
            new Artist("c418", "C418"),
            new Artist("lena_raine", "Lena Raine"),
            new Artist("kumi_tanioka", "Kumi Tanioka"),
            new Artist("aaron_cherof", "Aaron Cherof")
    );

    private JukeArtists() {
    }

    /**
     * Links are kept in this switch, not on Artist; an id outside the four cases throws
     * IllegalArgumentException.
     */
    public static List<MusicLink> musicLinks(String artistId) {
        return switch (artistId) {
            case "c418" -> List.of(
                    new MusicLink("Bandcamp", "https://c418.bandcamp.com/music"),
                    new MusicLink("Spotify", "https://open.spotify.com/artist/4uFZsG1vXrPcvnZ4iSQyrx")
            );
            case "lena_raine" -> List.of(
                    new MusicLink("Bandcamp", "https://radicaldreamland.bandcamp.com/music"),
                    new MusicLink("Spotify", "https://open.spotify.com/artist/3Ww8GMbCDMAGwJJ2hd7z7z"),
                    new MusicLink("Website", "https://radicaldream.land/")
            );
            case "kumi_tanioka" -> List.of(
                    new MusicLink("TuneCore", "https://www.tunecore.co.jp/artists/kumi-tanioka?lang=en"),
                    new MusicLink("Music services", "https://linkco.re/PaG0fB4F?lang=en")
            );
            case "aaron_cherof" -> List.of(
                    new MusicLink("Bandcamp", "https://cherof.bandcamp.com/music"),
                    new MusicLink("Apple Music", "https://music.apple.com/us/artist/aaron-cherof/639028171"),
                    new MusicLink("YouTube", "https://www.youtube.com/@AaronCherof"),
                    new MusicLink("Website", "https://www.cherof.com/")
            );
            default -> throw new IllegalArgumentException("Unknown artist: " + artistId);
        };
    }

    /**
     * Throws NoSuchElementException for an unknown id, while byName returns null for an unknown
     * name.
     */
    public static Artist byId(String id) {
        return ALL.stream().filter(artist -> artist.id().equals(id)).findFirst().orElseThrow();
    }

    public static Artist byName(String name) {
        return ALL.stream().filter(artist -> artist.name().equals(name)).findFirst().orElse(null);
    }

    public static List<JukeTrack> tracks(String id) {
        String name = byId(id).name();
        // Matches the artist's display name against each track's artist field, so a name spelled
        // differently in the library yields an empty list.
        return JukeMusicLibrary.TRACKS.stream().filter(track -> track.artist().equals(name)).toList();
    }

    public static List<JukeSuggestions.Suggestion> mixes(String id) {
        Artist artist = byId(id);
        List<JukeTrack> tracks = tracks(id);
        // Seed changes once per day and differs per artist
        long seed = LocalDate.now().toEpochDay() ^ id.hashCode();
        // Half the artist's tracks rounded up, clamped to 2..5: 7 tracks give 4, 12 give 5, and 1
        // gives 2, which shuffled then cuts to the single track.
        int selectionSize = Math.min(5, Math.max(2, (tracks.size() + 1) / 2));
        var daily = new JukeSuggestions.Suggestion(
                id + "_mix",
                "Daily " + artist.name() + " Mix",
                "A small daily artist selection",
                shuffled(tracks, seed, selectionSize)
        );

        List<JukeTrack> calm = tracks.stream().filter(track -> Set.of(
                "minecraft", "sweden", "clark", "dry_hands", "wet_hands", "subwoofer_lullaby",
                "living_mice", "haggstrom", "danny", "key", "oxygene", "door", "chris",
                "beginning", "floating_dream", "comforting_memories", "an_ordinary_day",
                "a_familiar_room", "left_to_bloom", "one_more_day", "infinite_amethyst", "ki",
                "intro", "disc_relic"
        ).contains(track.id())).toList();
        // If none of this artist's tracks has a listed id, the calm mix falls back to all of them;
        // deep cuts below does the same.
        if (calm.isEmpty()) calm = tracks;

        List<JukeTrack> deep = tracks.stream().filter(track -> track.vanillaSoundPath().startsWith("music/album/")
                || track.durationSeconds() >= 300).toList();
        if (deep.isEmpty()) deep = tracks;
        return List.of(
                daily,
                new JukeSuggestions.Suggestion(id + "_calm", artist.name() + " Calm Mix",
                        "Softer songs from this artist", shuffled(calm, seed ^ 0xAD, 3)),
                new JukeSuggestions.Suggestion(id + "_deep_cuts", artist.name() + " Deep Cuts",
                        "Album-only songs and longer soundtrack pieces", shuffled(deep, seed ^ 0x1AF, 3))
        );
    }

    /**
     * Shuffles a copy so the source list keeps its order; the same seed always yields the same
     * order, a maxSize above the list size returns every track, and an empty source returns an
     * empty list.
     */
    private static List<JukeTrack> shuffled(List<JukeTrack> source, long seed, int maxSize) {
        var shuffled = new ArrayList<>(source);
        Collections.shuffle(shuffled, new Random(seed));
        return List.copyOf(shuffled.subList(0, Math.min(maxSize, shuffled.size())));
    }

    public record Artist(String id, String name) {
    }

    public record MusicLink(String label, String url) {
    }
}
