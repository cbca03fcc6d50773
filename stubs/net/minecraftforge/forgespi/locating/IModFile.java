// Stand-in for Forge's IModFile: a mod's jar or folder, where its resources are found.
package net.minecraftforge.forgespi.locating;

import java.nio.file.Path;

public interface IModFile {
    /** The path of a file inside the mod, given as path segments (it may not exist). */
    Path findResource(String... pathName);
}
