// Stand-in for NeoForge's ModelFile (host, not this mod): a reference to a model by location, checked for existence.
package net.neoforged.neoforge.client.model.generators;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class ModelFile {
    protected final ResourceLocation location;

    protected ModelFile(ResourceLocation location) {
        this.location = location;
    }

    protected abstract boolean exists();

    public ResourceLocation getLocation() {
        assertExistence();
        return location;
    }

    public void assertExistence() {
        if (!exists()) {
            throw new IllegalStateException("Model at " + location + " does not exist");
        }
    }

    /** A model that must already exist (on the classpath, generated in this run, or in a trusted namespace). */
    public static class ExistingModelFile extends ModelFile {
        private final ExistingFileHelper existingHelper;

        public ExistingModelFile(ResourceLocation location, ExistingFileHelper existingHelper) {
            super(location);
            this.existingHelper = existingHelper;
        }

        @Override
        protected boolean exists() {
            return existingHelper.exists(location, ".json", "models");
        }
    }
}
