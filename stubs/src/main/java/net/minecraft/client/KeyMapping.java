// Stand-in for Minecraft's KeyMapping (host, not this mod): a named key binding whose held state is set by the host.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.neoforged.neoforge.client.settings.IKeyConflictContext;

public class KeyMapping {
    private final String name;
    private final IKeyConflictContext context;
    private final String category;
    private boolean down;

    /** The stand-in has no keyboard, so the key is not kept; setDown stands for pressing it. */
    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.context = context;
        this.category = category;
    }

    /** Held, and its conflict context is live (IN_GAME: no screen open). */
    public boolean isDown() {
        return down && context.isActive();
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }
}
