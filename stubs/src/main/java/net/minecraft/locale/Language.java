// Stand-in for Minecraft's Language (host, not this mod): en_us translations read from the classpath.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Language {
    private static final Language INSTANCE = new Language();

    private final Map<String, String> entries = new ConcurrentHashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    /** Stand-in: adds the entries of assets/&lt;namespace&gt;/lang/en_us.json on the classpath, if any. */
    public static void load(String namespace) {
        String path = "assets/" + namespace + "/lang/en_us.json";
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream(path)) {
            if (in != null) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(
                        new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                    INSTANCE.entries.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + path, e);
        }
    }

    /**
     * The translation. Without one, a vanilla item or block key shows its id in title case
     * ("item.minecraft.diamond_sword" reads "Diamond Sword"), and any other key shows itself.
     */
    public String getOrDefault(String key) {
        return getOrDefault(key, key.matches("(item|block)\\.minecraft\\.[a-z0-9_]+") ? titleCase(key) : key);
    }

    public String getOrDefault(String key, String defaultValue) {
        return entries.getOrDefault(key, defaultValue);
    }

    private static String titleCase(String key) {
        StringBuilder out = new StringBuilder();
        for (String word : key.substring(key.lastIndexOf('.') + 1).split("_")) {
            if (!word.isEmpty()) {
                out.append(out.isEmpty() ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        return out.toString();
    }
}
