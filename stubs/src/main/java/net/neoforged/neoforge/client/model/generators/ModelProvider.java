// Stand-in for NeoForge's ModelProvider (host, not this mod): builds models in one folder and writes them as JSON.
package net.neoforged.neoforge.client.model.generators;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class ModelProvider<T extends ModelBuilder<T>> implements DataProvider {
    public static final String BLOCK_FOLDER = "block";
    public static final String ITEM_FOLDER = "item";

    protected final PackOutput output;
    protected final String modid;
    protected final String folder;
    protected final ExistingFileHelper existingFileHelper;
    private final BiFunction<ResourceLocation, ExistingFileHelper, T> factory;
    protected final Map<ResourceLocation, T> generatedModels = new LinkedHashMap<>();

    protected ModelProvider(PackOutput output, String modid, String folder,
                            BiFunction<ResourceLocation, ExistingFileHelper, T> factory, ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.modid = modid;
        this.folder = folder;
        this.factory = factory;
        this.existingFileHelper = existingFileHelper;
    }

    protected abstract void registerModels();

    /** The builder for {@code path} ("name" means {@code <modid>:<folder>/name}); made once per location. */
    public T getBuilder(String path) {
        ResourceLocation loc = extendWithFolder(path.contains(":") ? ResourceLocation.parse(path)
                : ResourceLocation.fromNamespaceAndPath(modid, path));
        existingFileHelper.trackGenerated(loc, ".json", "models");
        return generatedModels.computeIfAbsent(loc, l -> factory.apply(l, existingFileHelper));
    }

    private ResourceLocation extendWithFolder(ResourceLocation loc) {
        return loc.getPath().contains("/") ? loc : ResourceLocation.fromNamespaceAndPath(loc.getNamespace(), folder + "/" + loc.getPath());
    }

    public ResourceLocation modLoc(String name) {
        return ResourceLocation.fromNamespaceAndPath(modid, name);
    }

    public ResourceLocation mcLoc(String name) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", name);
    }

    public ModelFile.ExistingModelFile getExistingFile(ResourceLocation path) {
        // Builds the reference without checking it, so a missing model throws only when it is set
        // as a parent or its location is read. NeoForge's getExistingFile asserts existence at
        // once and throws here.
        return new ModelFile.ExistingModelFile(extendWithFolder(path), existingFileHelper);
    }

    public T withExistingParent(String name, ResourceLocation parent) {
        return getBuilder(name).parent(getExistingFile(parent));
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        generatedModels.clear();
        registerModels();
        return generateAll(cache);
    }

    protected CompletableFuture<?> generateAll(CachedOutput cache) {
        return CompletableFuture.allOf(generatedModels.entrySet().stream().map(e -> DataProvider.saveStable(cache,
                e.getValue().toJson(), output.json(PackOutput.Target.RESOURCE_PACK, "models", e.getKey()))).toArray(CompletableFuture[]::new));
    }
}
