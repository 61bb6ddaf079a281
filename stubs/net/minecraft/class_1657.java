// Stand-in for Minecraft's PlayerEntity.
package net.minecraft;

public class class_1657 extends class_1297 {
    private final class_1661 inventory = new class_1661(this);
    public class_1799 offhand = class_1799.EMPTY; // host

    public void method_7353(class_2561 message, boolean overlay) { message.print(overlay ? "overlay" : "chat"); }
    public class_1661 method_31548() { return inventory; }
    /**
     * A fixed 4.5 reach; the game reads an attribute.
     */
    public double method_55754() { return 4.5; }
    public class_1799 method_6079() { return offhand; }
}
