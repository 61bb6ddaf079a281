/*
 * On each call, looks for a schematic block the player is aiming at whose real-world position is
 * still empty. If the player carries none of the item it needs, it asks the server market for it.
 * Litematica supplies the ray trace, the schematic world and the required item, while MarketCache
 * decides whether the material is listed at all. When it is listed, a chat command naming the
 * material goes to the server; otherwise only a grey-prefixed local message is shown.
 */
package com.prilator.opmatica.client.easymarket;

import fi.dy.masa.litematica.materials.MaterialCache;
import fi.dy.masa.litematica.util.RayTraceUtils;
import fi.dy.masa.litematica.world.SchematicWorldHandler;
import fi.dy.masa.litematica.world.WorldSchematic;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public final class EasyPlaceMarket {

    /**
     * Read on every tick call and written through setEnabled, which ConfigManager reaches by
     * reflection.
     */
    private static volatile boolean enabled = true;

    public static boolean isEnabled()              { return enabled; }
    public static void    setEnabled(boolean v)    { enabled = v; }

    private static void sendDebug(class_310 client, String msg) {
        // With no player present the message is simply dropped.
        if (client.field_1724 != null) {
            client.field_1724.method_7353(
                    class_2561.method_43470("\u00A77[OPMATICA] \u00A7f" + msg), false
            );
        }
    }

    public static void onEasyPlaceTick(class_310 mc) {
        if (!enabled) return;
        if (mc.field_1724 == null || mc.field_1687 == null) return;

        // The trace distance is the player's own reach value, so targets further away are never
        // considered.
        double reach = mc.field_1724.method_55754();

        RayTraceUtils.RayTraceWrapper traceWrapper = RayTraceUtils.getGenericTrace(
                mc.field_1687, mc.method_1560(), reach,
                true,
                true,
                true
        );

        if (traceWrapper == null) return;
        // Only a hit on a schematic block goes on; a miss or any other hit type ends the call.
        if (traceWrapper.getHitType() != RayTraceUtils.RayTraceWrapper.HitType.SCHEMATIC_BLOCK) return;

        class_2338 pos = traceWrapper.getBlockHitResult().method_17777();

        assert class_310.method_1551().field_1687 != null;
        class_2680 realState = class_310.method_1551().field_1687.method_8320(pos);
        // Goes on only where the real world is still empty at that position, since a filled spot
        // needs nothing placed.
        if (!realState.method_26215()) return;

        WorldSchematic schematicWorld = SchematicWorldHandler.getSchematicWorld();
        if (schematicWorld == null) return;

        class_2680 schematicState = schematicWorld.method_8320(pos);
        if (schematicState.method_26215()) return;

        // Turns the schematic state into the item needed to build it; an empty stack means no item
        // can place it, and the call ends.
        class_1799 required = MaterialCache.getInstance().getRequiredBuildItemForState(schematicState);
        if (required.method_7960()) return;

        class_1792 requiredItem = required.method_7909();

        if (!playerHasItem(mc.field_1724, requiredItem)) {
            // An item string such as minecraft:oak_planks becomes OAK_PLANKS, the upper-cased form
            // MarketCache keys use.
            String name = toMaterialName(requiredItem.toString());
            // Before the first successful fetch, or for a name the market list lacks, no command
            // is sent.
            if (!MarketCache.isReady() || !MarketCache.hasMaterial(name)) {
                sendDebug(mc, name + " not on market or cache not ready.");
                return;
            }
            sendMarketSearch(mc, name);
        }
    }

    // Checks the 36 main inventory slots and the offhand
    private static boolean playerHasItem(class_746 player, class_1792 item) {
        for (int slot = 0; slot < 36; slot++) {
            class_1799 slotStack = player.method_31548().method_5438(slot);
            // Matches on item type only, so any count or stack data is enough to count as having
            // it.
            if (slotStack.method_31574(item)) return true;
        }

        class_1799 offhand = player.method_31548().field_7546.method_6079();
        return offhand.method_31574(item);
    }

    /**
     * Drops everything up to the first colon, and upper-cases with the root locale so the result
     * doesn't depend on the user's language; a string without a colon is only upper-cased.
     */
    private static String toMaterialName(String blockId) {
        int colon = blockId.indexOf(':');
        String name = colon >= 0 ? blockId.substring(colon + 1) : blockId;
        return name.toUpperCase(Locale.ROOT);
    }

    private static void sendMarketSearch(class_310 client, String material) {
        // Goes to the server as a chat command, not through the market API.
        client.field_1724.field_3944.method_45730("markt search " + material);
    }

    private EasyPlaceMarket() {}
}
