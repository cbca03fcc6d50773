// Stand-in for Forge's IConfigurable: a mod's mods.toml entries looked up by key path.
package net.minecraftforge.forgespi.language;

import java.util.Optional;

public interface IConfigurable {
    Optional<Object> getConfigElement(String... key);
}
