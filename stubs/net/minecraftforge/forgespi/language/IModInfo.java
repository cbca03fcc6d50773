// Stand-in for Forge's IModInfo: a mod's id, display name, logo file, owning file and mods.toml entries.
package net.minecraftforge.forgespi.language;

import java.util.Optional;

public interface IModInfo {
    String getModId();

    String getDisplayName();

    Optional<String> getLogoFile();

    IModFileInfo getOwningFile();

    /** The mod's own entries of mods.toml (e.g. displayURL). */
    IConfigurable getConfig();
}
