// Stand-in for Minecraft's ByteTag (host, not this mod): one byte value.
package net.minecraft.nbt;

public record ByteTag(byte value) implements Tag {
    @Override
    public byte getId() {
        return TAG_BYTE;
    }

    @Override
    public Object toTree() {
        return value;
    }
}
