// Stand-in for NeoForge's mod loader (not the real code). It reads the mod's META-INF/neoforge.mods.toml, fills the
// mod list with the host and the stand-in mods, applies the mixins, constructs the @Mod class with its mod bus,
// registers the @EventBusSubscriber classes on the game bus, and posts what NeoForge posts on the mod bus.
package net.neoforged.fml;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.MixinTransformer;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    /** The other mods present, each with the stand-in class that registers its content. */
    private static final Map<String, String> STAND_IN_MODS = Map.of(
        "storagedrawers", "com.jaquadro.minecraft.storagedrawers.core.ModBlocks",
        "sophisticatedcore", "net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents",
        "sophisticatedstorage", "net.p3pp3rf1y.sophisticatedstorage.init.ModBlocks");
    private static IEventBus modBus;
    private static ModContainer container;

    private ModLoader() {}

    /** Loads the mod once per JVM, for the given side. */
    public static synchronized ModContainer load(Dist dist) throws Exception {
        if (container != null) {
            if (FMLEnvironment.dist != dist) throw new IllegalStateException("Already loaded as " + FMLEnvironment.dist);
            return container;
        }
        URL toml = ModLoader.class.getResource("/META-INF/neoforge.mods.toml");
        if (toml == null) throw new IOException("No META-INF/neoforge.mods.toml on the classpath");
        String modId = null;
        List<String> mixinConfigs = new ArrayList<>();
        String table = "";
        // The toml is read line by line, not with a TOML parser: only key = value lines in
        // [[mods]] and [[mixins]] tables count, quotes are stripped, and a second modId replaces
        // the first.
        for (String line : Files.readAllLines(Paths.get(toml.toURI()), StandardCharsets.UTF_8)) {
            line = line.strip();
            if (line.startsWith("[")) table = line;
            int eq = line.indexOf('=');
            if (eq < 0 || line.startsWith("#")) continue;
            String key = line.substring(0, eq).strip(), value = line.substring(eq + 1).strip().replace("\"", "");
            if (table.equals("[[mods]]") && key.equals("modId")) modId = value;
            if (table.equals("[[mixins]]") && key.equals("config")) mixinConfigs.add(value);
        }

        FMLEnvironment.dist = dist;
        Set<String> mods = new LinkedHashSet<>(List.of(modId, "minecraft", "neoforge", "create"));
        mods.addAll(STAND_IN_MODS.keySet());
        ModList.of(mods);
        for (String registration : STAND_IN_MODS.values()) Class.forName(registration);
        if (dist == Dist.CLIENT) Minecraft.start();
        for (String config : mixinConfigs) MixinTransformer.load(config, dist);

        Class<?> modClass = null;
        List<Class<?>> subscribers = new ArrayList<>();
        Path root = Paths.get(toml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String bytes = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
                // Candidate classes are found by searching the class bytes for a reference to the
                // fml common package, where FML uses its scan data; a class without that reference
                // is skipped.
                if (!bytes.contains("Lnet/neoforged/fml/common/")) continue;
                String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.').replaceAll("\\.class$", "");
                Class<?> cls = Class.forName(name, false, ModLoader.class.getClassLoader());
                Mod mod = cls.getAnnotation(Mod.class);
                EventBusSubscriber sub = cls.getAnnotation(EventBusSubscriber.class);
                if (mod != null && mod.value().equals(modId)) modClass = cls;
                if (sub != null && sub.modid().equals(modId) && List.of(sub.value()).contains(dist)) subscribers.add(cls);
            }
        }
        if (modClass == null) throw new IllegalStateException("No @Mod(\"" + modId + "\") class under " + root);

        modBus = BusBuilder.builder().build();
        ModContainer loaded = new ModContainer();
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, loaded);
        subscribers.forEach(NeoForge.EVENT_BUS::register);

        // Only these events are posted; FMLCommonSetupEvent, which NeoForge posts on the mod bus
        // while loading, is not.
        modBus.post(new RegisterEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        if (dist == Dist.CLIENT) {
            modBus.post(new FMLClientSetupEvent()).runQueuedWork();
            modBus.post(new RegisterMenuScreensEvent());
            modBus.post(new ModelEvent.BakingCompleted());
        }
        container = loaded;
        return loaded;
    }

    /** The loaded mod's bus, for posting what the game posts later (a model reload, say). */
    public static IEventBus modBus() { return modBus; }
}
