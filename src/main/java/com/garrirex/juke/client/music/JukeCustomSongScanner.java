/*
 * Finds which sound files behind a sound event count as music, turns file paths into display
 * titles, and measures how long Ogg Vorbis data plays. files starts at a root event, and collect
 * walks the parsed event definitions depth-first. It follows entries typed as event and gathers
 * file locations once the root, an enclosing entry or the file itself matches the music word
 * pattern. title and duration are independent helpers.
 */
package com.garrirex.juke.client.music;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import net.minecraft.resources.ResourceLocation;

public final class JukeCustomSongScanner {
    /**
     * A keyword counts only when a separator or a string end sits on each side, so "music.game"
     * and "records/cat" match but "musical" does not.
     */
    private static final Pattern MUSIC = Pattern.compile("(^|[./_-])(music|record|records|disc|discs|soundtrack|soundtracks|song|songs)([./_-]|$)");

    private JukeCustomSongScanner() {
    }

    public static boolean musicName(String value) {
        return MUSIC.matcher(value.toLowerCase(Locale.ROOT)).find();
    }

    public static Set<ResourceLocation> files(ResourceLocation root, Map<ResourceLocation, JsonObject> events) {
        Set<ResourceLocation> files = new LinkedHashSet<>();
        collect(root, events, new HashSet<>(), musicName(root.m_135815_()), files);
        return files;
    }

    private static void collect(ResourceLocation event, Map<ResourceLocation, JsonObject> events, Set<ResourceLocation> seen, boolean music, Set<ResourceLocation> files) {
        // The seen set stops cycles along one chain only, since each nested event gets its own
        // copy; an event reached by two chains is walked twice, and files absorbs the duplicates.
        if (!seen.add(event)) return;
        JsonObject definition = events.get(event);
        if (definition == null || !definition.has("sounds") || !definition.get("sounds").isJsonArray()) return;
        for (JsonElement raw : definition.getAsJsonArray("sounds")) {
            try {
                // An entry is a bare name or an object with a name field; a malformed entry throws
                // and is skipped by the catch, and the rest of the list carries on.
                String name = raw.isJsonPrimitive() ? raw.getAsString() : raw.getAsJsonObject().get("name").getAsString();
                ResourceLocation location = ResourceLocation.m_135820_(name);
                if (location == null) continue;
                // A match is inherited by everything beneath it, so a file under a music-named
                // event is kept whatever its own name.
                boolean candidate = music || musicName(location.m_135815_());
                if (raw.isJsonObject() && raw.getAsJsonObject().has("type") && raw.getAsJsonObject().get("type").getAsString().equals("event")) {
                    collect(location, events, new HashSet<>(seen), candidate, files);
                } else if (candidate) {
                    files.add(location);
                }
            } catch (RuntimeException ignored) {
            }
        }
    }

    public static String title(String path) {
        // For "sounds/music_blockParty.OGG" the folder and extension go, the prefix strip leaves
        // "blockParty", the camel split gives "block Party", and the result is "Block Party".
        String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("(?i)\\.ogg$", "");
        name = name.replaceFirst("(?i)^(music|records?|discs?|songs?)[._-]+", "");
        StringBuilder title = new StringBuilder();
        for (String word : name.replaceAll("([a-z])([A-Z])", "$1 $2").split("[._\\s-]+")) {
            if (word.isBlank()) continue;
            if (!title.isEmpty()) title.append(' ');
            title.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return title.isEmpty() ? "Untitled" : title.toString();
    }

    // Walks the Ogg pages: the highest granule position divided by the Vorbis sample rate gives the length in seconds.
    public static int duration(InputStream input) throws IOException {
        int sampleRate = 0;
        long granule = 0;
        while (true) {
            byte[] header = input.readNBytes(27);
            if (header.length == 0) break;
            if (header.length != 27 || header[0] != 'O' || header[1] != 'g' || header[2] != 'g' || header[3] != 'S') return 0;
            byte[] table = input.readNBytes(Byte.toUnsignedInt(header[26]));
            if (table.length != Byte.toUnsignedInt(header[26])) return 0;
            int bytes = 0;
            for (byte item : table) bytes += Byte.toUnsignedInt(item);
            long position = 0;
            // Bytes 6 to 13 hold the granule position little-endian; -1 marks a page where no
            // packet ends, and the sign check skips it.
            for (int i = 0; i < 8; i++) position |= (long) Byte.toUnsignedInt(header[6 + i]) << (8 * i);
            if (position >= 0) granule = Math.max(granule, position);
            if (sampleRate == 0) {
                byte[] page = input.readNBytes(bytes);
                if (page.length != bytes) return 0;
                // Vorbis identification header carries the sample rate at offset 12.
                if (page.length >= 16 && page[0] == 1 && new String(page, 1, 6, StandardCharsets.US_ASCII).equals("vorbis"))
                    for (int i = 0; i < 4; i++) sampleRate |= Byte.toUnsignedInt(page[12 + i]) << (8 * i);
            } else {
                input.skipNBytes(bytes);
            }
        }
        // A last granule of 4,410,001 at 44,100 Hz rounds up to 101 seconds; with no
        // identification header the result is 0.
        return sampleRate <= 0 ? 0 : (int) Math.min(Integer.MAX_VALUE, Math.ceil((double) granule / sampleRate));
    }
}
