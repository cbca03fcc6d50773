// Stand-in for Forge's ResourcePackLoader: the resource pack of each mod (its folder), by mod id.
package net.minecraftforge.resource;

import java.util.Optional;
import net.minecraftforge.fml.ModList;

public final class ResourcePackLoader {
    private ResourcePackLoader() {}

    public static Optional<PathPackResources> getPackFor(String modId) {
        // Builds a new pack on every call.
        return ModList.get().getModContainerById(modId)
                .map(container -> new PathPackResources(modId, false, container.getModInfo().getOwningFile().getFile().findResource()));
    }
}
