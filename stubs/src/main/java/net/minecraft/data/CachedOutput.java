// Stand-in for Minecraft's CachedOutput (host, not this mod): where providers hand the bytes of each generated file.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;

public interface CachedOutput {
    void writeIfNeeded(Path path, byte[] data) throws IOException;
}
