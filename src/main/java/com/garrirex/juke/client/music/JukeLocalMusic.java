/*
 * Maintains a library of imported audio files under the config folder, keyed by the SHA-256 of
 * each file's contents, and exposes it as a title-sorted track list. Loading, importing, picking
 * and scanning all run on one worker thread, so jobs never overlap, and BUSY makes import, pick
 * and scan requests return early while a job is pending. Each job builds a new map, then publish
 * installs an immutable snapshot and clears BUSY inside a task passed to
 * Minecraft.m_91087_().execute. Entries persist in library.json, and every stored relative path is
 * resolved through inside so it cannot leave the library folder.
 */
package com.garrirex.juke.client.music;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.logging.LogUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.loading.FMLPaths;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

public final class JukeLocalMusic {
    /**
     * One saved song: id is the hex content hash, file is the stored copy and audio the playable
     * file, both relative to the library folder, duration is whole seconds and cover is a relative
     * PNG path or empty.
     */
    public record Entry(String id, String file, String audio, String title, String artist, String album, String year, int duration, String cover) {
        /**
         * Every track identifier carries the local: prefix, which entry strips again when looking
         * an id up.
         */
        JukeTrack track() { return new JukeTrack("local:" + id, title, artist, "local:" + id, "local", duration, "local:" + id, "jukeplus:local/" + id, new ResourceLocation("jukeplus", "local/" + id)); }
    }

    private static final Gson GSON = new Gson();
    /**
     * A daemon thread, so a queued job does not keep the JVM alive on exit.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        var thread = new Thread(r, "Juke+ local imports");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Cleared only after a result is published or a job ends early, so a second job cannot be
     * queued meanwhile.
     */
    private static final AtomicBoolean BUSY = new AtomicBoolean();
    /**
     * Both fields are replaced with whole unmodifiable snapshots, never mutated, so readers see
     * either the old or the new library.
     */
    private static volatile Map<String, Entry> entries = Map.of();
    private static volatile List<JukeTrack> tracks = List.of();
    private static volatile String status = "Import music files to get started.";
    private static boolean initialized;

    private JukeLocalMusic() {}

    public static Path folder() { return FMLPaths.CONFIGDIR.get().resolve("jukeplus/local_music"); }
    public static boolean busy() { return BUSY.get(); }
    public static String status() { return status; }
    public static List<JukeTrack> tracks() { return tracks; }
    /**
     * The prefix is six characters, so local:ab12 looks up key ab12; null or any other prefix
     * gives null.
     */
    public static Entry entry(String id) { return id != null && id.startsWith("local:") ? entries.get(id.substring(6)) : null; }

    public static Path audio(String id) throws IOException {
        var entry = entry(id);
        if (entry == null) throw new IOException("Local file is no longer available");
        return inside(entry.audio());
    }

    // Resolves a library-relative path and rejects anything that escapes the library folder.
    private static Path inside(String relative) throws IOException {
        // Normalizing both sides means files/../../x resolves outside the root and is refused, and
        // an empty path resolving to the root itself is refused too.
        var root = folder().toAbsolutePath().normalize();
        var path = root.resolve(relative).normalize();
        if (!path.startsWith(root) || path.equals(root)) throw new IOException("Invalid local library path");
        return path;
    }

    public static void initialize() {
        // Later calls return immediately; note this sets BUSY without checking it.
        if (initialized) return;
        initialized = true;
        BUSY.set(true);
        WORKER.execute(() -> {
            var loaded = new HashMap<String, Entry>();
            try {
                Files.createDirectories(folder());
                var manifest = folder().resolve("library.json");
                if (Files.exists(manifest)) {
                    // No manifest means an empty library; a malformed one throws into the outer
                    // catch.
                    List<Entry> saved = GSON.fromJson(Files.readString(manifest), new TypeToken<List<Entry>>(){}.getType());
                    // Kept only if the id is 64 lowercase hex characters, title and artist are
                    // present and the audio file still exists inside the folder; a bad entry is
                    // dropped alone rather than failing the load.
                    if (saved != null) for (var item : saved) if (item != null && item.id() != null && item.id().matches("[a-f0-9]{64}") && item.title() != null && item.artist() != null) try {
                        if (Files.isRegularFile(inside(item.audio()))) loaded.put(item.id(), item);
                    } catch (Exception ignored) {}
                }
                status = loaded.isEmpty() ? "Import files or drop music into this folder, then Scan folder." : loaded.size() + " local songs ready.";
            } catch (Exception exception) {
                status = "Couldn't read the local library. Check latest.log.";
                LogUtils.getLogger().warn("Could not load local music", exception);
            }
            // Published even after a failure, so BUSY is always released and whatever loaded is
            // installed.
            publish(loaded);
        });
    }

    private static void publish(Map<String, Entry> updated) {
        var snapshot = Map.copyOf(updated);
        // Case-insensitive order puts apple before Banana.
        var songs = snapshot.values().stream().map(Entry::track).sorted(Comparator.comparing(JukeTrack::title, String.CASE_INSENSITIVE_ORDER)).toList();
        // The snapshot swap and the BUSY reset happen in one task, so a new job cannot start
        // before the fields are replaced.
        Minecraft.m_91087_().execute(() -> { entries = snapshot; tracks = songs; JukeMusicLibrary.setLocalSongs(songs); BUSY.set(false); });
    }

    public static void importFiles(List<Path> paths) {
        // compareAndSet lets one caller claim the worker; others return without queuing anything.
        if (!BUSY.compareAndSet(false, true)) return;
        WORKER.execute(() -> importNow(paths));
    }

    public static void chooseFiles() {
        if (!BUSY.compareAndSet(false, true)) return;
        WORKER.execute(() -> {
            try (var stack = MemoryStack.stackPush()) {
                // Builds native *.ext filter strings on the LWJGL stack, freed when the try block
                // exits; flip rewinds the buffer so the dialog reads from the first pattern.
                var filters = stack.mallocPointer(JukeLocalAudio.EXTENSIONS.size());
                for (var extension : JukeLocalAudio.EXTENSIONS) filters.put(stack.UTF8("*." + extension));
                filters.flip();
                var selected = TinyFileDialogs.tinyfd_openFileDialog("Import music into Juke+", null, filters, "Audio files", true);
                // Cancelling returns null; importNow will not run, so BUSY must be released here.
                if (selected == null) { BUSY.set(false); return; }
                // Multiple selections come back joined by |, so they are split into separate
                // paths.
                importNow(Arrays.stream(selected.split("\\|")).map(Path::of).toList());
            } catch (Exception | LinkageError exception) { status = "File picker unavailable. Use a path or Open folder."; BUSY.set(false); }
        });
    }

    public static void scan() {
        if (!BUSY.compareAndSet(false, true)) return;
        WORKER.execute(() -> {
            try {
                Files.createDirectories(folder());
                try (var files = Files.list(folder())) {
                    // Files.list is not recursive, so the files and cache subfolders are not
                    // rescanned; songs already imported hash to existing ids and count as skipped.
                    importNow(files.filter(Files::isRegularFile).filter(p -> JukeLocalAudio.EXTENSIONS.contains(JukeLocalAudio.extension(p))).toList());
                }
            } catch (Exception exception) { status = "Couldn't scan the local music folder."; BUSY.set(false); }
        });
    }

    private static void importNow(List<Path> paths) {
        // Starting from the current snapshot keeps existing songs and makes duplicates, including
        // repeats within this batch, hit containsKey.
        var updated = new HashMap<>(entries);
        int added = 0, skipped = 0, failed = 0; String lastError = "";
        for (var source : paths) {
            status = "Importing " + source.getFileName() + "...";
            // Paths written for this source are tracked so a later failure deletes them.
            var created = new ArrayList<Path>();
            try {
                var extension = JukeLocalAudio.extension(source);
                if (!JukeLocalAudio.EXTENSIONS.contains(extension) || !Files.isRegularFile(source)) throw new IOException("Unsupported file. Use MP3, OGG, WAV, AIFF or AU.");
                // The SHA-256 of the file contents is the entry id, so duplicates are skipped.
                var digest = MessageDigest.getInstance("SHA-256");
                // Hashes in 64 KiB chunks, so large files are never held in memory whole.
                try (var input = Files.newInputStream(source)) { var buffer = new byte[65536]; int count; while ((count = input.read(buffer)) != -1) digest.update(buffer, 0, count); }
                var id = HexFormat.of().formatHex(digest.digest());
                // Nothing has been written yet, so skipping needs no cleanup.
                if (updated.containsKey(id)) { skipped++; continue; }
                Files.createDirectories(folder().resolve("files")); Files.createDirectories(folder().resolve("cache"));
                var original = "files/" + id + "." + extension; var copy = inside(original); Files.copy(source, copy, StandardCopyOption.REPLACE_EXISTING); created.add(copy);
                // Anything but OGG is converted to a WAV in the cache for playback.
                var audio = extension.equals("ogg") ? original : "cache/" + id + ".wav"; var playable = inside(audio);
                if (!extension.equals("ogg")) { created.add(playable); JukeLocalAudio.prepare(copy, playable); }
                // Opening the playable file proves it decodes: more than two channels, or nothing
                // remaining in the buffer from m_7118_(4096), fails this source.
                try (var check = JukeLocalAudio.open(playable)) { if (check.m_6206_().getChannels() > 2 || check.m_7118_(4096).remaining() <= 0) throw new IOException("No supported audio in this file"); }
                var filename = source.getFileName().toString();
                // The default title is the filename without its extension, so Song.mp3 gives Song.
                var title = filename.substring(0, filename.lastIndexOf('.'));
                var artist = "Unknown artist"; var album = "Local Files"; var year = "Not supplied"; var cover = ""; int duration = 0;
                // Tags are optional: any failure in this block is only logged, and the defaults
                // plus any values already read stay.
                try {
                    var metadata = AudioFileIO.read(copy.toFile());
                    // Rounded up, so 183.2 seconds becomes 184.
                    duration = (int) Math.ceil(metadata.getAudioHeader().getPreciseTrackLength());
                    Tag tag = metadata.getTag();
                    if (tag != null) {
                        title = fallback(tag.getFirst(FieldKey.TITLE), title); artist = fallback(tag.getFirst(FieldKey.ARTIST), artist);
                        album = fallback(tag.getFirst(FieldKey.ALBUM), album); year = fallback(tag.getFirst(FieldKey.YEAR), year);
                        var art = tag.getFirstArtwork();
                        // Only embedded artwork of at most 16 MiB is decoded, and images over 8192
                        // pixels on a side are ignored.
                        if (art != null && !art.isLinked() && art.getBinaryData() != null && art.getBinaryData().length <= 16_777_216) {
                            var image = ImageIO.read(new ByteArrayInputStream(art.getBinaryData()));
                            if (image != null && image.getWidth() <= 8192 && image.getHeight() <= 8192) {
                                // The longer side is capped at 512 without upscaling: 1024x768
                                // becomes 512x384, while 300x200 stays 300x200.
                                var size = Math.min(512, Math.max(image.getWidth(), image.getHeight()));
                                var w = Math.max(1, image.getWidth() * size / Math.max(image.getWidth(), image.getHeight()));
                                var h = Math.max(1, image.getHeight() * size / Math.max(image.getWidth(), image.getHeight()));
                                var scaled = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
                                var graphics = scaled.createGraphics();
                                graphics.drawImage(image, 0, 0, w, h, null); graphics.dispose();
                                // The path is tracked before writing, so a partly written PNG is
                                // also removed on failure.
                                cover = "cache/" + id + ".png"; var artwork = inside(cover); created.add(artwork); ImageIO.write(scaled, "png", artwork.toFile());
                            }
                        }
                    }
                } catch (Exception exception) { LogUtils.getLogger().debug("No readable local metadata for {}", filename, exception); }
                // For converted files the WAV frame count overrides the tag duration: 441000
                // frames at 44100 per second gives 10; an error here fails the whole source.
                if (!extension.equals("ogg")) try (var input = AudioSystem.getAudioInputStream(playable.toFile())) {
                    duration = (int) Math.ceil(input.getFrameLength() / input.getFormat().getFrameRate());
                }
                updated.put(id, new Entry(id, original, audio, title, artist, album, year, duration, cover)); added++;
            } catch (Exception exception) {
                // Only the most recent failure message is kept for the status line.
                failed++; lastError = source.getFileName() + ": " + exception.getMessage();
                LogUtils.getLogger().warn("Could not import {}", source, exception);
                for (var path : created) try { Files.deleteIfExists(path); } catch (Exception ignored) {}
            }
        }
        try {
            // Writing a temporary file and moving it over library.json leaves the old manifest
            // whole if writing fails; without atomic move support a plain replacing move is used.
            Files.createDirectories(folder()); var temporary = folder().resolve("library.json.tmp");
            Files.writeString(temporary, GSON.toJson(updated.values()));
            try { Files.move(temporary, folder().resolve("library.json"), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE); }
            catch (AtomicMoveNotSupportedException exception) { Files.move(temporary, folder().resolve("library.json"), StandardCopyOption.REPLACE_EXISTING); }
            // For example: 2 imported, 1 already added.
            status = added + " imported, " + skipped + " already added" + (failed > 0 ? ", " + failed + " failed. " + lastError : ".");
        } catch (Exception exception) { status = "Couldn't save the local library. Check disk space and permissions."; }
        // Published even when saving failed, so memory may then hold songs the manifest lacks.
        publish(updated);
    }

    /**
     * Blank or null values fall back; others are stripped, so " Title " becomes Title.
     */
    private static String fallback(String value, String fallback) { return value == null || value.isBlank() ? fallback : value.strip(); }

    public static Path cover(String id) {
        // Returns null instead of throwing when the id is unknown, no cover was saved, or the
        // stored path leaves the folder.
        var entry = entry(id); try { return entry == null || entry.cover() == null || entry.cover().isBlank() ? null : inside(entry.cover()); } catch (Exception exception) { return null; }
    }
}
