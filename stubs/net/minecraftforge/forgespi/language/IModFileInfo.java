// Stand-in for Forge's IModFileInfo: the parsed mods.toml of a mod file, leading to the file itself.
package net.minecraftforge.forgespi.language;

import net.minecraftforge.forgespi.locating.IModFile;

public interface IModFileInfo {
    IModFile getFile();
}
