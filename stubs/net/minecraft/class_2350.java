// Stand-in for Minecraft's Direction.
package net.minecraft;

public enum class_2350 {
    field_11033("down", class_2351.field_11052), field_11036("up", class_2351.field_11052),
    field_11043("north", class_2351.field_11051), field_11035("south", class_2351.field_11051),
    field_11039("west", class_2351.field_11048), field_11034("east", class_2351.field_11048);

    public final String id; // host
    private final class_2351 axis;

    class_2350(String id, class_2351 axis) {
        this.id = id;
        this.axis = axis;
    }

    public class_2351 method_10166() { return axis; }

    public enum class_2351 { field_11048, field_11052, field_11051 }
}
