// Stand-in for Minecraft's GameRenderer: the shader getters the mod names.
package net.minecraft.client.renderer;

public class GameRenderer {
    /**
     * Never null here; Minecraft's is null until shaders load.
     */
    private static final ShaderInstance POSITION_TEX = new ShaderInstance();

    /** getPositionTexShader */
    public static ShaderInstance m_172817_() { return POSITION_TEX; }
}
