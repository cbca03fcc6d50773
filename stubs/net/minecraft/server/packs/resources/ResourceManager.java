// Stand-in for Minecraft's ResourceManager: resources looked up across pack folders (each holding assets/), later packs on top.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    private volatile List<Path> packs = List.of();

    /**
     * Rescans the packs: the classpath roots holding assets/ (the mod's own resources), then each folder
     * under gameDir/mods/, then each folder under gameDir/resourcepacks/ (folders in name order).
     */
    public void reload(Path gameDir) {
        List<Path> found = new ArrayList<>();
        try {
            for (URL url : Collections.list(ResourceManager.class.getClassLoader().getResources("assets"))) {
                // Jar roots are skipped; Forge also loads assets from mod jars.
                if (url.getProtocol().equals("file")) found.add(Path.of(url.toURI()).getParent());
            }
            for (String folder : List.of("mods", "resourcepacks")) {
                if (!Files.isDirectory(gameDir.resolve(folder))) continue;
                try (Stream<Path> children = Files.list(gameDir.resolve(folder))) {
                    // Every folder is used; Minecraft also reads zip packs and uses only the
                    // resource packs selected in its options.
                    children.filter(Files::isDirectory).sorted().forEach(found::add);
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        } catch (URISyntaxException exception) {
            throw new IllegalStateException(exception);
        }
        packs = List.copyOf(found);
    }

    private static Path file(Path pack, ResourceLocation location) {
        return pack.resolve("assets").resolve(location.m_135827_()).resolve(location.m_135815_());
    }

    private static Resource resource(Path pack, Path file) {
        return new Resource(pack.toString(), () -> Files.newInputStream(file));
    }

    /** getNamespaces */
    public Set<String> m_7187_() {
        Set<String> namespaces = new TreeSet<>();
        for (Path pack : packs) {
            try (Stream<Path> children = Files.list(pack.resolve("assets"))) {
                children.filter(Files::isDirectory).forEach(child -> namespaces.add(child.getFileName().toString().replace("/", "")));
            } catch (IOException ignored) {
            }
        }
        return namespaces;
    }

    /** getResource: the top pack's copy */
    public Optional<Resource> m_213713_(ResourceLocation location) {
        List<Resource> stack = m_213829_(location);
        return stack.isEmpty() ? Optional.empty() : Optional.of(stack.get(stack.size() - 1));
    }

    /** getResourceStack: every pack's copy, bottom first */
    public List<Resource> m_213829_(ResourceLocation location) {
        List<Resource> stack = new ArrayList<>();
        for (Path pack : packs) {
            Path file = file(pack, location);
            if (Files.isRegularFile(file)) stack.add(resource(pack, file));
        }
        return stack;
    }

    /** listResources: files under a folder of every namespace whose location passes the filter */
    public Map<ResourceLocation, Resource> m_214159_(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        for (Path pack : packs) {
            for (String namespace : m_7187_()) {
                Path root = pack.resolve("assets").resolve(namespace);
                if (!Files.isDirectory(root.resolve(folder))) continue;
                try (Stream<Path> files = Files.walk(root.resolve(folder))) {
                    files.filter(Files::isRegularFile).forEach(file -> {
                        ResourceLocation location = ResourceLocation.m_135820_(namespace + ":" + root.relativize(file).toString().replace('\\', '/'));
                        if (location != null && filter.test(location)) found.put(location, resource(pack, file));
                    });
                } catch (IOException ignored) {
                }
            }
        }
        return found;
    }

    /** open: the top pack's copy, or FileNotFoundException */
    public InputStream m_215595_(ResourceLocation location) throws IOException {
        Optional<Resource> resource = m_213713_(location);
        if (resource.isEmpty()) throw new FileNotFoundException(location.toString());
        return resource.get().m_215507_();
    }
}
