// Stand-in for Minecraft's client: loads the mod through the stand-in FabricLoader, then plays the actions read from standard input.
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.sun.net.httpserver.HttpServer;
import fi.dy.masa.litematica.world.SchematicWorldHandler;
import fi.dy.masa.litematica.world.WorldSchematic;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.IntSupplier;
import java.util.function.Supplier;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;

public final class Main {
    public static final class_310 CLIENT = class_310.method_1551();
    private static final CommandDispatcher<FabricClientCommandSource> COMMANDS = new CommandDispatcher<>();
    private static final FabricClientCommandSource SOURCE = new FabricClientCommandSource();

    public static void main(String[] args) throws Exception {
        HttpServer market = null;
        if (System.getProperty("opmatica.marketUrl") == null) {
            String items = Files.readString(Path.of("stubs", "market.json"));
            market = serveMarket(() -> 200, () -> items);
        }
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) run(line.trim());
        if (market != null) market.stop(0);
        System.exit(0);
    }

    // host: the stand-in market on this machine, which the mod's market setting is pointed at
    public static HttpServer serveMarket(IntSupplier status, Supplier<String> items) throws IOException {
        HttpServer market = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        market.createContext("/", exchange -> {
            byte[] body = items.get().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status.getAsInt(), body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        market.start();
        System.setProperty("opmatica.marketUrl", "http://127.0.0.1:" + market.getAddress().getPort() + "/");
        return market;
    }

    public static void start() throws Exception {
        CLIENT.field_1724 = new class_746();
        CLIENT.field_1687 = new class_638();
        CLIENT.field_1761 = new class_636();
        CLIENT.field_1705 = new class_329();
        SchematicWorldHandler.world = new WorldSchematic();
        FabricLoader.getInstance().load();
        ClientCommandRegistrationCallback.EVENT.invoker().register(COMMANDS, new class_7157());
    }

    public static void run(String line) throws Exception {
        String[] w = line.split(" ");
        class_746 player = CLIENT.field_1724;
        int key = w.length > 1 ? Character.toUpperCase(w[1].charAt(0)) : 0; // GLFW's code of v, g, [ or ]
        try {
            switch (w[0]) {
                case "press", "hold" -> {
                    // Counts a press on every binding with that code, mouse or keyboard alike; the
                    // game matches the key's type too.
                    KeyBindingHelper.KEYS.stream().filter(binding -> binding.code == key).forEach(binding -> binding.presses++);
                    if (w[0].equals("hold")) CLIENT.method_22683().held.add(key);
                }
                case "release" -> CLIENT.method_22683().held.remove(key);
                case "tick" -> {
                    // Runs only the end-of-tick event; a real client tick also advances the world
                    // and player.
                    for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(CLIENT);
                }
                case "block", "schematic" -> (w[0].equals("block") ? CLIENT.field_1687 : SchematicWorldHandler.world).blocks.put(
                        new class_2338(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])), new class_2680(class_1792.of(w[4])));
                case "look" -> {
                    player.x = Double.parseDouble(w[1]);
                    player.y = Double.parseDouble(w[2]);
                    player.z = Double.parseDouble(w[3]);
                    player.yaw = Float.parseFloat(w[4]);
                    player.pitch = Float.parseFloat(w[5]);
                }
                case "give" -> player.method_31548().main[Arrays.asList(player.method_31548().main).indexOf(class_1799.EMPTY)] = new class_1799(class_1792.of(w[1]));
                case "overlay" -> CLIENT.field_1705.method_1758(class_2561.method_43470(line.substring(8)), false);
                case "wait" -> Thread.sleep(Long.parseLong(w[1]));
                case "suggest" -> System.out.println("[suggest] " + String.join(" ", COMMANDS.suggest(line.substring(8).replaceFirst("^/", ""), SOURCE)));
                default -> {
                    if (line.startsWith("/")) COMMANDS.execute(line.substring(1), SOURCE);
                    else if (!line.isEmpty()) System.out.println("[error] Unknown action: " + line);
                }
            }
        } catch (CommandSyntaxException e) {
            System.out.println("[error] " + e.getMessage());
        }
    }
}
