/*
 * The static block runs once, on first use of Game: it serves the market from the two volatile
 * fields, removes the saved config and starts the client, which must write the config again. play
 * drives the client line by line, and await waits on it.
 */
package com.prilator.opmatica;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import fi.dy.masa.litematica.world.SchematicWorldHandler;
import net.minecraft.client.main.Main;

import static org.junit.jupiter.api.Assertions.*;

/** Starts the stand-in client once, its market pointed at this test's server, and plays typed lines. */
final class Game {
    static final Path CONFIG = Path.of("config", "opmatica.json");
    static volatile int marketStatus = 500;
    static volatile String marketBody = "[]";

    static {
        try {
            Main.serveMarket(() -> marketStatus, () -> marketBody);
            Files.deleteIfExists(CONFIG);
            Main.start();
            assertTrue(Files.exists(CONFIG));
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Clears both worlds, plays the lines and returns what the game printed. */
    static String play(String... lines) throws Exception {
        // Only the two worlds' blocks are cleared; inventory and settings carry over between
        // calls.
        Main.CLIENT.field_1687.blocks.clear();
        SchematicWorldHandler.world.blocks.clear();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            for (String line : lines) Main.run(line);
        } finally {
            System.setOut(out);
        }
        return printed.toString("UTF-8");
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about ten seconds, then asserts once more so that a
        // timeout fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    private Game() {}
}
