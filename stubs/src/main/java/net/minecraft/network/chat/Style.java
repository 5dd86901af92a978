// Stand-in for Minecraft's Style (host, not this mod): the colour and text formats of a component.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

import net.minecraft.ChatFormatting;

/** Immutable: a colour (or null) and the formats (BOLD, ITALIC, ...) switched on. */
public final class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class));

    private final TextColor color;
    final Set<ChatFormatting> formats;

    private Style(TextColor color, Set<ChatFormatting> formats) {
        this.color = color;
        this.formats = formats;
    }

    public TextColor getColor() {
        return color;
    }

    public boolean isBold() {
        return formats.contains(ChatFormatting.BOLD);
    }

    public boolean isItalic() {
        return formats.contains(ChatFormatting.ITALIC);
    }

    public boolean isEmpty() {
        return equals(EMPTY);
    }

    public Style withColor(TextColor color) {
        return new Style(color, formats);
    }

    /** A colour replaces the colour, a format is switched on, RESET clears all. */
    public Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.RESET) {
            return EMPTY;
        } else if (format.isColor()) {
            return withColor(TextColor.fromLegacyFormat(format));
        }
        Set<ChatFormatting> more = EnumSet.of(format);
        more.addAll(formats);
        return new Style(color, more);
    }

    public Style applyFormats(ChatFormatting... formats) {
        Style style = this;
        for (ChatFormatting f : formats) {
            style = style.applyFormat(f);
        }
        return style;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(s.color, color) && s.formats.equals(formats);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, formats);
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", formats=" + formats + "}";
    }
}
