// Stand-in for Minecraft's IntTag (host, not this mod): one int value.
package net.minecraft.nbt;

public record IntTag(int value) implements Tag {
    @Override
    public byte getId() {
        return TAG_INT;
    }

    @Override
    public Object toTree() {
        return value;
    }
}
