/*
 * Keeps an in-memory index of market items, keyed by upper-cased material name and refreshed from
 * an HTTP JSON endpoint. start schedules fetch immediately and then every 60 seconds on the given
 * executor. fetch builds a complete new map and swaps it in with one write, so readers on other
 * threads see the old index or the new one, never a half-filled one. A failed fetch keeps the last
 * good map and records only an error text; isReady turns true once any fetch has succeeded.
 */
package com.prilator.opmatica.client.easymarket;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class MarketCache {

    /**
     * The endpoint can be overridden with the opmatica.marketUrl system property.
     */
    private static final String API_URL = System.getProperty("opmatica.marketUrl", "https://api.opsucht.net/market/items");

    /**
     * volatile so the reference swapped in on the executor thread is seen by game-thread readers.
     */
    private static volatile ConcurrentHashMap<String, JsonObject> byMaterial = new ConcurrentHashMap<>();

    /**
     * Zero means no fetch has succeeded yet, which is what isReady tests.
     */
    private static final AtomicLong lastFetchMs = new AtomicLong(0);
    private static volatile int     lastFetchSize = 0;
    private static volatile String  lastError = null;
    /**
     * A second call to start overwrites this handle, so stop cancels only the latest schedule.
     */
    private static ScheduledFuture<?> task;

    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(5))
            .build();

    public static void start(ScheduledExecutorService executor) {
        // A fixed-rate task stops repeating once a run throws, so fetch catches its exceptions
        // itself.
        task = executor.scheduleAtFixedRate(MarketCache::fetch, 0, 60, TimeUnit.SECONDS);
    }

    public static void stop() {
        // cancel(false) lets a fetch already in progress finish.
        if (task != null) { task.cancel(false); task = null; }
    }

    private static void fetch() {
        try {
            HttpRequest req = HttpRequest.newBuilder()
                    .uri(URI.create(API_URL))
                    .timeout(Duration.ofSeconds(10))
                    .header("Accept", "application/json")
                    .GET()
                    .build();

            HttpResponse<String> resp = HTTP.send(req, HttpResponse.BodyHandlers.ofString());

            // Any status other than 200, even another 2xx, counts as failure and keeps the old
            // map.
            if (resp.statusCode() != 200) {
                lastError = "HTTP " + resp.statusCode();
                return;
            }

            // A body that isn't a JSON array throws here, and its message ends up in lastError.
            JsonArray array = JsonParser.parseString(resp.body()).getAsJsonArray();
            ConcurrentHashMap<String, JsonObject> fresh =
                    new ConcurrentHashMap<>(array.size() * 2);

            for (JsonElement el : array) {
                if (!el.isJsonObject()) continue;
                JsonObject obj = el.getAsJsonObject();
                if (obj.has("material")) {
                    // Upper-casing lets lookups match regardless of case; entries for dirt and
                    // DIRT share one key, and the later one wins.
                    String mat = obj.get("material").getAsString().toUpperCase(Locale.ROOT);
                    fresh.put(mat, obj);
                }
            }

            // The map is replaced only after the whole response has parsed, in one write.
            byMaterial = fresh;
            // Status fields change only after the swap, so isReady never turns true before a map
            // is in place.
            lastFetchMs.set(System.currentTimeMillis());
            lastFetchSize = fresh.size();
            lastError = null;

        } catch (InterruptedException e) {
            // Restores the interrupt flag for the executor and leaves lastError as it was.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            // Network, timeout and parse failures keep the previous map; only the message is
            // stored.
            lastError = e.getMessage();
        }
    }

    public static boolean hasMaterial(String material) {
        // Upper-casing both the keys and the argument with the root locale makes the lookup
        // case-insensitive for callers.
        return byMaterial.containsKey(material.toUpperCase(Locale.ROOT));
    }

    public static JsonObject getMaterial(String material) {
        return byMaterial.get(material.toUpperCase(Locale.ROOT));
    }

    /**
     * Size of the last successful fetch; failed fetches leave it unchanged.
     */
    public static int getCacheSize()     { return lastFetchSize; }
    public static long getLastFetchMs()  { return lastFetchMs.get(); }
    public static String getLastError()  { return lastError; }
    public static boolean isReady()      { return lastFetchMs.get() > 0; }

    private MarketCache() {}
}
