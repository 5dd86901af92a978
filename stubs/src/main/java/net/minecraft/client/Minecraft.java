// Stand-in for Minecraft's client singleton (host, not this mod): local player, level, open screen, font, item colours.
package net.minecraft.client;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Font font = new Font();
    /** Stand-in window: the scaled GUI size screens are laid out in. */
    public int guiWidth = 427;
    public int guiHeight = 240;
    private final ItemColors itemColors = new ItemColors();
    private final User user = new User(System.getProperty("standin.user", "Dev"));

    public static synchronized Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    public User getUser() {
        return user;
    }

    public ItemColors getItemColors() {
        return itemColors;
    }

    /** Opens {@code screen} (null closes the current one), laying it out in the GUI size. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, guiWidth, guiHeight);
        }
    }
}
