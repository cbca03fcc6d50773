// Stand-in for Forge's ModInfo: one [[mods]] entry of a mod folder's META-INF/mods.toml (read with night-config), serving as its own mod file.
package net.minecraftforge.fml.loading.moddiscovery;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.logging.LogUtils;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import net.minecraftforge.forgespi.language.IConfigurable;
import net.minecraftforge.forgespi.language.IModFileInfo;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.forgespi.locating.IModFile;

/**
 * Each mods.toml entry here also serves as its own owning file info and mod file, unlike Forge,
 * where getOwningFile and getFile return separate ModFileInfo and ModFile objects.
 */
public class ModInfo implements IModInfo, IModFileInfo, IModFile {
    private final Path root;
    private final Config file;
    private final Config mod;

    private ModInfo(Path root, Config file, Config mod) {
        this.root = root;
        this.file = file;
        this.mod = mod;
    }

    /** The mods declared by root/META-INF/mods.toml; none when it cannot be read. */
    public static List<ModInfo> read(Path root) {
        try (Reader reader = Files.newBufferedReader(root.resolve("META-INF/mods.toml"))) {
            Config file = new TomlParser().parse(reader);
            return file.<List<Config>>getOrElse("mods", List.of()).stream().map(mod -> new ModInfo(root, file, mod)).toList();
        } catch (Exception exception) {
            LogUtils.getLogger().warn("Could not read the mods.toml of {}", root, exception);
            return List.of();
        }
    }

    public String getModId() { return mod.get("modId"); }

    public String getDisplayName() { return mod.getOrElse("displayName", getModId()); }

    public Optional<String> getLogoFile() { return Optional.ofNullable(mod.getOrElse("logoFile", file.<String>get("logoFile"))); }

    public IModFileInfo getOwningFile() { return this; }

    public IConfigurable getConfig() { return key -> Optional.ofNullable(mod.get(Arrays.asList(key))); }

    public IModFile getFile() { return this; }

    public Path findResource(String... pathName) { return root.resolve(String.join("/", pathName)); }
}
