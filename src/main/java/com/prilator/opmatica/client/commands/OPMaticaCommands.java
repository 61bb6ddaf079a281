/*
 * Builds the client-side /opmatica command tree with two branches, spraymatic and easymarket, and
 * routes each leaf to a static handler below. Handlers read or change state held by
 * SprayCanHandler, EasyPlaceMarket and MarketCache, call ConfigManager.save() after any change so
 * it persists, and report back through chat feedback. The register method must run with the client
 * command dispatcher before any of these commands can be typed. Handlers return 1 on success and 0
 * when a color name is rejected, the market cache is not ready, or a material is not found.
 */
package com.prilator.opmatica.client.commands;

import com.prilator.opmatica.client.config.ConfigManager;
import com.prilator.opmatica.client.easymarket.EasyPlaceMarket;
import com.prilator.opmatica.client.easymarket.MarketCache;
import com.prilator.opmatica.client.spraycan.SprayCanHandler;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;

/**
 * Client-side chat commands under /opmatica.
 *
 * Commands:
 *   /opmatica spraymatic toggle       - toggle Spraymatic on/off
 *   /opmatica spraymatic status       - show Spraymatic settings
 *   /opmatica spraymatic size         - cycle spray size
 *   /opmatica spraymatic mode         - toggle spray mode
 *   /opmatica spraymatic color <name> - set paint color by name
 *   /opmatica easymarket toggle       - toggle EasyMarket on/off
 *   /opmatica easymarket status       - show EasyMarket state and cache
 *   /opmatica easymarket check <material> - check if a material is on the market
 */
@Environment(EnvType.CLIENT)
public class OPMaticaCommands {

    /**
     * Formatting an Instant needs a zone, so withZone is required; without it, format would throw
     * because an Instant has no hour or minute fields of its own.
     */
    private static final DateTimeFormatter TIME_FMT =
            DateTimeFormatter.ofPattern("HH:mm:ss").withZone(ZoneId.systemDefault());

    /**
     * Each literal or argument node is chained with then(), and only nodes with executes() run a
     * handler, so typing just "/opmatica spraymatic" or "/opmatica easymarket check" with no
     * argument does not match any handler.
     */
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(
                ClientCommandManager.literal("opmatica")
                        .then(ClientCommandManager.literal("spraymatic")
                                .then(ClientCommandManager.literal("toggle")
                                        .executes(OPMaticaCommands::cmdSprayToggle))
                                .then(ClientCommandManager.literal("status")
                                        .executes(OPMaticaCommands::cmdSprayStatus))
                                .then(ClientCommandManager.literal("size")
                                        .executes(OPMaticaCommands::cmdCycleSize))
                                .then(ClientCommandManager.literal("mode")
                                        .executes(OPMaticaCommands::cmdToggleMode))
                                .then(ClientCommandManager.literal("color")
                                        .then(ClientCommandManager.argument("name", StringArgumentType.word())
                                                .suggests((ctx, b) -> {
                                                    // Suggestions are offered from COLOR_LIST but do not
                                                    // limit input; word() accepts any single unquoted
                                                    // word, and the name is only checked later by
                                                    // setPaintColor.
                                                    SprayCanHandler.COLOR_LIST.forEach(b::suggest);
                                                    return b.buildFuture();
                                                })
                                                .executes(OPMaticaCommands::cmdSetColor)))
                        )
                        .then(ClientCommandManager.literal("easymarket")
                                .then(ClientCommandManager.literal("toggle")
                                        .executes(OPMaticaCommands::cmdMarketToggle))
                                .then(ClientCommandManager.literal("status")
                                        .executes(OPMaticaCommands::cmdMarketStatus))
                                .then(ClientCommandManager.literal("check")
                                        .then(ClientCommandManager.argument("material", StringArgumentType.word())
                                                .executes(OPMaticaCommands::cmdMarketCheck)))
                        )
        );
    }

    // -------------------------------------------------------------------------
    // Spraymatic
    // -------------------------------------------------------------------------

    private static int cmdSprayStatus(CommandContext<FabricClientCommandSource> ctx) {
        // Every message starts with the same section-sign formatted OPMATICA prefix; the status
        // line then prints each setting as key=value from SprayCanHandler's current state.
        ctx.getSource().sendFeedback(class_2561.method_43470(
                "\u00a7c\u00a7lOPMATICA\u00a78 \u00bb \u00a7b" +
                "\u00a77enabled=\u00a7f" + SprayCanHandler.isEnabled() +
                "  \u00a77size=\u00a7f" + SprayCanHandler.getSpraySize().label +
                "  \u00a77mode=\u00a7f" + SprayCanHandler.getSprayMode().label +
                "  \u00a77color=\u00a7f" + SprayCanHandler.getPaintColor()
        ));
        // Brigadier treats the returned int as the command result; 1 marks a single success.
        return 1;
    }

    private static int cmdSprayToggle(CommandContext<FabricClientCommandSource> ctx) {
        // Flips the flag by reading its current value and writing the opposite, then saves so the
        // new state survives a restart.
        boolean newState = !SprayCanHandler.isEnabled();
        SprayCanHandler.setEnabled(newState);
        ConfigManager.save();
        ctx.getSource().sendFeedback(class_2561.method_43470(
                "\u00a7c\u00a7lOPMATICA\u00a78 \u00bb \u00a7bSpraymatic "
                + (newState ? "\u00a7aenabled" : "\u00a7cdisabled") + "\u00a7r."
        ));
        return 1;
    }

    private static int cmdCycleSize(CommandContext<FabricClientCommandSource> ctx) {
        // The size and mode commands send no message of their own; they pass the client to
        // SprayCanHandler and then save the config.
        SprayCanHandler.cycleSpraySize(ctx.getSource().getClient());
        ConfigManager.save();
        return 1;
    }

    private static int cmdToggleMode(CommandContext<FabricClientCommandSource> ctx) {
        SprayCanHandler.toggleSprayMode(ctx.getSource().getClient());
        ConfigManager.save();
        return 1;
    }

    private static int cmdSetColor(CommandContext<FabricClientCommandSource> ctx) {
        String color = StringArgumentType.getString(ctx, "name");
        // setPaintColor decides whether the name is valid; config is saved only when it accepted
        // the color, so a bad name leaves the saved settings untouched.
        boolean ok = SprayCanHandler.setPaintColor(ctx.getSource().getClient(), color);
        if (ok) {
            ConfigManager.save();
        } else {
            ctx.getSource().sendFeedback(class_2561.method_43470(
                    "\u00a7c\u00a7lOPMATICA\u00a78 \u00bb \u00a7b\u00a7cUnknown color: \u00a7f" + color
            ));
        }
        // Returns 0 for an unknown color, so the command reports no successful result.
        return ok ? 1 : 0;
    }

    // -------------------------------------------------------------------------
    // EasyMarket
    // -------------------------------------------------------------------------

    private static int cmdMarketStatus(CommandContext<FabricClientCommandSource> ctx) {
        long ms = MarketCache.getLastFetchMs();
        // A last fetch time of 0 is treated as "never fetched"; any other value is epoch
        // milliseconds, for example one fetched at 14:05:09 local time shows as last=14:05:09.
        String t = ms == 0 ? "never" : TIME_FMT.format(Instant.ofEpochMilli(ms));
        // The error text is appended only when it is non-null, so a status line with no recorded
        // error ends after the timestamp.
        String err = MarketCache.getLastError();
        ctx.getSource().sendFeedback(class_2561.method_43470(
                "\u00a7c\u00a7lOPMATICA\u00a78 \u00bb \u00a7b" +
                "\u00a77EasyMarket=" + (EasyPlaceMarket.isEnabled() ? "\u00a7aON" : "\u00a7cOFF") +
                "  \u00a77cached=\u00a7f" + MarketCache.getCacheSize() +
                "  \u00a77last=\u00a7f" + t +
                (err != null ? "  \u00a7cERR: " + err : "")
        ));
        return 1;
    }

    private static int cmdMarketToggle(CommandContext<FabricClientCommandSource> ctx) {
        boolean newState = !EasyPlaceMarket.isEnabled();
        EasyPlaceMarket.setEnabled(newState);
        ConfigManager.save();
        ctx.getSource().sendFeedback(class_2561.method_43470(
                "\u00a7c\u00a7lOPMATICA\u00a78 \u00bb \u00a7bEasyMarket "
                + (newState ? "\u00a7aenabled" : "\u00a7cdisabled") + "\u00a7r."
        ));
        return 1;
    }

    private static int cmdMarketCheck(CommandContext<FabricClientCommandSource> ctx) {
        // Uppercasing with Locale.ROOT keeps the result independent of the user's locale, so
        // typing oak_log always looks up OAK_LOG.
        String mat = StringArgumentType.getString(ctx, "material").toUpperCase(Locale.ROOT);
        // Checking readiness first keeps an unloaded cache from being reported as "NOT on the
        // market"; the command instead says the cache is not loaded and returns 0.
        if (!MarketCache.isReady()) {
            ctx.getSource().sendFeedback(class_2561.method_43470(
                    "\u00a7c\u00a7lOPMATICA\u00a78 \u00bb \u00a7b\u00a7cCache not loaded yet."
            ));
            return 0;
        }
        boolean found = MarketCache.hasMaterial(mat);
        ctx.getSource().sendFeedback(class_2561.method_43470(
                "\u00a7c\u00a7lOPMATICA\u00a78 \u00bb \u00a7b" +
                (found ? "\u00a7a" + mat + " \u00a77is on the market."
                       : "\u00a7c" + mat + " \u00a77is NOT on the market.")
        ));
        // The result mirrors the lookup: 1 when the material was found, 0 when it was not.
        return found ? 1 : 0;
    }
}
