// Stand-in launcher (plays the mod loader's part; not a NeoForge class): loads the mod and starts a client, server or data run.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraft.locale.Language;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * {@code main(client|server|data [outputFolder])}. From code, {@link #start(String)} loads once per
 * JVM and hands back the levels and players. The run folder is the system property
 * {@code standin.runDir} (default {@code run}); configs live in its {@code config/} folder.
 */
public final class Launcher {
    static {
        // The event bus logs through log4j-api; its simple logger is enough here.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    private static Launcher instance;

    private final String mode;
    private final Dist dist;
    private final List<String> loaded = new ArrayList<>();
    private final List<KeyMapping> keyMappings = new ArrayList<>();
    private ModContainer container;
    private ServerLevel serverLevel;
    private ServerPlayer serverPlayer;
    private ClientLevel clientLevel;
    private LocalPlayer localPlayer;

    private Launcher(String mode) {
        this.mode = mode;
        this.dist = mode.equals("server") ? Dist.DEDICATED_SERVER : Dist.CLIENT;
    }

    public static void main(String[] args) throws Exception {
        Launcher launcher = start(args.length > 0 ? args[0] : "client");
        if (launcher.mode.equals("data")) {
            launcher.runData(Path.of(args.length > 1 ? args[1] : "src/generated/resources"));
        }
        System.out.print(launcher.report());
    }

    /** Loads the mod as {@code client}, {@code server} or {@code data}; a second call with the same mode returns the same state. */
    public static synchronized Launcher start(String mode) {
        if (!List.of("client", "server", "data").contains(mode)) {
            throw new IllegalArgumentException("Mode must be client, server or data: " + mode);
        }
        if (instance == null) {
            Launcher launcher = new Launcher(mode);
            instance = launcher;
            try {
                launcher.load();
            } catch (Exception e) {
                instance = null;
                throw new IllegalStateException("Loading failed", e);
            }
        } else if (!instance.mode.equals(mode)) {
            throw new IllegalStateException("Already started as " + instance.mode);
        }
        return instance;
    }

    public static synchronized Launcher instance() {
        return instance;
    }

    public static Path runDir() {
        return Path.of(System.getProperty("standin.runDir", "run"));
    }

    public static Dist dist() {
        return instance == null ? null : instance.dist;
    }

    public static ServerLevel serverLevel() {
        return instance == null ? null : instance.serverLevel;
    }

    public static ServerPlayer serverPlayer() {
        return instance == null ? null : instance.serverPlayer;
    }

    /** Null unless started as client. */
    public static ClientLevel clientLevel() {
        return instance == null ? null : instance.clientLevel;
    }

    /** Null unless started as client. */
    public static LocalPlayer localPlayer() {
        return instance == null ? null : instance.localPlayer;
    }

    public ModContainer container() {
        return container;
    }

    public List<KeyMapping> keyMappings() {
        return List.copyOf(keyMappings);
    }

    /** Re-reads every config file of the mod and posts ModConfigEvent.Reloading for each. */
    public void reloadConfigs() {
        container.getConfigs().forEach(ModConfig::reload);
    }

    private void load() throws Exception {
        Bootstrap.bootStrap();
        URL modsToml = Launcher.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        if (modsToml == null) {
            throw new IllegalStateException("META-INF/neoforge.mods.toml is not on the classpath");
        }
        String modId;
        try (Reader reader = new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8)) {
            List<Config> mods = TomlFormat.instance().createParser().parse(reader).get("mods");
            // Only the first mods entry is read and loaded, whereas the real loader loads every
            // mod the file lists.
            modId = mods.get(0).get("modId");
        }
        container = new ModContainer(modId, BusBuilder.builder().markerType(IModBusEvent.class).build());
        Language.load(modId);
        List<Class<?>> classes = scan(modsToml);
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId) && Arrays.asList(mod.dist()).contains(dist)) {
                construct(type);
            }
        }
        for (Class<?> type : classes) {
            EventBusSubscriber sub = type.getAnnotation(EventBusSubscriber.class);
            if (sub != null && List.of("", modId).contains(sub.modid()) && Arrays.asList(sub.value()).contains(dist)) {
                subscribe(type);
            }
        }
        // A RegisterEvent is posted only for the seven registries in registries(). A
        // DeferredRegister for any other registry therefore never adds its entries, unlike
        // NeoForge, which posts the event for every registry.
        for (Registry<?> registry : registries()) {
            container.getEventBus().post(new RegisterEvent(registry.key(), registry));
        }
        container.getConfigs().forEach(ModConfig::load);
        // The mod bus never gets an FMLCommonSetupEvent in this launcher, on any side, although
        // the real loader posts one on both client and server.
        post(new RegisterPayloadHandlersEvent());
        if (mode.equals("client")) {
            post(new FMLClientSetupEvent());
            post(new RegisterKeyMappingsEvent(keyMappings));
            post(new RegisterMenuScreensEvent());
            post(new RegisterColorHandlersEvent.Item(Minecraft.getInstance().getItemColors()));
        }
        if (!mode.equals("data")) {
            serverLevel = new ServerLevel();
            serverPlayer = new ServerPlayer(serverLevel, System.getProperty("standin.user", "Dev"));
            serverLevel.addFreshEntity(serverPlayer);
        }
        if (mode.equals("client")) {
            Minecraft minecraft = Minecraft.getInstance();
            clientLevel = new ClientLevel(serverLevel);
            localPlayer = new LocalPlayer(clientLevel, minecraft.getUser().getName());
            clientLevel.addFreshEntity(localPlayer);
            minecraft.level = clientLevel;
            minecraft.player = localPlayer;
        }
    }

    /** Posts GatherDataEvent (client and server data) and runs every provider added, writing into {@code output}. */
    public void runData(Path output) throws IOException {
        DataGenerator generator = new DataGenerator(new PackOutput(output));
        // Client and server providers are always both requested, whereas a real data run takes
        // these flags from its --client and --server arguments.
        post(new GatherDataEvent(generator, new ExistingFileHelper(), true, true));
        generator.run();
        loaded.add("data written to " + output.toAbsolutePath());
    }

    /** What was loaded: classes, registered ids, config file, payload ids, key mappings, screens. */
    public String report() {
        StringBuilder out = new StringBuilder("Stand-in " + mode + " loaded " + container.getModId() + "\n");
        loaded.forEach(line -> out.append("  ").append(line).append('\n'));
        for (Registry<?> registry : registries()) {
            out.append("  ").append(registry.key().location()).append(": ").append(registry.keySet().stream()
                .filter(id -> id.getNamespace().equals(container.getModId())).map(String::valueOf).sorted().toList()).append('\n');
        }
        container.getConfigs().forEach(c -> out.append("  config: ").append(c.getFullPath()).append('\n'));
        for (NetworkRegistry.Direction direction : NetworkRegistry.Direction.values()) {
            out.append("  payloads ").append(direction).append(": ").append(NetworkRegistry.entries(direction).keySet()).append('\n');
        }
        if (mode.equals("client")) {
            out.append("  key mappings: ").append(keyMappings.stream().map(KeyMapping::getName).toList()).append('\n');
            out.append("  screens for menus: ").append(MenuScreens.registeredTypes().stream()
                .map(BuiltInRegistries.MENU::getKey).toList()).append('\n');
        }
        return out.toString();
    }

    /** The registries in the order they are registered. */
    private static List<Registry<?>> registries() {
        return List.of(BuiltInRegistries.DATA_COMPONENT_TYPE, BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM,
            BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.MENU, BuiltInRegistries.CREATIVE_MODE_TAB,
            NeoForgeRegistries.ATTACHMENT_TYPES);
    }

    private void post(net.neoforged.bus.api.Event event) {
        container.getEventBus().post(event);
    }

    /** Builds a @Mod class with the IEventBus, ModContainer and Dist its one public constructor asks for. */
    private void construct(Class<?> type) throws Exception {
        Constructor<?>[] constructors = type.getConstructors();
        if (constructors.length != 1) {
            throw new IllegalStateException("@Mod class " + type.getName() + " needs exactly one public constructor");
        }
        Class<?>[] params = constructors[0].getParameterTypes();
        Object[] args = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            args[i] = params[i] == IEventBus.class ? container.getEventBus()
                : params[i] == ModContainer.class ? container
                : params[i] == Dist.class ? dist : null;
            if (args[i] == null) {
                throw new IllegalStateException(type.getName() + " asks for a " + params[i].getName() + "; the loader gives IEventBus, ModContainer, Dist");
            }
        }
        try {
            constructors[0].newInstance(args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception cause ? cause : e;
        }
        loaded.add("mod class: " + type.getName());
    }

    /** Static @SubscribeEvent methods go to the mod bus when their event is an IModBusEvent, else to NeoForge.EVENT_BUS. */
    private void subscribe(Class<?> type) {
        for (Method method : type.getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class)) {
                boolean modBus = method.getParameterCount() == 1 && IModBusEvent.class.isAssignableFrom(method.getParameterTypes()[0]);
                (modBus ? container.getEventBus() : NeoForge.EVENT_BUS).register(method);
            }
        }
        loaded.add("subscriber: " + type.getName());
    }

    /** The classes in the folder or jar holding the mods.toml, sorted by name, loaded without initialising them. */
    private static List<Class<?>> scan(URL modsToml) throws Exception {
        List<String> names;
        if (modsToml.getProtocol().equals("jar")) {
            try (JarFile jar = ((JarURLConnection) modsToml.openConnection()).getJarFile()) {
                names = jar.stream().map(JarEntry::getName).toList();
            }
        } else {
            Path root = Path.of(modsToml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                names = files.map(p -> root.relativize(p).toString().replace('\\', '/')).toList();
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names.stream().filter(n -> n.endsWith(".class") && !n.endsWith("-info.class")).sorted().toList()) {
            try {
                classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, Launcher.class.getClassLoader()));
            } catch (ClassNotFoundException | LinkageError e) {
                // Not loadable in this run, so not a class of it.
            }
        }
        return classes;
    }
}
