// Stand-in for NeoForge's ConfigurationScreen (host, not this mod): lists a mod's config entries with their values.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * One line per entry of every config the mod registered: the entry's translated label (its
 * translation key, or the last part of its path when it has none) and its current value.
 */
public class ConfigurationScreen extends Screen {
    private final ModContainer container;
    private final List<Component> lines = new ArrayList<>();

    public ConfigurationScreen(ModContainer container, Screen parent) {
        super(Component.translatable(container.getModId() + ".configuration.title"));
        this.container = container;
    }

    /** Reads the entries afresh, so a reloaded config shows its new values. */
    @Override
    protected void init() {
        lines.clear();
        for (ModConfig config : container.getConfigs()) {
            for (ModConfigSpec.ConfigValue<?> value : config.getSpec().getValues()) {
                String key = value.getTranslationKey();
                List<String> path = value.getPath();
                Component label = key != null ? Component.translatable(key) : Component.literal(path.get(path.size() - 1));
                lines.add(Component.empty().append(label).append(Component.literal(": " + value.get())));
            }
        }
    }

    /** The entry lines laid out by the last init(). */
    public List<Component> getLines() {
        return List.copyOf(lines);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawString(font, title, (width - font.width(title)) / 2, 8, 0xFFFFFF, true);
        int y = 24;
        for (Component line : lines) {
            graphics.drawString(font, line, 10, y, 0xFFFFFF, false);
            y += font.lineHeight + 2;
        }
        super.render(graphics, mouseX, mouseY, partialTick);
    }
}
