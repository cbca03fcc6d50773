// Stand-in for Mojang's VertexFormat: a vertex layout with its draw modes.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { TRIANGLES, TRIANGLE_FAN, QUADS }
}
