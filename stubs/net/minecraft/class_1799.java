// Stand-in for Minecraft's ItemStack.
package net.minecraft;

public class class_1799 {
    public static final class_1799 EMPTY = new class_1799(class_1792.of("minecraft:air")); // host
    private final class_1792 item;

    public class_1799(class_1792 item) { this.item = item; }

    /**
     * Emptiness ignores any count, which the game also checks.
     */
    public boolean method_7960() { return item == EMPTY.item; }
    public class_1792 method_7909() { return item; }
    public boolean method_31574(class_1792 other) { return item == other; }
}
