// Stand-in for Minecraft's Util: the desktop platform, which logs what it would open.
package net.minecraft;

import com.mojang.logging.LogUtils;
import java.io.File;

public final class Util {
    private Util() {}

    /** getPlatform */
    public static OS m_137581_() { return OS.CURRENT; }

    public enum OS {
        CURRENT;

        /** openFile */
        public void m_137644_(File file) { LogUtils.getLogger().info("Would open folder {}", file); }

        /** openUri */
        public void m_137646_(String uri) { LogUtils.getLogger().info("Would open {}", uri); }
    }
}
