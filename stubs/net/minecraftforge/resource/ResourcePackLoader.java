// Stand-in for Forge's ResourcePackLoader: the resource pack of each mod, by mod id.
package net.minecraftforge.resource;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public final class ResourcePackLoader {
    private static final Map<String, PathPackResources> PACKS = new ConcurrentHashMap<>();

    private ResourcePackLoader() {}

    public static void setPackFor(String modId, PathPackResources pack) { PACKS.put(modId, pack); }

    public static Optional<PathPackResources> getPackFor(String modId) { return Optional.ofNullable(PACKS.get(modId)); }
}
