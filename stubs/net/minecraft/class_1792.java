// Stand-in for Minecraft's Item: one instance per id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1792 {
    private static final Map<String, class_1792> ITEMS = new HashMap<>();
    private final String id;

    private class_1792(String id) { this.id = id; }

    public static class_1792 of(String id) { return ITEMS.computeIfAbsent(id, class_1792::new); } // host

    @Override
    public String toString() { return id; }
}
