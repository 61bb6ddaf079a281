// Stand-in for Litematica's RayTraceUtils: steps block by block along the entity's view through both worlds.
package fi.dy.masa.litematica.util;

import fi.dy.masa.litematica.world.SchematicWorldHandler;
import fi.dy.masa.litematica.world.WorldSchematic;
import net.minecraft.*;

public class RayTraceUtils {
    /**
     * Treats every non-air block as a full cube and casts from the entity's x, y and z; Litematica
     * traces real block shapes from the camera position.
     */
    public static RayTraceWrapper getGenericTrace(class_1937 world, class_1297 entity, double range, boolean fluids, boolean vanilla, boolean schematic) {
        double yaw = Math.toRadians(entity.yaw), pitch = Math.toRadians(entity.pitch);
        double[] from = {entity.x, entity.y, entity.z};
        double[] dir = {-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch)};
        int[] cell = new int[3];
        double[] next = new double[3]; // how far along the ray the next cell on each axis begins
        for (int i = 0; i < 3; i++) {
            cell[i] = (int) Math.floor(from[i]);
            next[i] = dir[i] == 0 ? Double.POSITIVE_INFINITY : (dir[i] > 0 ? cell[i] + 1 - from[i] : from[i] - cell[i]) / Math.abs(dir[i]);
        }
        WorldSchematic schematicWorld = SchematicWorldHandler.getSchematicWorld();
        while (true) {
            int a = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            double t = next[a];
            if (t > range) return new RayTraceWrapper(RayTraceWrapper.HitType.MISS, null);
            cell[a] += dir[a] > 0 ? 1 : -1;
            next[a] += 1 / Math.abs(dir[a]);
            class_2338 pos = new class_2338(cell[0], cell[1], cell[2]);
            boolean vanillaBlock = !world.method_8320(pos).method_26215();
            if (!vanillaBlock && (schematicWorld == null || schematicWorld.method_8320(pos).method_26215())) continue;
            // the face the ray entered: west, down or north when going towards +X, +Y or +Z
            class_2350 side = class_2350.values()[new int[] {4, 0, 2}[a] + (dir[a] > 0 ? 0 : 1)];
            class_243 hit = new class_243(from[0] + dir[0] * t, from[1] + dir[1] * t, from[2] + dir[2] * t);
            return new RayTraceWrapper(vanillaBlock ? RayTraceWrapper.HitType.VANILLA_BLOCK
                    : RayTraceWrapper.HitType.SCHEMATIC_BLOCK, new class_3965(hit, side, pos, false));
        }
    }

    public record RayTraceWrapper(HitType getHitType, class_3965 getBlockHitResult) {
        public enum HitType { MISS, VANILLA_BLOCK, SCHEMATIC_BLOCK }
    }
}
