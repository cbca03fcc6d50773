// Stand-in for Mojang's Axis: rotations about a unit axis as JOML quaternions.
package com.mojang.math;

import org.joml.Quaternionf;

public interface Axis {
    /** ZP: the positive Z axis */
    Axis f_252403_ = radians -> new Quaternionf().rotationZ(radians);

    Quaternionf rotation(float radians);

    /** rotationDegrees */
    default Quaternionf m_252977_(float degrees) { return rotation((float) Math.toRadians(degrees)); }
}
