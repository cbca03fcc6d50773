// Stand-in for Minecraft's KeyMapping: a named key binding that counts its clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final int key;
    private int clickCount;

    /**
     * Only the key is kept here; Minecraft keeps all four.
     */
    public KeyMapping(String name, InputConstants.Type type, int key, String category) { this.key = key; }

    public int getKey() { return key; }

    /** One press of the bound key. */
    public void click() { clickCount++; }

    /** consumeClick: takes one counted click, false when none is left */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
