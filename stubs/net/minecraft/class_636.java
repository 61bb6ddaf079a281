// Stand-in for Minecraft's ClientPlayerInteractionManager: prints the block use that would go to the server.
package net.minecraft;

public class class_636 {
    /**
     * Always SUCCESS here; Minecraft's result depends on the block and item.
     */
    public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hit) {
        class_2338 pos = hit.method_17777();
        System.out.println("[server] use " + pos.x() + " " + pos.y() + " " + pos.z() + " " + hit.method_17780().id);
        return class_1269.SUCCESS;
    }
}
