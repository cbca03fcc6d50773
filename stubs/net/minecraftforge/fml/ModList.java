// Stand-in for Forge's ModList: the mod itself (its mods.toml on the classpath) and each folder under <game folder>/mods/ with a META-INF/mods.toml, looked up afresh each time.
package net.minecraftforge.fml;

import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.fml.loading.moddiscovery.ModInfo;
import net.minecraftforge.forgespi.language.IModInfo;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<Path, List<ModContainer>> folders = new ConcurrentHashMap<>();

    public static ModList get() { return INSTANCE; }

    /** The mod's own classpath root first, then the mod folders by name; a folder is read once. */
    private List<ModContainer> containers() {
        List<Path> roots = new ArrayList<>();
        try {
            URL own = ModList.class.getClassLoader().getResource("META-INF/mods.toml");
            if (own != null) roots.add(Path.of(own.toURI()).getParent().getParent());
        } catch (Exception ignored) {
        }
        try (Stream<Path> children = Files.list(FMLPaths.MODSDIR.get())) {
            children.filter(folder -> Files.isRegularFile(folder.resolve("META-INF/mods.toml"))).sorted().forEach(roots::add);
        } catch (IOException ignored) {
        }
        List<ModContainer> containers = new ArrayList<>();
        // Each root's mods are cached by path, so edits to a known folder's mods.toml go unseen.
        for (Path root : roots) containers.addAll(folders.computeIfAbsent(root, folder -> ModInfo.read(folder).stream().map(ModContainer::new).toList()));
        return containers;
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return containers().stream().filter(container -> container.getModId().equals(modId)).findFirst();
    }

    public List<IModInfo> getMods() { return containers().stream().map(ModContainer::getModInfo).toList(); }
}
