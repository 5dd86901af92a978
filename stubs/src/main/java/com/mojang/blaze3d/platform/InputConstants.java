// Stand-in for Mojang's InputConstants (host, not this mod): the kinds of input a key mapping binds and the GLFW code of left Alt.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_LALT = 342;

    public enum Type {
        KEYSYM
    }
}
