// Stand-in for Minecraft's TextColor (host, not this mod): an RGB text colour.
package net.minecraft.network.chat;

import java.util.Locale;

import net.minecraft.ChatFormatting;

/** Equal when the RGB values are equal. */
public final class TextColor {
    private final int value;
    private final String name;

    private TextColor(int value, String name) {
        this.value = value & 0xFFFFFF;
        this.name = name;
    }

    public static TextColor fromRgb(int rgb) {
        return new TextColor(rgb, null);
    }

    /** The colour of a colour formatting; null for a format such as BOLD. */
    public static TextColor fromLegacyFormat(ChatFormatting formatting) {
        return formatting.isColor() ? new TextColor(formatting.getColor(), formatting.getName()) : null;
    }

    public int getValue() {
        return value;
    }

    /** The colour's name ("gold") for a named colour, else "#RRGGBB". */
    public String serialize() {
        return name != null ? name : String.format(Locale.ROOT, "#%06X", value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextColor c && c.value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return serialize();
    }
}
