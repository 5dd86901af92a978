// Stand-in for Minecraft's ComponentSerialization (host, not this mod): the component codec item components save with.
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;

/**
 * Tree form: {"text": s} or {"translate": key, "with": [args]}, plus "color" ("#RRGGBB" or a
 * colour name), a true entry per format ("bold", "italic", ...), and "extra" for siblings.
 */
public final class ComponentSerialization {
    /**
     * Encoding accepts only a MutableComponent; Minecraft's codec encodes any Component.
     */
    public static final Codec<Component> CODEC = Codec.of(ComponentSerialization::encode, ComponentSerialization::decode);

    private ComponentSerialization() {
    }

    private static Object encode(Component component) {
        MutableComponent c = (MutableComponent) component;
        Map<String, Object> out = new LinkedHashMap<>();
        if (c.text != null) {
            out.put("text", c.text);
        } else {
            out.put("translate", c.key);
            out.put("with", Arrays.stream(c.args).map(a -> a instanceof Component ac ? encode(ac)
                    : a instanceof Number || a instanceof Boolean ? a : String.valueOf(a)).toList());
        }
        if (c.getStyle().getColor() != null) {
            out.put("color", c.getStyle().getColor().serialize());
        }
        c.getStyle().formats.forEach(f -> out.put(f.getName(), true));
        if (!c.getSiblings().isEmpty()) {
            out.put("extra", c.getSiblings().stream().map(ComponentSerialization::encode).toList());
        }
        return out;
    }

    private static Component decode(Object tree) {
        if (tree instanceof String text) {
            return Component.literal(text);
        }
        // A list is rejected here, unlike Minecraft, which reads a list as its first component
        // with the rest appended as siblings.
        if (!(tree instanceof Map<?, ?> map)) {
            throw new IllegalArgumentException("Not a component: " + tree);
        }
        MutableComponent c;
        if (map.get("text") != null) {
            c = Component.literal(Codec.STRING.decode(map.get("text")));
        } else if (map.get("translate") != null) {
            Object[] args = map.get("with") instanceof List<?> with
                    ? with.stream().map(a -> a instanceof Map ? decode(a) : a).toArray() : new Object[0];
            c = Component.translatable(Codec.STRING.decode(map.get("translate")), args);
        } else {
            // Only text and translate contents decode here; Minecraft also reads keybind, score,
            // selector and nbt components.
            throw new IllegalArgumentException("Component has neither text nor translate: " + tree);
        }
        Style style = Style.EMPTY;
        if (map.get("color") instanceof String color) {
            style = style.withColor(parseColor(color));
        }
        for (ChatFormatting f : ChatFormatting.values()) {
            if (!f.isColor() && map.get(f.getName()) != null && Codec.BOOL.decode(map.get(f.getName()))) {
                style = style.applyFormat(f);
            }
        }
        if (map.get("extra") instanceof List<?> extra) {
            extra.forEach(s -> c.append(decode(s)));
        }
        return c.setStyle(style);
    }

    private static TextColor parseColor(String color) {
        ChatFormatting named = ChatFormatting.getByName(color);
        if (named != null && named.isColor()) {
            return TextColor.fromLegacyFormat(named);
        }
        try {
            // Hex without a leading # is accepted here; Minecraft only reads hex after #.
            return TextColor.fromRgb(Integer.parseInt(color.substring(color.startsWith("#") ? 1 : 0), 16));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Bad colour: " + color, e);
        }
    }
}
