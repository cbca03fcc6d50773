// Stand-in for Forge's FMLPaths: the game folder (run/ by default) and its config and mods folders.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config"), MODSDIR("mods");

    private static Path gameDir = Path.of("run");
    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    public static void setGameDir(Path gameDirectory) { gameDir = gameDirectory; }

    public Path get() { return gameDir.resolve(relative).toAbsolutePath().normalize(); }
}
