/*
 * Drives the client through Game to test the market cache, the easymarket commands and the market
 * search that follows a refused placement. fetch sets the answer of the served market and restarts
 * MarketCache, and Game.await polls until the background fetch shows its effect. All the tests
 * share the cache and the config file, so later tests read what earlier ones left.
 */
package com.prilator.opmatica;

import com.google.gson.JsonParser;
import com.prilator.opmatica.client.OPMaticaClient;
import com.prilator.opmatica.client.easymarket.MarketCache;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_746;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import static org.junit.jupiter.api.Assertions.*;

/** In order: the market answers HTTP 500 until the second test fills the cache. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EasyMarketTest {
    private static final String CHAT = "[chat] OPMATICA » ";
    /**
     * Only this overlay text starts the market search; any other text, such as "Placed", is
     * printed alone.
     */
    private static final String OVERLAY = "Action prevented by the Easy Place mode";

    @Test
    @Order(1)
    void statusAndCheckBeforeTheFirstFetch() throws Exception {
        // The fetch started with the game gets the default 500, and the status line shows that
        // error while nothing is cached.
        Game.await(() -> "HTTP 500".equals(MarketCache.getLastError()));
        assertEquals(CHAT + "EasyMarket=ON  cached=0  last=never  ERR: HTTP 500\n" + CHAT + "Cache not loaded yet.\n",
                Game.play("/opmatica easymarket status", "/opmatica easymarket check stone"));
    }

    @Test
    @Order(2)
    void cacheKeysMaterialsInUpperCaseAndKeepsTheLastGoodData() throws Exception {
        // Of the four entries, only the two objects with a material are cached: the bare number
        // and the object with only a price add nothing, so the size is 2.
        fetch(200, "[{\"material\": \"stone\"}, {\"material\": \"Red_Wool\"}, 7, {\"price\": 1}]");
        Game.await(MarketCache::isReady);
        // A failed fetch leaves the two cached materials in place.
        fetch(500, "[]");
        Game.await(() -> "HTTP 500".equals(MarketCache.getLastError()));
        // A 200 whose body is an object, not a list, sets an error other than HTTP 500 and still
        // keeps the old data.
        fetch(200, "{}");
        Game.await(() -> !"HTTP 500".equals(MarketCache.getLastError()) && MarketCache.getLastError() != null);
        // Lookups ignore case, whether a name is given in upper or lower case.
        assertEquals(List.of(2, true, true), List.of(MarketCache.getCacheSize(), MarketCache.hasMaterial("STONE"), MarketCache.hasMaterial("red_wool")));
    }

    @Test
    @Order(3)
    void statusAndCheckAfterAFetch() throws Exception {
        String printed = Game.play("/opmatica easymarket status", "/opmatica easymarket check Stone", "/opmatica easymarket check dirt");
        assertTrue(printed.startsWith(CHAT + "EasyMarket=ON  cached=2  last=") && !printed.contains("never"));
        assertTrue(printed.endsWith("STONE is on the market.\n" + CHAT + "DIRT is NOT on the market.\n"));
    }

    @Test
    @Order(4)
    void refusedPlacementSearchesTheMarketForAMissingItem() throws Exception {
        assertEquals("[server] /markt search STONE\n[overlay] " + OVERLAY + "\n", refused("stone", OVERLAY));
        assertEquals("[overlay] Placed\n", refused("stone", "Placed"));
        // dirt was never cached, so a chat notice comes first.
        assertTrue(refused("dirt", OVERLAY).startsWith("[chat] [OPMATICA] DIRT not on market or cache not ready.\n"));

        class_746 player = Main.CLIENT.field_1724;
        // Stone in the inventory, and after that only in the offhand, stops the search; play does
        // not clear the inventory.
        Game.play("give minecraft:stone");
        assertFalse(refused("stone", OVERLAY).contains("[server]"));
        Arrays.fill(player.method_31548().main, class_1799.EMPTY);
        player.offhand = new class_1799(class_1792.of("minecraft:stone"));
        assertFalse(refused("stone", OVERLAY).contains("[server]"));
        // Later tests expect an empty offhand.
        player.offhand = class_1799.EMPTY;
    }

    @Test
    @Order(5)
    void toggleSwitchesTheMarketSearchOffAndOn() throws Exception {
        assertEquals(CHAT + "EasyMarket disabled.\n", Game.play("/opmatica easymarket toggle"));
        // With the search off, only the overlay is printed, and the off state is already written
        // to the config.
        assertEquals("[overlay] " + OVERLAY + "\n", refused("stone", OVERLAY));
        assertFalse(JsonParser.parseString(Files.readString(Game.CONFIG)).getAsJsonObject()
                .getAsJsonObject("easyPlaceMarket").get("enabled").getAsBoolean());
        assertEquals(CHAT + "EasyMarket enabled.\n", Game.play("/opmatica easymarket toggle"));
    }

    /** Shows the message while aiming at a schematic block of the material over real air. */
    private static String refused(String material, String message) throws Exception {
        return Game.play("schematic 0 0 3 minecraft:" + material, "look 0.5 0.5 0 0 0", "overlay " + message);
    }

    /**
     * The answer is set before the restart so that the new fetch reads it; the fetch runs on
     * OPMaticaClient.EXECUTOR, so callers await its result.
     */
    private static void fetch(int status, String body) {
        Game.marketStatus = status;
        Game.marketBody = body;
        MarketCache.stop();
        MarketCache.start(OPMaticaClient.EXECUTOR);
    }
}
