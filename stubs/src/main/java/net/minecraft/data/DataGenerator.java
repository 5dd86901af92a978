// Stand-in for Minecraft's DataGenerator (host, not this mod): collects providers and runs them into the pack output.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataGenerator {
    private final PackOutput packOutput;
    private final List<DataProvider> providers = new ArrayList<>();

    public DataGenerator(PackOutput packOutput) {
        this.packOutput = packOutput;
    }

    public PackOutput getPackOutput() {
        return packOutput;
    }

    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run) {
            providers.add(provider);
        }
        return provider;
    }

    /** Runs every added provider in order, writing files that are new or changed. */
    public void run() throws IOException {
        CachedOutput cache = (path, data) -> {
            if (Files.exists(path) && Arrays.equals(Files.readAllBytes(path), data)) {
                return;
            }
            Files.createDirectories(path.getParent());
            Files.write(path, data);
        };
        for (DataProvider provider : providers) {
            provider.run(cache).join();
        }
    }
}
