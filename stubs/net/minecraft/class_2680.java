// Stand-in for Minecraft's BlockState, built from its item.
package net.minecraft;

public record class_2680(class_1792 item) {
    /**
     * Only minecraft:air counts here; Minecraft also treats cave and void air as air.
     */
    public boolean method_26215() { return item == class_1799.EMPTY.method_7909(); }
}
