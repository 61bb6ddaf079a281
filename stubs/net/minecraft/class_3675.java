// Stand-in for Minecraft's InputUtil.
package net.minecraft;

public class class_3675 {
    /**
     * Parses numeric codes only; the game's looks up key names.
     */
    public static class_306 method_15981(String translationKey) {
        String[] parts = translationKey.split("\\.");
        return new class_306(parts[1].equals("mouse") ? class_307.field_1672 : class_307.field_1668, Integer.parseInt(parts[2]));
    }

    public static boolean method_15987(class_1041 window, int code) { return window.held.contains(code); }

    public enum class_307 { field_1668, field_1672 }

    public record class_306(class_307 type, int code) {
        public class_307 method_1442() { return type; }
        public int method_1444() { return code; }
    }
}
