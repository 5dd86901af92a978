// Stand-in for Minecraft's GuiGraphics (host, not this mod): records every draw so it can be read back.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /**
     * One recorded draw, in absolute screen coordinates. kind is "fill", "blit", "string",
     * "tooltip" or "item". Strings: text is the resolved text, color the colour it shows in (the
     * component's own style colour if it has one, else the given colour; alpha forced opaque when
     * 0). Tooltips: text is the lines joined by '\n'. Blits: texture and whether
     * assets/<ns>/<path> was found on the classpath.
     */
    public record Draw(String kind, int x, int y, int width, int height, int color, String text,
                       List<Component> components, ResourceLocation texture, boolean textureFound, ItemStack item) {
    }

    public final List<Draw> draws = new ArrayList<>();
    private int offsetX;
    private int offsetY;

    /** Stand-in for the pose translation: shifts every later draw by (dx, dy). */
    public void offset(int dx, int dy) {
        offsetX += dx;
        offsetY += dy;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        int left = Math.min(x1, x2);
        int top = Math.min(y1, y2);
        add("fill", left, top, Math.abs(x2 - x1), Math.abs(y2 - y1), color, null, List.of(), null, false, null);
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
        String path = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        boolean found = GuiGraphics.class.getClassLoader().getResource(path) != null;
        add("blit", x, y, width, height, 0xFFFFFFFF, null, List.of(), texture, found, null);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, Component.literal(text), x, y, color, dropShadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        TextColor styleColor = text.getStyle().getColor();
        int shown = styleColor != null ? 0xFF000000 | styleColor.getValue() : (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        int width = font.width(text);
        add("string", x, y, width, font.lineHeight, shown, text.getString(), List.of(text), null, false, null);
        return x + width;
    }

    public void renderTooltip(Font font, List<Component> lines, Optional<TooltipComponent> image, int x, int y) {
        int width = lines.stream().mapToInt(font::width).max().orElse(0);
        String text = String.join("\n", lines.stream().map(Component::getString).toList());
        add("tooltip", x, y, width, lines.size() * font.lineHeight, 0xFFFFFFFF, text, List.copyOf(lines), null, false, null);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        add("item", x, y, 16, 16, 0xFFFFFFFF, null, List.of(), null, false, stack.copy());
    }

    private void add(String kind, int x, int y, int w, int h, int color, String text, List<Component> components,
                     ResourceLocation texture, boolean found, ItemStack item) {
        draws.add(new Draw(kind, x + offsetX, y + offsetY, w, h, color, text, components, texture, found, item));
    }
}
