// Stand-in for Mojang's PoseStack: a stack of JOML transforms with push, pop, translate, rotate and scale.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Pose(new Matrix4f(), new Matrix3f())); }

    /** pushPose */
    public void m_85836_() {
        Pose last = stack.peek();
        stack.push(new Pose(new Matrix4f(last.pose), new Matrix3f(last.normal)));
    }

    /** popPose */
    public void m_85849_() { stack.pop(); }

    /** translate */
    public void m_252880_(float x, float y, float z) { stack.peek().pose.translate(x, y, z); }

    /** mulPose */
    public void m_252781_(Quaternionf rotation) {
        stack.peek().pose.rotate(rotation);
        stack.peek().normal.rotate(rotation);
    }

    /** scale */
    public void m_85841_(float x, float y, float z) { stack.peek().pose.scale(x, y, z); }

    /** last */
    public Pose m_85850_() { return stack.peek(); }

    /**
     * Only the pose matrix has an accessor here; Minecraft's Pose also offers normal().
     */
    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        /** pose */
        public Matrix4f m_252922_() { return pose; }
    }
}
