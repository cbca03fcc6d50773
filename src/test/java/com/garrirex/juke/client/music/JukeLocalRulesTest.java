/*
 * Runs the local-music importer on a bare game object with no screen, seeding a library folder and
 * manifest before initialization. Tests run in a fixed order and share the library, so later ones
 * rely on songs that earlier ones imported. Each import is followed by settle, which runs queued
 * tasks until the worker is idle, before status, entries or stored files are read.
 */
package com.garrirex.juke.client.music;

import static org.junit.jupiter.api.Assertions.*;

import com.garrirex.juke.TestHost;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import net.minecraft.client.Minecraft;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.junit.jupiter.api.*;

// Rules of the local import (job 14) through JukeLocalMusic's worker, with no screen.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class JukeLocalRulesTest {
    static final Path MEDIA = Path.of("src/test/resources/media/local").toAbsolutePath();
    /**
     * Two 64-character ids of one repeated letter; a row's title is its id's first character, so
     * the seeded songs are titled a and b.
     */
    static final String KEPT = "a".repeat(64), OUT = "b".repeat(64);
    static Minecraft game;
    static Path dir, lib;

    @BeforeAll
    static void start() throws Exception {
        dir = TestHost.gameDir(JukeLocalRulesTest.class);
        game = new Minecraft(dir);
        lib = JukeLocalMusic.folder();
        Files.createDirectories(lib.resolve("cache"));
        // KEPT's audio sits in the library cache; the same tone is also placed outside the library
        // folder for OUT.
        Files.copy(MEDIA.resolve("tone.wav"), lib.resolve("cache/" + KEPT + ".wav"));
        Files.copy(MEDIA.resolve("tone.wav"), dir.resolve("outside.wav"));
        // The OUT row points its audio at a path that climbs out of the library folder.
        Files.writeString(lib.resolve("library.json"), "[" + row(KEPT, "cache/" + KEPT + ".wav") + "," + row(OUT, "../../outside.wav") + "]");
        JukeLocalMusic.initialize();
        settle();
    }

    static String row(String id, String audio) {
        return "{\"id\":\"" + id + "\",\"file\":\"x\",\"audio\":\"" + audio + "\",\"title\":\"" + id.charAt(0) + "\",\"artist\":\"A\",\"album\":\"L\",\"year\":\"\",\"duration\":1,\"cover\":\"\"}";
    }

    static void settle() throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds, running the game's queued tasks each
        // round.
        for (int i = 0; i < 500 && JukeLocalMusic.busy(); i++) { game.runQueuedTasks(); Thread.sleep(20); }
        assertFalse(JukeLocalMusic.busy(), "import still busy");
    }

    static String importing(Path... files) throws InterruptedException {
        JukeLocalMusic.importFiles(List.of(files));
        settle();
        return JukeLocalMusic.status();
    }

    static Map<String, JukeLocalMusic.Entry> byTitle() {
        // Keyed by title, so two entries sharing a title would make toMap throw.
        return JukeLocalMusic.tracks().stream().map(t -> JukeLocalMusic.entry(t.id())).collect(Collectors.toMap(JukeLocalMusic.Entry::title, e -> e));
    }

    static List<String> stored() throws Exception {
        // Sorted list of every file under the library, compared before and after an import to
        // prove nothing changed.
        try (Stream<Path> all = Files.walk(lib)) { return all.filter(Files::isRegularFile).map(Path::toString).sorted().toList(); }
    }

    @Test @Order(1)
    void manifestRowEscapingTheFolderIsDroppedOnLoad() {
        // Only the row inside the folder loads; the escaping one leaves no entry.
        assertEquals(List.of("local:" + KEPT), JukeLocalMusic.tracks().stream().map(JukeTrack::id).toList());
        assertNull(JukeLocalMusic.entry("local:" + OUT));
    }

    @Test @Order(2)
    void eachFormatIsConvertedOrKeptWithItsDuration() throws Exception {
        Path in = Files.createDirectories(dir.resolve("in"));
        // The WAV is re-encoded as AIFF and AU so each input format is covered.
        try (var wav = AudioSystem.getAudioInputStream(MEDIA.resolve("tone.wav").toFile())) { AudioSystem.write(wav, AudioFileFormat.Type.AIFF, in.resolve("tone2.aiff").toFile()); }
        try (var wav = AudioSystem.getAudioInputStream(MEDIA.resolve("tone.wav").toFile())) { AudioSystem.write(wav, AudioFileFormat.Type.AU, in.resolve("tone3.au").toFile()); }
        Path ogg = Files.copy(MEDIA.resolve("tone.ogg"), in.resolve("tone4.ogg"));
        String status = importing(MEDIA.resolve("tagged.mp3"), MEDIA.resolve("tone.wav"), in.resolve("tone2.aiff"), in.resolve("tone3.au"), ogg);
        assertEquals("5 imported, 0 already added.", status);
        var songs = byTitle();
        // The tagged MP3 holds 1.66 s of audio and is stored as 2, the tones as 1; the seeded a
        // row is left out.
        assertEquals(Map.of("Test Title", 2, "tone", 1, "tone2", 1, "tone3", 1, "tone4", 1), songs.entrySet().stream().filter(e -> !e.getKey().equals("a"))
                .collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().duration())));
        for (var entry : songs.values()) {
            // The Ogg is kept as files/<id>.ogg, and every other format is stored as a .wav.
            assertTrue(entry.audio().endsWith(entry.title().equals("tone4") ? "files/" + entry.id() + ".ogg" : ".wav"), entry.audio());
            try (var stream = JukeLocalAudio.open(JukeLocalMusic.audio("local:" + entry.id()))) {
                // Each stored file opens with 16-bit samples and gives data on its first 4096-byte
                // read.
                assertEquals(16, stream.m_6206_().getSampleSizeInBits(), entry.title());
                assertTrue(stream.m_7118_(4096).hasRemaining(), entry.title());
            }
        }
    }

    @Test @Order(3)
    void soughtLocalSoundStartsAtItsOffsetAndFinishes() throws Exception {
        // Starts the one-second 8000 Hz tone 0.25 s in.
        var sound = new JukeSound(JukeMusicLibrary.trackById("local:" + byTitle().get("tone").id()), 0.25);
        int bytes = 0;
        try (var stream = sound.getStream(null, null, false).join()) {
            // Reads until an empty buffer, counting bytes: 16000 bytes a second times the 0.75 s
            // left.
            for (var data = stream.m_7118_(4096); data.hasRemaining(); data = stream.m_7118_(4096)) bytes += data.remaining();
        }
        assertEquals(12000, bytes); // 0.75 s of 8000 Hz 16-bit mono
        assertTrue(sound.isReady() && sound.hasFinished() && !sound.hasFailed());
    }

    static Path withCover(String name, int width, int height) throws Exception {
        Path copy = Files.copy(MEDIA.resolve("tagged.mp3"), Files.createDirectories(dir.resolve("in")).resolve(name + ".mp3"));
        var png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        var file = AudioFileIO.read(copy.toFile());
        var art = ArtworkFactory.getNew();
        // Picture type 3 is the ID3 front cover; the title is set to name so byTitle can find the
        // copy.
        art.setBinaryData(png.toByteArray()); art.setMimeType("image/png"); art.setPictureType(3);
        file.getTag().deleteArtworkField(); file.getTag().setField(art); file.getTag().setField(org.jaudiotagger.tag.FieldKey.TITLE, name);
        file.commit();
        return copy;
    }

    @Test @Order(4)
    void coverLongerSideIsCappedAt512KeepingAspect() throws Exception {
        // The longer side is capped at 512, keeping aspect: 1000x500 gives 512x256, and 4000x2
        // gives 512x1 because the shorter side stays at least one pixel; 8193x1 is refused.
        importing(withCover("wide", 1000, 500), withCover("thin", 4000, 2), withCover("huge", 8193, 1));
        var songs = byTitle();
        // The original tagged cover, 32x32, is under the cap and keeps its size.
        for (var expected : List.of("wide 512x256", "thin 512x1", "Test Title 32x32")) {
            String title = expected.substring(0, expected.lastIndexOf(' '));
            var image = ImageIO.read(JukeLocalMusic.cover("local:" + songs.get(title).id()).toFile());
            assertEquals(expected, title + " " + image.getWidth() + "x" + image.getHeight());
        }
        assertNull(JukeLocalMusic.cover("local:" + songs.get("huge").id()));
    }

    @Test @Order(5)
    void sameContentUnderAnotherNameIsSkipped() throws Exception {
        var before = stored();
        Path again = Files.copy(MEDIA.resolve("tagged.mp3"), dir.resolve("in/again.mp3"));
        // again.mp3 has the tagged MP3's bytes under a new name, and the WAV was imported before,
        // so both count as already added.
        assertEquals("0 imported, 2 already added.", importing(again, MEDIA.resolve("tone.wav")));
        // Nothing new is written for skipped files.
        assertEquals(before, stored());
    }

    @Test @Order(6)
    void failuresAreCountedAndLeaveNothingBehind() throws Exception {
        var before = stored();
        Path notes = Files.writeString(dir.resolve("in/notes.txt"), "not audio");
        String status = importing(notes, MEDIA.resolve("broken.mp3"));
        // The text file and the broken MP3 both fail, and the status names broken.mp3 after the
        // counts.
        assertTrue(status.startsWith("0 imported, 0 already added, 2 failed. broken.mp3: "), status);
        // A failed import leaves no partial file in the library.
        assertEquals(before, stored());
    }
}
