// Stand-in for Minecraft's MenuScreens (host, not this mod): which screen shows which menu type, and opening it.
package net.minecraft.client.gui.screens;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new LinkedHashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(
            MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        if (SCREENS.putIfAbsent(type, constructor) != null) {
            throw new IllegalStateException("Duplicate attempt to register a screen for " + type);
        }
    }

    /** Stand-in: the menu types that have a screen. */
    public static Set<MenuType<?>> registeredTypes() {
        return Collections.unmodifiableSet(SCREENS.keySet());
    }

    /** Stand-in: builds the screen registered for the menu's type and opens it; null when none is registered. */
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> Screen open(T menu, Inventory inventory, Component title) {
        ScreenConstructor<T, ?> constructor = (ScreenConstructor<T, ?>) SCREENS.get(menu.getType());
        if (constructor == null) {
            return null;
        }
        Screen screen = constructor.create(menu, inventory, title);
        Minecraft.getInstance().setScreen(screen);
        return screen;
    }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory inventory, Component title);
    }
}
