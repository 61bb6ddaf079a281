// Stand-in for Minecraft's Entity.
package net.minecraft;

public class class_1297 {
    // host: eye position, and view direction in degrees (yaw 0 faces +Z, pitch 90 faces down)
    public double x, y, z;
    public float yaw, pitch;
}
