// Stand-in for Forge's ForgeConfigSpec: named values with defaults, loaded from and saved to a TOML file through night-config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;
import com.mojang.logging.LogUtils;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only boolean values can be defined in this stub, unlike Forge's ForgeConfigSpec, whose builder
 * also defines numbers, strings, enums and lists with comments and ranges. Here the spec itself
 * holds its file path and reads and writes that file.
 */
public class ForgeConfigSpec {
    private final Map<String, ConfigValue<?>> values;
    private Path path;

    private ForgeConfigSpec(Map<String, ConfigValue<?>> values) { this.values = values; }

    public void setPath(Path path) { this.path = path; }

    /** Reads the file, when there is one: each value of the right type replaces the current one. */
    public void load() {
        if (path == null || !Files.isRegularFile(path)) return;
        try (Reader reader = Files.newBufferedReader(path)) {
            Config config = new TomlParser().parse(reader);
            for (ConfigValue<?> value : values.values()) value.read(config.get(value.key));
        } catch (IOException | RuntimeException exception) {
            LogUtils.getLogger().warn("Could not read config {}", path, exception);
        }
    }

    /** Writes every value to the file. */
    public void save() {
        if (path == null) return;
        Config config = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> value : values.values()) config.set(value.key, value.get());
        try {
            Files.createDirectories(path.toAbsolutePath().getParent());
            Files.writeString(path, new TomlWriter().writeToString(config));
        } catch (IOException exception) {
            LogUtils.getLogger().warn("Could not save config {}", path, exception);
        }
    }

    public static class Builder {
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();

        public BooleanValue define(String key, boolean defaultValue) {
            BooleanValue value = new BooleanValue(key, defaultValue);
            values.put(key, value);
            return value;
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(new LinkedHashMap<>(values)); }
    }

    public static class ConfigValue<T> {
        private final String key;
        private final Class<T> type;
        private T value;

        ConfigValue(String key, T defaultValue, Class<T> type) {
            this.key = key;
            this.type = type;
            this.value = defaultValue;
        }

        public T get() { return value; }

        public void set(T value) { this.value = value; }

        private void read(Object raw) { if (type.isInstance(raw)) value = type.cast(raw); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String key, boolean defaultValue) { super(key, defaultValue, Boolean.class); }
    }
}
