/*
 * Runs the host's data generation into a temporary directory and checks the exact JSON it writes
 * for the enhanced anvil's blockstate and models. It also checks the number of recipe files and
 * two recipes in full.
 */
package com.qualato.equipmentenhancing;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataGenerationTest {
    @TempDir
    Path out;

    /**
     * Reads a generated file relative to the output root as a JSON object; the checks below
     * compare Gson's compact toString, so key order and formatting matter.
     */
    private JsonObject read(String path) throws Exception {
        return JsonParser.parseString(Files.readString(out.resolve(path))).getAsJsonObject();
    }

    @Test
    void dataRunWritesModelsAndRecipes() throws Exception {
        TestHost.client().runData(out);
        String ns = "assets/equipmentenhancing/";
        JsonObject variants = read(ns + "blockstates/enhanced_anvil.json").getAsJsonObject("variants");
        // One variant per horizontal facing and no others; the east variant turns the shared block
        // model by 90 degrees about the vertical axis.
        assertEquals(Set.of("facing=north", "facing=east", "facing=south", "facing=west"), variants.keySet());
        assertEquals("{\"model\":\"equipmentenhancing:block/enhanced_anvil\",\"y\":90}", variants.get("facing=east").toString());
        assertEquals("{\"parent\":\"minecraft:block/template_anvil\",\"textures\":{\"body\":\"equipmentenhancing:block/enhancement_anvil\","
                + "\"top\":\"equipmentenhancing:block/enhancement_anvil_top\"}}", read(ns + "models/block/enhanced_anvil.json").toString());
        assertEquals("{\"parent\":\"equipmentenhancing:block/enhanced_anvil\"}", read(ns + "models/item/enhanced_anvil.json").toString());

        String recipes = "data/equipmentenhancing/recipe/";
        try (var files = Files.list(out.resolve(recipes))) {
            // Exactly 19 recipe files, so any recipe added to or removed from generation fails
            // here.
            assertEquals(19, files.count());
        }
        JsonObject rare = read(recipes + "jelly_ingot_rare.json");
        assertEquals("minecraft:crafting_shapeless", rare.get("type").getAsString());
        // The rare recipe yields 4 jelly ingots that carry the RARE tier component and a coloured
        // custom name.
        assertEquals("{\"id\":\"equipmentenhancing:jelly_ingot\",\"count\":4,\"components\":{\"equipmentenhancing:ingot_tier\":\"RARE\","
                + "\"minecraft:custom_name\":{\"text\":\"Jelly Ingot (Rare)\",\"color\":\"#4F8FCC\"}}}", rare.get("result").toString());
        JsonObject anvil = read(recipes + "enhanced_anvil.json");
        assertEquals("minecraft:crafting_shaped", anvil.get("type").getAsString());
        // Planks across the top, iron ingot, anvil and iron ingot in the middle, three iron ingots
        // along the bottom.
        assertEquals("[\"www\",\"iAi\",\"iii\"]", anvil.get("pattern").toString());
        assertEquals("{\"w\":{\"tag\":\"minecraft:planks\"},\"i\":{\"item\":\"minecraft:iron_ingot\"},\"A\":{\"item\":\"minecraft:anvil\"}}",
                anvil.get("key").toString());
        assertEquals("{\"id\":\"equipmentenhancing:enhanced_anvil\",\"count\":1}", anvil.get("result").toString());
    }
}
