/*
 * Keeps the client settings as pretty-printed JSON in the loader's config directory and pushes
 * them into the live handlers. load reads the file, or writes one when it is absent, and then
 * calls apply, which sets SprayCanHandler's static state, partly through reflection, and toggles
 * EasyPlaceMarket through reflected static methods. save goes the other way: it copies the live
 * handler state into the shared config object before writing it out. Because of that, load must
 * have run first, or save does nothing.
 */
package com.prilator.opmatica.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prilator.opmatica.client.spraycan.SprayCanHandler;

import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("opmatica.json");

    private static ConfigData config;

    public static void load() {
        try {
            if (Files.notExists(CONFIG_PATH)) {
                config = new ConfigData();
                // save overwrites the fresh defaults with the handlers' current state before
                // writing, so the first file holds whatever the handlers had at startup.
                save();
                apply();
                return;
            }
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
                // Gson returns null for an empty file; apply then returns early and config stays
                // null, so later saves do nothing.
                config = GSON.fromJson(reader, ConfigData.class);
            }
            apply();
        } catch (Exception e) {
            e.printStackTrace();
            config = new ConfigData();
            apply();
        }
    }

    public static void save() {
        if (config == null) return;

        // SprayCanHandler
        config.sprayCanHandler.enabled = SprayCanHandler.isEnabled();
        config.sprayCanHandler.sprayMode = SprayCanHandler.getSprayMode().name();
        config.sprayCanHandler.spraySize = SprayCanHandler.getSpraySize().name();
        config.sprayCanHandler.paintColor = SprayCanHandler.getPaintColor();

        // EasyPlaceMarket — über Reflection
        try {
            Class<?> clazz = Class.forName("com.prilator.opmatica.client.easymarket.EasyPlaceMarket");
            // Fails silently if the class or method is absent, keeping the value already in
            // config.
            config.easyPlaceMarket.enabled = (Boolean) clazz.getMethod("isEnabled").invoke(null);
        } catch (Exception ignored) {}

        try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
            GSON.toJson(config, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void apply() {
        if (config == null) return;

        // SprayCanHandler
        SprayCanHandler.setEnabled(config.sprayCanHandler.enabled);
        try {
            // valueOf throws on an unknown name, so a bad string leaves the handler's current mode
            // untouched.
            SprayCanHandler.SprayMode mode = SprayCanHandler.SprayMode.valueOf(config.sprayCanHandler.sprayMode);
            setPrivateField("sprayMode", mode);
        } catch (Exception ignored) {}
        try {
            SprayCanHandler.SpraySize size = SprayCanHandler.SpraySize.valueOf(config.sprayCanHandler.spraySize);
            setPrivateField("spraySize", size);
        } catch (Exception ignored) {}
        setPrivateField("paintColor", config.sprayCanHandler.paintColor);

        // EasyPlaceMarket — über Reflection
        try {
            Class<?> clazz = Class.forName("com.prilator.opmatica.client.easymarket.EasyPlaceMarket");
            clazz.getMethod("setEnabled", boolean.class).invoke(null, config.easyPlaceMarket.enabled);
        } catch (Exception ignored) {}
    }

    /**
     * Writes a static field of SprayCanHandler by name; a missing field or mismatched type is only
     * printed, never thrown.
     */
    private static void setPrivateField(String name, Object value) {
        try {
            Field field = SprayCanHandler.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until load has run, or after an empty file was read.
     */
    public static ConfigData getConfig() {
        return config;
    }
}
