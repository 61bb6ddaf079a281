package com.prilator.opmatica.client;

import com.prilator.opmatica.client.commands.OPMaticaCommands;
import com.prilator.opmatica.client.config.ConfigManager;
import com.prilator.opmatica.client.easymarket.MarketCache;
import com.prilator.opmatica.client.spraycan.SprayCanHandler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_1041;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/**
 * Client entry point.
 */
@Environment(EnvType.CLIENT)
public class OPMaticaClient implements ClientModInitializer {

    // Single shared executor for the entire mod, with two threads.
    // Daemon threads so they don't keep the JVM alive on exit.
    public static final ScheduledExecutorService EXECUTOR =
            Executors.newScheduledThreadPool(2, new NamedThreadFactory("OPMatica"));

    /**
     * Returns the same instance as EXECUTOR.
     */
    public static ScheduledExecutorService getExecutor() { return EXECUTOR; }

    /**
     * Instance field, so it is set at construction, before onInitializeClient uses it for every
     * binding below.
     */
    class_304.class_11900 category = class_304.class_11900.method_74698(class_2960.method_60655("opmatica", "general"));

    /**
     * These stay null until onInitializeClient runs; onEndTick is registered after them, so it
     * never sees null.
     */
    public static class_304 SPRAY_KEY;
    public static class_304 MODE_KEY;
    public static class_304 COLOR_NEXT_KEY;
    public static class_304 COLOR_PREV_KEY;

    @Override
    public void onInitializeClient() {
        // Load persistent config before anything else reads per-feature flags.
        ConfigManager.load();

        // V      : held to spray
        // G      : toggle spray mode
        // [ / ]  : cycle color backward / forward
        SPRAY_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.opmatica.spray",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_V,
                category
        ));
        MODE_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.opmatica.mode",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_G,
                category
        ));
        COLOR_NEXT_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.opmatica.color_next",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_RIGHT_BRACKET,
                category
        ));
        COLOR_PREV_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.opmatica.color_prev",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_LEFT_BRACKET,
                category
        ));

        // Register client-side chat commands
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                OPMaticaCommands.register(dispatcher)
        );

        // Start the EasyMarket cache - safe to call now that EXECUTOR exists.
        MarketCache.start(EXECUTOR);

        // Drives Spraymatic key handling (held-key spray, mode toggle, color cycling).
        ClientTickEvents.END_CLIENT_TICK.register(this::onEndTick);

        // Stop the market cache and shut down the shared executor on JVM exit,
        // waiting briefly for in-flight tasks before forcing termination.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            // The cache is stopped first, while the executor still accepts work.
            MarketCache.stop();
            EXECUTOR.shutdown();
            try {
                // Waits at most 5 seconds for running tasks, then shutdownNow interrupts whatever
                // is left.
                if (!EXECUTOR.awaitTermination(5, TimeUnit.SECONDS)) {
                    EXECUTOR.shutdownNow();
                }
            } catch (InterruptedException e) {
                // If the hook thread is interrupted while waiting, termination is forced at once.
                EXECUTOR.shutdownNow();
            }
        }, "OPMatica-shutdown"));
    }

    private void onEndTick(class_310 client) {
        if (client.field_1724 == null || client.field_1755 != null) return;

        class_1041 handle = client.method_22683();

        // Checked directly every tick rather than through method_1436, so spraying repeats each
        // tick while the key stays down.
        if (isKeyDown(handle, SPRAY_KEY)) {
            SprayCanHandler.onSprayKeyHeld(client);
        }

        // Each loop calls the action once per true result of method_1436 before moving on.
        while (MODE_KEY.method_1436()) { SprayCanHandler.toggleSprayMode(client); ConfigManager.save(); }
        while (COLOR_NEXT_KEY.method_1436()) { SprayCanHandler.cyclePaintColor(client, true); ConfigManager.save(); }
        while (COLOR_PREV_KEY.method_1436()) { SprayCanHandler.cyclePaintColor(client, false); ConfigManager.save(); }
    }

    /**
     * Returns true if the given binding is currently held.
     * Works for both keyboard keys and mouse buttons.
     */
    private static boolean isKeyDown(class_1041 handle, class_304 binding) {
        // Binding translation keys map back to a key object, so bindings the user rebinds are
        // still honoured.
        class_3675.class_306 key = class_3675.method_15981(binding.method_1428());
        return switch (key.method_1442()) {
            // field_1668 is the same type the bindings are registered with.
            case field_1668 -> class_3675.method_15987(handle, key.method_1444());
            // A binding moved to a mouse button is polled through GLFW.
            case field_1672 -> GLFW.glfwGetMouseButton(handle.method_4490(), key.method_1444()) == GLFW.GLFW_PRESS;
            // Any other input type is reported as not held.
            default     -> false;
        };
    }

    /**
     * Named-thread factory - daemon threads, per-instance counter.
     */
    @Environment(EnvType.CLIENT)
    private static final class NamedThreadFactory implements ThreadFactory {
        private final String base;
        /**
         * Starts at 1, so threads are named OPMatica-Worker-1, OPMatica-Worker-2.
         */
        private final AtomicInteger n =
                new AtomicInteger(1);
        NamedThreadFactory(String base) { this.base = base; }
        @Override public Thread newThread(Runnable r) {
            Thread t = new Thread(r, base + "-Worker-" + n.getAndIncrement());
            // Daemon threads do not block JVM exit; the shutdown hook still asks them to finish.
            t.setDaemon(true);
            return t;
        }
    }
}
