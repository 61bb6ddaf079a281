// Stand-in for Minecraft's InGameHud.
package net.minecraft;

import net.fabricmc.loader.api.FabricLoader;

public class class_329 {
    /**
     * Prints at once; the game shows it for several ticks.
     */
    public void method_1758(class_2561 message, boolean tinted) {
        FabricLoader.getInstance().inject("net/minecraft/class_329.method_1758", message, tinted);
        message.print("overlay");
    }
}
