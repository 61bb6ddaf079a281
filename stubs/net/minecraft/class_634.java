// Stand-in for Minecraft's ClientPlayNetworkHandler: prints what would go to the server.
package net.minecraft;

public class class_634 {
    public void method_45730(String command) { System.out.println("[server] /" + command); }
}
