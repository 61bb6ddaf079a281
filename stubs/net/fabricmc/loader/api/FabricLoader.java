// Stand-in for Fabric Loader: loads the mod from fabric.mod.json and applies its mixins' HEAD injects.
package net.fabricmc.loader.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.bytebuddy.ByteBuddy;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies only HEAD injects, and they fire only where a stub method calls inject() with the
 * matching key; real Mixin weaves each inject into the target's bytecode.
 */
public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final ClassLoader loader = FabricLoader.class.getClassLoader();
    private final Map<String, List<Consumer<Object[]>>> injects = new HashMap<>(); // "target.method" -> handlers

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getConfigDir() {
        Path.of("config").toFile().mkdirs();
        return Path.of("config");
    }

    // host: applies the mixins, then creates and calls each main, then each client entrypoint
    public void load() throws Exception {
        JsonObject mod = read("fabric.mod.json");
        for (JsonElement config : list(mod, "mixins")) {
            JsonObject mixins = read(config.getAsString());
            JsonArray names = list(mixins, "mixins");
            names.addAll(list(mixins, "client"));
            for (JsonElement name : names) applyMixin(loader.loadClass(mixins.get("package").getAsString() + "." + name.getAsString()));
        }
        for (JsonElement main : list(mod.getAsJsonObject("entrypoints"), "main")) ((ModInitializer) create(main)).onInitialize();
        for (JsonElement client : list(mod.getAsJsonObject("entrypoints"), "client")) ((ClientModInitializer) create(client)).onInitializeClient();
    }

    // host: what a HEAD inject puts at the start of its target: each handler, with the target's arguments and a CallbackInfo
    public void inject(String target, Object... args) {
        Object[] withInfo = Arrays.copyOf(args, args.length + 1);
        withInfo[args.length] = new CallbackInfo();
        injects.getOrDefault(target, List.of()).forEach(handler -> handler.accept(withInfo));
    }

    private void applyMixin(Class<?> mixin) throws Exception {
        // The mixin becomes an object of its own here, so a handler's this is that subclass
        // instance, not the target object as under real Mixin.
        Object instance = new ByteBuddy().subclass(mixin).make().load(loader).getLoaded().getDeclaredConstructor().newInstance();
        for (Method method : mixin.getDeclaredMethods()) {
            Inject inject = method.getAnnotation(Inject.class);
            if (inject == null || !inject.at().value().equals("HEAD")) continue;
            method.setAccessible(true);
            injects.computeIfAbsent(mixin.getAnnotation(Mixin.class).targets() + "." + inject.method(), key -> new ArrayList<>()).add(args -> {
                try {
                    method.invoke(instance, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    private Object create(JsonElement className) throws Exception {
        return loader.loadClass(className.getAsString()).getDeclaredConstructor().newInstance();
    }

    private JsonObject read(String resource) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(loader.getResourceAsStream(resource))) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static JsonArray list(JsonObject object, String key) {
        return object.has(key) ? object.getAsJsonArray(key) : new JsonArray();
    }
}
