// Stand-in for Minecraft's MinecraftClient.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public class_746 field_1724;
    public Object field_1755;
    public class_638 field_1687;
    public class_636 field_1761;
    public class_329 field_1705;
    private final class_1041 window = new class_1041();

    public static class_310 method_1551() { return INSTANCE; }
    public class_1041 method_22683() { return window; }
    /**
     * Always the player; the game can follow another camera entity.
     */
    public class_1297 method_1560() { return field_1724; }
}
