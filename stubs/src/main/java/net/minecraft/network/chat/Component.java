// Stand-in for Minecraft's Component (host, not this mod): only the members the mod calls.
package net.minecraft.network.chat;

import java.util.List;

/** Chat text: literal or translatable contents, a style, and appended siblings. */
public interface Component {
    Style getStyle();

    /** The whole text with siblings, translations resolved through Language. */
    String getString();

    List<Component> getSiblings();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args.clone());
    }

    static MutableComponent empty() {
        return literal("");
    }
}
