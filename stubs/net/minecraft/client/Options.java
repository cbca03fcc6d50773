// Stand-in for Minecraft's Options: volume per sound source (1.0 unless set), read from and saved to options.txt.
package net.minecraft.client;

import com.mojang.logging.LogUtils;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.sounds.SoundSource;

public class Options {
    private final Map<SoundSource, OptionInstance<Double>> volumes = new EnumMap<>(SoundSource.class);
    private final Path file;

    public Options(Path gameDirectory) {
        this.file = gameDirectory.resolve("options.txt");
        for (SoundSource source : SoundSource.values()) volumes.put(source, new OptionInstance<>(1.0D));
        try {
            if (Files.exists(file)) for (String line : Files.readAllLines(file)) {
                for (SoundSource source : SoundSource.values()) {
                    // Only the soundCategory_ volume lines are read here; Minecraft's Options
                    // reads every setting in the file.
                    if (line.startsWith(key(source))) volumes.get(source).m_231514_(Double.parseDouble(line.substring(key(source).length())));
                }
            }
        } catch (IOException | NumberFormatException exception) {
            LogUtils.getLogger().error("Failed to load options", exception);
        }
    }

    private static String key(SoundSource source) { return "soundCategory_" + source.name().toLowerCase() + ":"; }

    /** getSoundSourceOptionInstance */
    public OptionInstance<Double> m_246669_(SoundSource source) { return volumes.get(source); }

    /** getSoundSourceVolume */
    public float m_92147_(SoundSource source) { return volumes.get(source).m_231551_().floatValue(); }

    /** save: options.txt with one soundCategory_<source>:<volume> line per source */
    public void m_92169_() {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            // Only the volume lines are written here, while Minecraft's save writes all options.
            Files.writeString(file, volumes.entrySet().stream()
                    .map(entry -> key(entry.getKey()) + entry.getValue().m_231551_())
                    .collect(Collectors.joining("\n", "", "\n")));
        } catch (IOException exception) {
            LogUtils.getLogger().error("Failed to save options", exception);
        }
    }
}
