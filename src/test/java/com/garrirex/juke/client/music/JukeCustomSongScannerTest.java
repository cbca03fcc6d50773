/*
 * Unit tests for the scanner's static helpers: music-name matching, titles from paths, Ogg
 * durations read from hand-built pages, and the files an event reaches.
 */
package com.garrirex.juke.client.music;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

class JukeCustomSongScannerTest {
    @Test
    void musicNameMatchesWholeSegmentsOnly() {
        // A music word must stand as a whole segment between separators, so records_a and disc-1
        // match while musical, discord and recorder do not.
        for (String yes : List.of("music/x", "records_a", "sounds/Song.ogg", "disc-1", "soundtrack"))
            assertTrue(JukeCustomSongScanner.musicName(yes), yes);
        for (String no : List.of("musical", "ambient/discord", "recorder/x", "songbird"))
            assertFalse(JukeCustomSongScanner.musicName(no), no);
    }

    @Test
    void titleStripsPrefixAndSplitsWords() {
        // Folder, extension and a leading prefix such as records_ are dropped, then words are
        // split and capitalised; nothing left gives Untitled.
        assertEquals("Cool Track", JukeCustomSongScanner.title("music/records_cool-track.ogg"));
        assertEquals("My Fav Song", JukeCustomSongScanner.title("a/myFavSong.OGG"));
        assertEquals("A B C", JukeCustomSongScanner.title("x/a.b__c"));
        assertEquals("Untitled", JukeCustomSongScanner.title("music/songs_.ogg"));
    }

    /**
     * Builds one Ogg page: "OggS" at byte 0, the granule position little-endian in bytes 6 to 13,
     * and one segment whose lacing byte holds the body length, so bodies must stay under 256
     * bytes.
     */
    private static byte[] page(long granule, byte[] body) {
        byte[] header = new byte[28];
        System.arraycopy("OggS".getBytes(), 0, header, 0, 4);
        for (int i = 0; i < 8; i++) header[6 + i] = (byte) (granule >>> (8 * i));
        header[26] = 1;
        header[27] = (byte) body.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(header);
        out.writeBytes(body);
        return out.toByteArray();
    }

    private static int duration(byte[]... pages) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : pages) out.writeBytes(p);
        return JukeCustomSongScanner.duration(new ByteArrayInputStream(out.toByteArray()));
    }

    @Test
    void durationFromOggPages() throws Exception {
        byte[] id = new byte[30];
        // Vorbis identification packet: type 1, then "vorbis", with the sample rate in bytes 12 to
        // 15.
        id[0] = 1;
        System.arraycopy("vorbis".getBytes(), 0, id, 1, 6);
        id[12] = (byte) 0x44; id[13] = (byte) 0xAC; // 44100 Hz, little-endian
        byte[] ident = page(0, id);
        // 44101 samples at 44100 Hz is just over one second yet gives 2, so part seconds round up;
        // the last page's granule of -1 is not counted.
        assertEquals(2, duration(ident, page(44101, new byte[5]), page(-1, new byte[3])));
        assertEquals(0, duration(page(88200, new byte[5])), "no Vorbis header");
        byte[] cut = page(88200, new byte[5]);
        // The second page stops at 20 of its 28 header bytes.
        assertEquals(0, duration(ident, Arrays.copyOf(cut, 20)), "truncated page header");
        // The 58-byte page is cut to 35, inside its packet.
        assertEquals(0, duration(Arrays.copyOf(ident, 35)), "truncated first page");
        assertEquals(0, duration("not an ogg file at all, just text".getBytes()));
    }

    private static ResourceLocation rl(String path) {
        return new ResourceLocation("mod", path);
    }

    /**
     * Alternating event path and its JSON, all in the mod namespace.
     */
    private static Map<ResourceLocation, JsonObject> events(String... pairs) {
        Map<ResourceLocation, JsonObject> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put(rl(pairs[i]), JsonParser.parseString(pairs[i + 1]).getAsJsonObject());
        return map;
    }

    @Test
    void filesReachedThroughEvents() {
        // A music event keeps every file it reaches. From the non-music ambient event, only
        // music-named files or files under a music-named event survive; the bare 7 is skipped, and
        // the loop/loop2 cycle still ends.
        var events = events(
                "music.boss", "{sounds:['mod:boss/theme', {name:'mod:wind'}, {name:'mod:calm', type:'event'}]}",
                "calm", "{sounds:['mod:plain/a']}",
                "ambient", "{sounds:['mod:drip', {name:'mod:records/tune'}, {name:'mod:sub.song', type:'event'},"
                        + " {name:'mod:calm', type:'event'}, {name:'mod:loop', type:'event'}, 7]}",
                "sub.song", "{sounds:['mod:x/y']}",
                "loop", "{sounds:[{name:'mod:loop2', type:'event'}, 'mod:records/z']}",
                "loop2", "{sounds:[{name:'mod:loop', type:'event'}]}");
        // Order follows discovery, including files reached through nested events.
        assertEquals(List.of(rl("boss/theme"), rl("wind"), rl("plain/a")), List.copyOf(JukeCustomSongScanner.files(rl("music.boss"), events)));
        assertEquals(List.of(rl("records/tune"), rl("x/y"), rl("records/z")), List.copyOf(JukeCustomSongScanner.files(rl("ambient"), events)));
    }
}
