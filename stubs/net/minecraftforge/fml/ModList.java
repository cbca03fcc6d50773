// Stand-in for Forge's ModList: the loaded mods.
package net.minecraftforge.fml;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraftforge.forgespi.language.IModInfo;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final List<ModContainer> containers = new CopyOnWriteArrayList<>();

    public static ModList get() { return INSTANCE; }

    public void add(ModContainer container) { containers.add(container); }

    public List<ModContainer> containers() { return containers; }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return containers.stream().filter(container -> container.getModId().equals(modId)).findFirst();
    }

    public List<IModInfo> getMods() { return containers.stream().map(ModContainer::getModInfo).toList(); }

    public boolean isLoaded(String modId) { return getModContainerById(modId).isPresent(); }
}
