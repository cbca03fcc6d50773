// Stand-in for LWJGL's OpenGL GL11 (not a dependency here, and there is no GL context): state queries report off.
package org.lwjgl.opengl;

public final class GL11 {
    public static final int GL_CULL_FACE = 2884;

    private GL11() {}

    public static boolean glIsEnabled(int cap) { return false; }
}
