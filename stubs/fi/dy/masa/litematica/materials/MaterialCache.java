// Stand-in for Litematica's MaterialCache.
package fi.dy.masa.litematica.materials;

import net.minecraft.class_1799;
import net.minecraft.class_2680;

public class MaterialCache {
    private static final MaterialCache INSTANCE = new MaterialCache();

    public static MaterialCache getInstance() { return INSTANCE; }

    /**
     * Takes the state's own item, without Litematica's special cases and cache.
     */
    public class_1799 getRequiredBuildItemForState(class_2680 state) { return new class_1799(state.item()); }
}
