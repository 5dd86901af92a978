// Stand-in for Minecraft's PackOutput (host, not this mod): the folder generated data and asset files go into.
package net.minecraft.data;

import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;

public class PackOutput {
    private final Path outputFolder;

    public PackOutput(Path outputFolder) {
        this.outputFolder = outputFolder;
    }

    public Path getOutputFolder() {
        return outputFolder;
    }

    /** Stand-in: {@code <output>/<data|assets>/<ns>/<kind>/<path>.json}. */
    public Path json(Target target, String kind, ResourceLocation id) {
        return outputFolder.resolve(target.directory).resolve(id.getNamespace()).resolve(kind).resolve(id.getPath() + ".json");
    }

    public enum Target {
        DATA_PACK("data"),
        RESOURCE_PACK("assets");

        final String directory;

        Target(String directory) {
            this.directory = directory;
        }
    }
}
