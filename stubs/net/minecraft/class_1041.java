// Stand-in for Minecraft's Window, with a stand-in keyboard.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_1041 {
    public final Set<Integer> held = new HashSet<>(); // host: the keys held down

    /**
     * This is always 0 here; Minecraft returns the GLFW window handle.
     */
    public long method_4490() { return 0L; }
}
