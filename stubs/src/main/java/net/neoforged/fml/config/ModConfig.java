// Stand-in for FML's ModConfig (host, not this mod): a registered config spec bound to its file under the run folder.
package net.neoforged.fml.config;

import java.nio.file.Path;
import java.util.Locale;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

import standin.Launcher;

public class ModConfig {
    public enum Type {
        COMMON;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final Type type;
    private final ModConfigSpec spec;
    private final ModContainer container;

    public ModConfig(Type type, ModConfigSpec spec, ModContainer container) {
        this.type = type;
        this.spec = spec;
        this.container = container;
    }

    public Type getType() {
        return type;
    }

    public ModConfigSpec getSpec() {
        return spec;
    }

    public String getModId() {
        return container.getModId();
    }

    /** {@code <modid>-<type>.toml}. */
    public String getFileName() {
        return getModId() + "-" + type.extension() + ".toml";
    }

    /** Stand-in: {@code <runDir>/config/<file name>}, run folder from {@link Launcher#runDir()}. */
    public Path getFullPath() {
        return Launcher.runDir().resolve("config").resolve(getFileName());
    }

    /** Stand-in (the launcher's step): reads the file (creating or correcting it), then posts Loading on the mod bus. */
    public void load() {
        spec.load(getFullPath());
        container.getEventBus().post(new ModConfigEvent.Loading(this));
    }

    /** Stand-in: re-reads the file (correcting it if needed), then posts Reloading on the mod bus. */
    public void reload() {
        spec.load(getFullPath());
        container.getEventBus().post(new ModConfigEvent.Reloading(this));
    }
}
