// Stand-in for Minecraft's World: the blocks that were set, air elsewhere.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1937 {
    private static final class_2680 AIR = new class_2680(class_1792.of("minecraft:air"));
    public final Map<class_2338, class_2680> blocks = new HashMap<>(); // host

    public class_2680 method_8320(class_2338 pos) { return blocks.getOrDefault(pos, AIR); }
}
