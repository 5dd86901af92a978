// Stand-in only (not a Minecraft class): the data-pack files on the classpath the host reads, tag files and block loot tables.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class DataPack {
    private static final Map<String, Set<String>> TAG_VALUES = new ConcurrentHashMap<>();

    private DataPack() {
    }

    /** The ids listed by every tag file {@code data/<ns>/tags/<kind>/<path>.json} on the classpath, read once. */
    public static Set<String> tagValues(String kind, ResourceLocation tag) {
        return TAG_VALUES.computeIfAbsent(kind + "/" + tag, key -> {
            Set<String> values = new HashSet<>();
            for (JsonObject file : read("data/" + tag.getNamespace() + "/tags/" + kind + "/" + tag.getPath() + ".json")) {
                file.getAsJsonArray("values").forEach(value -> values.add(value.getAsString()));
            }
            return values;
        });
    }

    /**
     * What the block's loot table {@code data/<ns>/loot_table/blocks/<path>.json} names: one stack of each item
     * entry of each pool (rolls, weights, conditions and functions are not read); nothing without a table.
     */
    public static List<ItemStack> blockLoot(ResourceLocation block) {
        List<ItemStack> loot = new ArrayList<>();
        for (JsonObject table : read("data/" + block.getNamespace() + "/loot_table/blocks/" + block.getPath() + ".json")) {
            for (JsonElement pool : table.getAsJsonArray("pools")) {
                for (JsonElement entry : pool.getAsJsonObject().getAsJsonArray("entries")) {
                    JsonObject item = entry.getAsJsonObject();
                    if (item.get("type").getAsString().equals("minecraft:item")) {
                        loot.add(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(item.get("name").getAsString()))));
                    }
                }
            }
        }
        return loot;
    }

    private static List<JsonObject> read(String path) {
        List<JsonObject> files = new ArrayList<>();
        try {
            for (URL url : Collections.list(DataPack.class.getClassLoader().getResources(path))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    files.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + path, e);
        }
        return files;
    }
}
