/*
 * Holds the client's spraying settings in static fields and acts on them while the spray key is
 * held. toggleSprayMode, cycleSpraySize, cyclePaintColor and setPaintColor each change one setting
 * and report it through send. onSprayKeyHeld traces the view and spreads a square around the hit
 * block. It then sends one use for each block that passes the colour checks, and both checks go
 * through colorOf.
 */
package com.prilator.opmatica.client.spraycan;

import fi.dy.masa.litematica.materials.MaterialCache;
import fi.dy.masa.litematica.util.RayTraceUtils;
import fi.dy.masa.litematica.world.SchematicWorldHandler;
import fi.dy.masa.litematica.world.WorldSchematic;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3965;

@Environment(EnvType.CLIENT)
public final class SprayCanHandler {

    public enum SprayMode {
        SCHEMATIC("Schematic"), FREE("Free");

        public final String label;

        SprayMode(String label) { this.label = label; }
    }

    /**
     * The ordinal is the square's reach on each side of the aimed block: 0, 1 or 2.
     */
    public enum SpraySize {
        ONE_BY_ONE("1x1"), THREE_BY_THREE("3x3"), FIVE_BY_FIVE("5x5");

        public final String label;

        SpraySize(String label) { this.label = label; }
    }

    /**
     * The sixteen dye colours, in the game's order; cyclePaintColor wraps around at both ends.
     */
    public static final List<String> COLOR_LIST = List.of(
            "white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
            "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"
    );

    /**
     * ConfigManager writes the last three by reflection under these names.
     */
    private static volatile boolean enabled = true;
    private static SprayMode sprayMode = SprayMode.SCHEMATIC;
    private static SpraySize spraySize = SpraySize.ONE_BY_ONE;
    private static String paintColor = "white";

    public static boolean   isEnabled()              { return enabled; }
    public static void      setEnabled(boolean v)    { enabled = v; }
    public static SprayMode getSprayMode()           { return sprayMode; }
    public static SpraySize getSpraySize()           { return spraySize; }
    public static String    getPaintColor()          { return paintColor; }

    /**
     * Sends nothing while field_1724 is null, so settings can still change before a player exists.
     */
    private static void send(class_310 client, String msg) {
        if (client.field_1724 != null) {
            client.field_1724.method_7353(
                    class_2561.method_43470("\u00a7c\u00a7lOPMATICA\u00a78 \u00bb \u00a7b" + msg), false
            );
        }
    }

    public static void toggleSprayMode(class_310 client) {
        sprayMode = sprayMode == SprayMode.SCHEMATIC ? SprayMode.FREE : SprayMode.SCHEMATIC;
        send(client, "Spray mode: \u00a7f" + sprayMode.label);
    }

    public static void cycleSpraySize(class_310 client) {
        // From FIVE_BY_FIVE, ordinal 2, (2 + 1) % 3 gives 0, so the size wraps to ONE_BY_ONE.
        spraySize = SpraySize.values()[(spraySize.ordinal() + 1) % SpraySize.values().length];
        send(client, "Spray size: \u00a7f" + spraySize.label);
    }

    public static void cyclePaintColor(class_310 client, boolean forward) {
        // floorMod keeps the index in 0..15 at both ends: from white, index 0, going back gives -1
        // and then 15, black. A colour missing from the list has index -1, so forward gives white,
        // and backward gives -2, which becomes 14, red.
        int index = COLOR_LIST.indexOf(paintColor) + (forward ? 1 : -1);
        paintColor = COLOR_LIST.get(Math.floorMod(index, COLOR_LIST.size()));
        send(client, "Paint color: \u00a7f" + paintColor);
    }

    /**
     * Returns false, changing nothing, for a name that is not in COLOR_LIST.
     */
    public static boolean setPaintColor(class_310 client, String name) {
        // The match is exact and case-sensitive, so "Red" is refused and nothing is sent.
        if (!COLOR_LIST.contains(name)) return false;
        paintColor = name;
        send(client, "Paint color: \u00a7f" + paintColor);
        return true;
    }

    /**
     * Uses the held spray can on each block of the aimed square, in the plane of the hit face,
     * that is not air and not yet in the paint colour; in SCHEMATIC mode only where the
     * schematic's block there has the paint colour.
     */
    public static void onSprayKeyHeld(class_310 client) {
        // Nothing happens while disabled or before a player and a world exist; the trace and the
        // block reads below need both.
        if (!enabled) return;
        if (client.field_1724 == null || client.field_1687 == null) return;

        RayTraceUtils.RayTraceWrapper trace = RayTraceUtils.getGenericTrace(
                client.field_1687, client.method_1560(), client.field_1724.method_55754(),
                true,
                true,
                true
        );
        if (trace == null || trace.getHitType() == RayTraceUtils.RayTraceWrapper.HitType.MISS) return;

        class_2338 center = trace.getBlockHitResult().method_17777();
        class_2350 side = trace.getBlockHitResult().method_17780();
        class_2350.class_2351 axis = side.method_10166();
        WorldSchematic schematicWorld = SchematicWorldHandler.getSchematicWorld();
        // THREE_BY_THREE has ordinal 1, so a and b each run from -1 to 1, and up to nine blocks
        // are tried.
        int reach = spraySize.ordinal();

        for (int a = -reach; a <= reach; a++) {
            for (int b = -reach; b <= reach; b++) {
                // Each branch holds one coordinate at the hit block's value and spreads a and b
                // over the other two; the last branch, which holds Y, takes any axis the first two
                // did not match.
                class_2338 pos = axis == class_2350.class_2351.field_11051 ? center.method_10069(a, b, 0)
                        : axis == class_2350.class_2351.field_11048 ? center.method_10069(0, a, b)
                        : center.method_10069(a, 0, b);

                class_2680 state = client.field_1687.method_8320(pos);
                // colorOf gives null for an item with no colour prefix, and null never equals
                // paintColor, so stone is still sprayed.
                if (state.method_26215() || paintColor.equals(colorOf(state))) continue;
                // Without a schematic world nothing is sprayed in this mode, and a block whose
                // schematic counterpart is uncoloured or another colour is skipped.
                if (sprayMode == SprayMode.SCHEMATIC && (schematicWorld == null
                        || !paintColor.equals(colorOf(schematicWorld.method_8320(pos))))) continue;

                // The hit is built on pos itself with the traced side, so each block is used
                // through the aimed face; every call repeats this until the world block shows the
                // colour.
                client.field_1761.method_2896(client.field_1724, class_1268.field_5808,
                        new class_3965(class_243.method_24953(pos), side, pos, false));
            }
        }
    }

    /**
     * Example: minecraft:light_blue_concrete gives "light_blue"; an item without a colour prefix,
     * such as stone, gives null.
     */
    private static String colorOf(class_2680 state) {
        // The id's text is namespace:path, and only what follows the first colon is kept; with no
        // colon, indexOf gives -1 and the whole text stays.
        String id = MaterialCache.getInstance().getRequiredBuildItemForState(state).method_7909().toString();
        String name = id.substring(id.indexOf(':') + 1);
        for (String color : COLOR_LIST) {
            // The underscore stops a name that merely begins with a colour word: redstone starts
            // with red but not with red_.
            if (name.startsWith(color + "_")) return color;
        }
        return null;
    }

    private SprayCanHandler() {}
}
