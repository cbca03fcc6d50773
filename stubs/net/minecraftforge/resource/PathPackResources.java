// Stand-in for Forge's PathPackResources: a resource pack rooted at a folder, whose root files can be opened.
package net.minecraftforge.resource;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.server.packs.resources.IoSupplier;

public class PathPackResources {
    private final Path source;

    /**
     * packId and isBuiltin are ignored.
     */
    public PathPackResources(String packId, boolean isBuiltin, Path source) { this.source = source; }

    /** getRootResource: a file at the pack's root, null when it is missing */
    public IoSupplier<InputStream> m_8017_(String... paths) {
        Path file = source.resolve(String.join("/", paths));
        return Files.isRegularFile(file) ? () -> Files.newInputStream(file) : null;
    }
}
