// Stand-in for Minecraft's PlayerInventory.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    public final class_1799[] main = new class_1799[36]; // host
    public final class_1657 field_7546;

    public class_1661(class_1657 player) {
        field_7546 = player;
        Arrays.fill(main, class_1799.EMPTY);
    }

    /**
     * Reads main slots only, unlike the game's getter.
     */
    public class_1799 method_5438(int slot) { return main[slot]; }
}
