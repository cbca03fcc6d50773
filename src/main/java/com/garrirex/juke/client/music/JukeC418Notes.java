/*
 * Supplies short listener-facing notes for built-in soundtrack tracks and chooses which of two
 * wiki volume pages to cite for a track. source takes a whole JukeTrack and returns ROOT with
 * "Alpha" or "Beta" appended. story takes a bare track id and maps it to fixed prose. The two
 * methods share no state and can be called in any order. story is keyed by the same id strings
 * that source reads through track.id().
 */
package com.garrirex.juke.client.music;

public final class JukeC418Notes {
    /**
     * This is the shared prefix of both citation links. source completes it with exactly "Alpha"
     * or "Beta", so the page title depends on nothing else about the track.
     */
    private static final String ROOT =
            "https://c418wiki.absolutelywhizzer.co.uk/index.php?title=Minecraft_-_Volume_";

    /**
     * The class holds only static members, and this private constructor stops anyone from creating
     * an instance.
     */
    private JukeC418Notes() {
    }

    /**
     * Returns the Alpha page when the track's release id is "alpha", or when the track id is
     * disc_cat or disc_13 whatever its release id. Every other track gets the Beta page, including
     * tracks with an unrecognised release id. Example: release id "beta" with id "disc_cat" yields
     * ROOT plus "Alpha", while release id "beta" with id "disc_chirp" yields ROOT plus "Beta".
     * releaseId must be non-null because equals is called on it. The id must also be non-null
     * unless the release id is already "alpha", since || stops evaluating at the first true test.
     */
    public static String source(JukeTrack track) {
        boolean alpha = track.releaseId().equals("alpha") || track.id().equals("disc_cat")
                || track.id().equals("disc_13");
        return ROOT + (alpha ? "Alpha" : "Beta");
    }

    /**
     * Looks up a fixed note by exact, case-sensitive track id through a string switch. A null id
     * throws NullPointerException from the switch itself. Any unlisted id reaches the default and
     * throws IllegalArgumentException, so callers must pass only ids listed here or catch the
     * exception. The argument is a track id, not a release id.
     */
    public static String story(String id) {
        return switch (id) {
            case "minecraft" -> "This was the first song C418 wrote for Minecraft. "
                    + "Its simple melody gave him a starting point for the rest of the soundtrack, "
                    + "so you're hearing the idea that helped everything else take shape.";
            // key and ki below are separate ids with separate notes. Arrow cases never fall
            // through, so each id returns only its own string.
            case "key" -> "Volume Alpha begins with a familiar melody in a different mood. "
                    + "C418 slowed down Subwoofer Lullaby and surrounded it with echoes, "
                    + "turning it into this quiet, slightly unsettling introduction.";
            case "door" -> "After Key opens the album, Door welcomes you in. "
                    + "It's a small medley of Minecraft's melodies, bringing those familiar ideas "
                    + "together before the rest of Volume Alpha unfolds.";
            case "subwoofer_lullaby" -> "The name comes from an image C418 had in his head: "
                    + "a big speaker somewhere far away in a forest, playing this little melody. "
                    + "Keep that picture in mind the next time you hear it while exploring.";
            case "living_mice" -> "There's a small joke hidden in the title. "
                    + "Living Mice turns the name deadmau5 on its head, giving a nod to "
                    + "Joel Zimmerman, who helped C418 while he was making the album.";
            case "moog_city" -> "C418 had ordered a Moog synthesizer and was looking forward "
                    + "to using it. The instrument hadn't arrived when he wrote this, though, "
                    + "so the original Moog City was made with other equipment.";
            case "haggstrom" -> "The title may refer to fellow composer Mattias Haggstrom Gerdt. "
                    + "That connection hasn't been confirmed, so there's still some room to "
                    + "wonder about the name as you listen.";
            case "oxygene" -> "The name points to Oxygene, an album by electronic musician "
                    + "Jean-Michel Jarre. It's a little acknowledgment of another musician's work, "
                    + "tucked into one of Volume Alpha's shortest tracks.";
            case "equinoxe" -> "Like Oxygene, this title nods to a Jean-Michel Jarre album. "
                    + "The two references sit close together on Volume Alpha, giving listeners "
                    + "who know his music something familiar to recognize.";
            case "mice_on_venus" -> "The title gives a nod to the electronic duo Mouse on Mars. "
                    + "This began as a piano solo, but C418 added the playful later section as "
                    + "Minecraft developed, bringing a bit of the game's silliness into the music.";
            case "dry_hands" -> "One of Volume Alpha's short piano pieces, familiar from time "
                    + "spent in the Overworld. It leaves the larger arrangements aside for a little "
                    + "while and gives you a brief moment with the piano.";
            case "wet_hands" -> "Another of the little piano pieces on Volume Alpha. It belongs "
                    + "to the same early Minecraft soundtrack as Dry Hands, the kind of music you "
                    + "might recognize before you remember its name.";
            case "clark" -> "The title refers to electronic musician Chris Clark. Look at "
                    + "the album's track list and you'll find Chris nearby, with the two names "
                    + "sharing that connection to another composer.";
            case "chris" -> "Chris and Clark share a naming connection to electronic musician "
                    + "Chris Clark. This one is an album track, so Juke+ lets you hear a part of "
                    + "Volume Alpha that normal Minecraft 1.20.1 exploration leaves out.";
            // disc_13 here and disc_cat further down are the two ids that source sends to the
            // Alpha page regardless of the track's release id.
            case "disc_13" -> "C418 imagined players discovering a device playing this eerie "
                    + "recording deep inside a cave. That scene never made it into the game, but "
                    + "the idea helps explain the atmosphere he wanted the disc to create.";
            case "excuse" -> "This was originally meant for the Nether. When C418 put Volume Alpha "
                    + "together, he wanted the album to offer more than the game's existing music, "
                    + "so Excuse became one of its exclusive tracks instead.";
            case "sweden" -> "C418 built this around a simple chord progression that slowly grows "
                    + "and then fades away. It follows the same patient approach as Minecraft, "
                    + "letting a small musical idea carry the piece.";
            case "disc_cat" -> "C418 thought of Cat as a whimsical little song, and its "
                    + "popularity surprised him. You can hear it from a jukebox in the game or "
                    + "find its album version on Volume Alpha.";
            case "dog" -> "On Volume Alpha, Dog sits between Cat and Danny. It's one of the "
                    + "album tracks that Juke+ adds to your library, so you can hear this part of "
                    + "that sequence even though it isn't in Minecraft 1.20.1's normal music files.";
            case "danny" -> "The song takes its name from fellow game composer Danny Baranowsky. "
                    + "On Volume Alpha, it follows Dog, moving from that track's final echoes "
                    + "into the piano at the start of this one.";
            case "death" -> "This short album track includes sound effects from Minecraft itself. "
                    + "It's a small part of Volume Alpha that brings some of the game's sounds "
                    + "into the listening experience, beyond its usual background music.";
            case "beginning" -> "C418 chose the name because an ending could also be a beginning. "
                    + "The piece revisits Minecraft's theme, leaving Volume Alpha with the feeling "
                    + "that there is still more to discover.";
            case "droopy_likes_ricochet" -> "This wasn't originally written for Minecraft. "
                    + "It came from C418's earlier album life changing moments seem minor in "
                    + "pictures, then found its way into the first official Minecraft trailer "
                    + "and became bonus material on Volume Alpha.";
            case "droopy_likes_your_face" -> "Like Droopy Likes Ricochet, this came from life "
                    + "changing moments seem minor in pictures before joining Volume Alpha. "
                    + "Its odd little vocal sounds come from a sample library; C418 himself "
                    + "wasn't certain what every phrase said.";
            // ki is distinct from key above, and a lookup for one never returns the other's note.
            case "ki" -> "Volume Beta opens by returning to Key from the first album. "
                    + "C418 gave that familiar introduction a darker character this time, "
                    + "suggesting that the new soundtrack would have some different places "
                    + "to take you.";
            // This case is the track id alpha. Passing the release id "alpha" here by mistake
            // would still match it and return this track's note rather than throwing.
            case "alpha" -> "The name looks back to Volume Alpha, even though the song belongs "
                    + "to Volume Beta. C418 brought older melodies together into a medley for "
                    + "the End credits, celebrating the music that accompanied your journey.";
            case "dead_voxel" -> "This Nether piece begins with low drones and distant sounds "
                    + "before the piano arrives. Its arrangement gradually adds more layers, "
                    + "giving you something to listen for beneath the dimension's usual noise.";
            case "blind_spots" -> "This was the first song C418 wrote specifically with a "
                    + "separate Creative mode soundtrack in mind. He kept returning to its central "
                    + "theme, letting the piece change around a musical idea that remains familiar.";
            case "flake" -> "Flake starts with calm, bell-like synth sounds, then introduces "
                    + "a glitchier rhythm. It's an extra track on Volume Beta, and it also "
                    + "appeared in the Christmas mash-up for Minecraft's console editions.";
            // moog_city_2 and beginning_2 are separate ids from moog_city and beginning. The
            // switch matches whole strings, so no suffix handling maps one onto the other.
            case "moog_city_2" -> "C418 revisited Moog City for Volume Beta, this time with "
                    + "actual Moog synthesizers among his instruments. You can hear this version "
                    + "on Minecraft's main menu, giving the earlier album track a new life "
                    + "in the game.";
            case "concrete_halls" -> "Listen closely to this Nether track and you'll hear "
                    + "ghast cries among the piano and growing percussion. Those sounds tie "
                    + "the arrangement back to the place where it plays, even when the music "
                    + "becomes more layered.";
            case "biome_fest" -> "C418 wrote this after finishing Volume Alpha, but initially "
                    + "couldn't find a place for it in the game. Creative mode eventually gave "
                    + "it a home. He described it as one of his favorite compositions.";
            case "mutation" -> "The melody of Minecraft returns here with strings added around "
                    + "it. It's one of Volume Beta's menu pieces, revisiting an early "
                    + "soundtrack idea while you're still deciding where your next session "
                    + "will take you.";
            case "haunt_muskie" -> "C418 connected this song to memories of an older "
                    + "rollercoaster puzzle game's music. He wanted to capture the emotion he "
                    + "remembered from it. The title is also an anagram of Hatsune Miku.";
            case "warmth" -> "C418 wanted this Nether piece to explore the thought that even "
                    + "such a harsh place could have something good in it. The title hints at "
                    + "that idea, without forgetting the dangers of the dimension around you.";
            case "floating_trees" -> "A quiet menu track with a connection back to Volume Alpha. "
                    + "Near the ending, you can hear a slower variation of Subwoofer Lullaby's "
                    + "closing melody, bringing a familiar piece into a different setting.";
            case "aria_math" -> "C418 wrote this with Minecraft's enormous player-made "
                    + "creations in mind: whole cities, statues, and other ambitious builds. "
                    + "The pan drums and synthesizers were his way of trying to capture the "
                    + "wonder of seeing what people could make.";
            case "kyoto" -> "The first part brings together piano, saxophone, and flute, "
                    + "before the arrangement moves toward strings and celesta. Like Flake, "
                    + "this Volume Beta track also appeared in the console editions' "
                    + "Christmas mash-up.";
            case "ballad_of_the_cats" -> "Despite the name, this is a Nether piece with "
                    + "ghast cries woven into the arrangement. Listen for those voices around "
                    + "the low piano and synth sounds; they help connect the song to its surroundings.";
            case "taswell" -> "C418 wrote this in memory of Ryan Davis of Giant Bomb. "
                    + "He wanted the song to remember the happiness Ryan showed and shared "
                    + "with other people, rather than focus only on his death.";
            case "beginning_2" -> "This returns to Beginning from Volume Alpha. "
                    + "C418 described it as something that could feel like an ending or another "
                    + "start, carrying that earlier idea into one of Volume Beta's main-menu songs.";
            case "dreiton" -> "C418 looked back on a time when he felt music had to be "
                    + "constantly changing. Here, he embraced a few ideas that could repeat "
                    + "without losing their interest, relating that freedom to building in "
                    + "Creative mode.";
            case "the_end" -> "Listen closely and you'll find fragments of Volume Alpha hidden "
                    + "inside this long End theme. C418 arranged it to eventually sound as "
                    + "though the recording itself had broken, before someone puts it back "
                    + "into motion.";
            case "disc_chirp" -> "That distinctive sound comes from a Mellotron, an instrument "
                    + "that plays recorded tape sounds when its keys are pressed. C418 "
                    + "explained this connection because listeners sometimes associated Chirp "
                    + "with music from LittleBigPlanet.";
            case "disc_wait" -> "This upbeat take on Minecraft's theme used to be called "
                    + "Where are we now. Spaces in the filename caused trouble when adding "
                    + "it as a disc; renaming it Wait finally helped it reach the game.";
            case "disc_mellohi" -> "A slower, wistful waltz with Mellotron sounds in the "
                    + "background. It's one of C418's collectible jukebox tracks, giving the "
                    + "disc collection a different rhythm from its more upbeat songs.";
            case "disc_stal" -> "A jazz-like jukebox tune with a recorder in its arrangement. "
                    + "That recorder is one of the sounds worth listening for when you put "
                    + "this disc on; it gives Stal a readily recognizable part.";
            case "disc_strad" -> "Handpan and steel drum give this disc a tropical feel, "
                    + "with an electronic beat underneath. Toward the end, the arrangement "
                    + "moves into more melancholy melodica chords, changing the mood before "
                    + "it finishes.";
            // eleven and disc_11 are different ids with different notes. A caller looking up the
            // jukebox disc's note must use disc_11.
            case "eleven" -> "It opens with the familiar static of disc 11, then a scratching "
                    + "sound switches the recording into a calm piano piece. C418 kept the "
                    + "reference in the name and length, while giving the album its own music.";
            case "disc_ward" -> "The opening refers to Chopin's Funeral March, played on "
                    + "synth organ. From there, Ward changes direction into a more upbeat "
                    + "electronic piece, making the first moments quite different from what follows.";
            case "disc_mall" -> "Mall has a calm, underwater feel. It's one of C418's quieter "
                    + "jukebox tracks, so try giving it a full listen between the collection's "
                    + "busier discs.";
            case "disc_blocks" -> "A catchy, upbeat disc built around a shuffling rhythm. "
                    + "It also refers back to Minecraft's main theme, giving you a familiar "
                    + "connection to listen for within its more energetic arrangement.";
            case "disc_far" -> "A gentle, relaxing melody with a nature-like feel. If you're "
                    + "working through the discs, it's one to leave playing for a while and "
                    + "listen to at your own pace.";
            case "intro" -> "Despite its name, Intro closes Volume Beta. You can hear C418 "
                    + "humming and playing an improvised piano piece, leaving the album with "
                    + "something that could sound like a goodbye or another hello.";
            case "disc_11" -> "This is the unsettling in-game recording, not the piano piece "
                    + "called Eleven on Volume Beta. The album has its own take on the name, "
                    + "while the original disc recording remains separate from that track list.";
            // Reached for any id not listed above, including differently cased forms such as
            // "Key". The message carries the id so the failing lookup can be identified.
            default -> throw new IllegalArgumentException("No C418 note for " + id);
        };
    }
}
