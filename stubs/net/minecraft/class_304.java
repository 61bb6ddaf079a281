// Stand-in for Minecraft's KeyBinding.
package net.minecraft;

public class class_304 {
    public final class_3675.class_307 type;
    public final int code;
    public final class_11900 category;
    public int presses; // host: presses not yet used up

    public class_304(String id, class_3675.class_307 type, int code, class_11900 category) {
        this.type = type;
        this.code = code;
        this.category = category;
    }

    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }

    /**
     * Gives the numeric code where the game gives a key name, as in key.keyboard.g.
     */
    public String method_1428() { return "key." + (type == class_3675.class_307.field_1672 ? "mouse." : "keyboard.") + code; }

    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) { return new class_11900(id); }
    }
}
