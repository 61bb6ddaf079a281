// Stand-in for Fabric API's FabricClientCommandSource.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;
import net.minecraft.class_310;

public class FabricClientCommandSource {
    /**
     * Prints the message; Fabric's shows it in the chat HUD.
     */
    public void sendFeedback(class_2561 message) { message.print("chat"); }
    public class_310 getClient() { return class_310.method_1551(); }
}
