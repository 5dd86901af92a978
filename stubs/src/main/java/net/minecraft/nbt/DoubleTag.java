// Stand-in for Minecraft's DoubleTag (host, not this mod): one double value.
package net.minecraft.nbt;

public record DoubleTag(double value) implements Tag {
    @Override
    public byte getId() {
        return TAG_DOUBLE;
    }

    @Override
    public Object toTree() {
        return value;
    }
}
