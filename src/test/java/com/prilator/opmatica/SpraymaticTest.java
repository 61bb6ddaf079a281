/*
 * Tests SprayCanHandler's commands, keys, spraying and saved config through Game.play, reading
 * chat lines and "[server] use" lines from the printed output. No test order is set and the
 * settings are shared statics, so a test that depends on mode or size first calls set. saved reads
 * one key of the sprayCanHandler object in the config file, which must already be written when the
 * command returns.
 */
package com.prilator.opmatica;

import com.google.gson.JsonParser;
import com.prilator.opmatica.client.config.ConfigManager;
import com.prilator.opmatica.client.spraycan.SprayCanHandler;
import com.prilator.opmatica.client.spraycan.SprayCanHandler.SprayMode;
import com.prilator.opmatica.client.spraycan.SprayCanHandler.SpraySize;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SpraymaticTest {
    private static final String CHAT = "[chat] OPMATICA » ";

    @Test
    void startRegistersTheKeysAndTheCommand() throws Exception {
        assertEquals("[suggest] opmatica\n", Game.play("suggest /op"));
        // The key codes are compared as character values, in the order the keys were registered.
        assertEquals(List.of((int) 'V', (int) 'G', (int) ']', (int) '['), KeyBindingHelper.KEYS.stream().map(key -> key.code).toList());
        KeyBindingHelper.KEYS.forEach(key -> assertEquals(class_2960.method_60655("opmatica", "general"), key.category.id()));
    }

    @Test
    void settingsAreSavedAtOnceAndReadBackAtStart() throws Exception {
        // cyan is index 9, so ] moves forward to purple; the tick lets the pressed key take
        // effect.
        Game.play("/opmatica spraymatic color cyan", "press ]", "tick");
        assertEquals("purple", saved("paintColor"));
        SprayMode mode = SprayCanHandler.getSprayMode();
        Files.writeString(Game.CONFIG, "{\"sprayCanHandler\": {\"enabled\": false, \"sprayMode\": \"SIDEWAYS\", \"spraySize\": \"FIVE_BY_FIVE\"}}");
        ConfigManager.load();
        // After load, enabled and size come from the file, the unknown SIDEWAYS leaves the mode
        // unchanged, and paintColor, absent from the file, becomes white.
        assertEquals(List.of(false, mode, SpraySize.FIVE_BY_FIVE, "white"), List.of(SprayCanHandler.isEnabled(),
                SprayCanHandler.getSprayMode(), SprayCanHandler.getSpraySize(), SprayCanHandler.getPaintColor()));
    }

    @Test
    void toggleSwitchesSprayingOffAndOn() throws Exception {
        set(SprayMode.FREE, SpraySize.ONE_BY_ONE);
        // While spraying is disabled, holding v over wool gives no use line, so only the disable
        // message is printed.
        assertEquals(CHAT + "Spraymatic disabled.\n", Game.play("/opmatica spraymatic toggle",
                "block 0 0 0 minecraft:white_wool", "look 0.5 0.5 -3 0 0", "hold v", "tick", "release v"));
        assertEquals("false", saved("enabled"));
        assertEquals(CHAT + "Spraymatic enabled.\n", Game.play("/opmatica spraymatic toggle"));
    }

    @Test
    void modeCommandAndKeyGSwitchTheMode() throws Exception {
        set(SprayMode.SCHEMATIC, SpraySize.ONE_BY_ONE);
        assertEquals(CHAT + "Spray mode: Free\n", Game.play("/opmatica spraymatic mode"));
        assertEquals("FREE", saved("sprayMode"));
        assertEquals(CHAT + "Spray mode: Schematic\n", Game.play("press g", "tick"));
        assertEquals("SCHEMATIC", saved("sprayMode"));
    }

    @Test
    void colorIsSetByNameAndCycledByTheKeys() throws Exception {
        // These are all the colours starting with li, in COLOR_LIST order.
        assertEquals("[suggest] light_blue lime light_gray\n", Game.play("suggest /opmatica spraymatic color li"));
        // From black, ] wraps forward to white, and the [ below wraps back to black.
        assertEquals(CHAT + "Paint color: black\n" + CHAT + "Paint color: white\n",
                Game.play("/opmatica spraymatic color black", "press ]", "tick"));
        assertEquals(CHAT + "Paint color: black\n", Game.play("press [", "tick"));
        String before = Files.readString(Game.CONFIG);
        assertEquals(CHAT + "Unknown color: Red\n", Game.play("/opmatica spraymatic color Red"));
        // The refused name changes neither the colour nor the config file.
        assertEquals(List.of("black", before), List.of(SprayCanHandler.getPaintColor(), Files.readString(Game.CONFIG)));
    }

    @Test
    void holdingVSpraysTheSquareInThePlaneOfTheAimedFaceEachTick() throws Exception {
        set(SprayMode.FREE, SpraySize.THREE_BY_THREE);
        // each face: where the player looks from, the face hit, and the blocks in its plane
        for (String[] face : new String[][] {{"0.5 0.5 -3 0 0", "north", "%d %d 0"},
                {"-3 0.5 0.5 -90 0", "west", "0 %d %d"}, {"0.5 3 0.5 0 90", "up", "%d 0 %d"}}) {
            // Fills a 5x5 square of white wool in the face's plane; with reach 1, only the inner
            // nine are expected, each used through the face hit.
            List<String> lines = new ArrayList<>(), expected = new ArrayList<>();
            for (int a = -2; a <= 2; a++) {
                for (int b = -2; b <= 2; b++) {
                    lines.add("block " + face[2].formatted(a, b) + " minecraft:white_wool");
                    if (Math.abs(a) <= 1 && Math.abs(b) <= 1) expected.add("use " + face[2].formatted(a, b) + " " + face[1]);
                }
            }
            // Two held ticks give two rounds of uses; the tick after release must add none.
            lines.addAll(List.of("look " + face[0], "hold v", "tick 2", "release v", "tick"));
            // One copy of the nine per held tick, since the wool never turns red.
            expected.addAll(expected);
            assertEquals(expected.stream().sorted().toList(), uses(Game.play(lines.toArray(String[]::new))));
        }
    }

    @Test
    void onlyBlocksThatShouldGetThePaintAreSprayed() throws Exception {
        // With red paint, FREE mode sprays the white wool, the light blue wool and the stone,
        // which has no colour, but not the red concrete. SCHEMATIC mode keeps only 0 0 0: the red
        // schematic block at 1 0 0 is already red in the world, 0 1 0 is blue in the schematic,
        // and -1 0 0 has no schematic block.
        String[] scene = {"block -1 0 0 minecraft:white_wool", "block 0 0 0 minecraft:light_blue_wool",
                "block 1 0 0 minecraft:red_concrete", "block 0 1 0 minecraft:stone", "schematic 0 0 0 minecraft:red_wool",
                "schematic 1 0 0 minecraft:red_wool", "schematic 0 1 0 minecraft:blue_wool", "look 0.5 0.5 -3 0 0", "hold v", "tick", "release v"};
        set(SprayMode.FREE, SpraySize.THREE_BY_THREE);
        assertEquals(List.of("use -1 0 0 north", "use 0 0 0 north", "use 0 1 0 north"), uses(Game.play(scene)));
        set(SprayMode.SCHEMATIC, SpraySize.THREE_BY_THREE);
        assertEquals(List.of("use 0 0 0 north"), uses(Game.play(scene)));
    }

    @Test
    void statusShowsTheSettings() throws Exception {
        set(SprayMode.FREE, SpraySize.FIVE_BY_FIVE);
        assertEquals(CHAT + "enabled=true  size=5x5  mode=Free  color=red\n", Game.play("/opmatica spraymatic status"));
    }

    @Test
    void sizeCommandCyclesTheSize() throws Exception {
        set(SprayMode.FREE, SpraySize.THREE_BY_THREE);
        // From 3x3, the first call gives 5x5 and the second wraps to 1x1.
        assertEquals(CHAT + "Spray size: 5x5\n" + CHAT + "Spray size: 1x1\n", Game.play("/opmatica spraymatic size", "/opmatica spraymatic size"));
        assertEquals("ONE_BY_ONE", saved("spraySize"));
    }

    /**
     * Also sets the paint to red, which the status and spraying tests expect; set runs outside
     * play, so its messages are not in any captured output.
     */
    private static void set(SprayMode mode, SpraySize size) {
        SprayCanHandler.setEnabled(true);
        SprayCanHandler.setPaintColor(Main.CLIENT, "red");
        while (SprayCanHandler.getSprayMode() != mode) SprayCanHandler.toggleSprayMode(Main.CLIENT);
        while (SprayCanHandler.getSpraySize() != size) SprayCanHandler.cycleSpraySize(Main.CLIENT);
    }

    /**
     * Read as a string, so a boolean comes back as "false".
     */
    private static String saved(String key) throws Exception {
        return JsonParser.parseString(Files.readString(Game.CONFIG)).getAsJsonObject().getAsJsonObject("sprayCanHandler").get(key).getAsString();
    }

    /**
     * substring(9) drops the "[server] " tag, and sorting makes the comparison independent of
     * order.
     */
    private static List<String> uses(String printed) {
        return printed.lines().filter(line -> line.startsWith("[server] use ")).map(line -> line.substring(9)).sorted().toList();
    }
}
