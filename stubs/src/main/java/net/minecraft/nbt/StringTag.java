// Stand-in for Minecraft's StringTag (host, not this mod): one String value.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    @Override
    public byte getId() {
        return TAG_STRING;
    }

    @Override
    public Object toTree() {
        return value;
    }
}
