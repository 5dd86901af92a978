// Stand-in for Minecraft's NBT Tag (host, not this mod): a saved value, convertible to and from the codecs' plain tree.
package net.minecraft.nbt;

import java.util.List;
import java.util.Map;

public interface Tag {
    byte TAG_BYTE = 1;
    byte TAG_INT = 3;
    byte TAG_DOUBLE = 6;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;

    /** One of the TAG_ constants. */
    byte getId();

    /** Stand-in: this tag as a plain tree (maps, lists, strings, numbers). */
    Object toTree();

    /** Stand-in: maps become compounds, booleans and bytes byte tags, floats double tags, other numbers int tags. */
    static Tag fromTree(Object tree) {
        if (tree instanceof Tag tag) {
            return tag;
        } else if (tree instanceof Map<?, ?> map) {
            CompoundTag compound = new CompoundTag();
            map.forEach((k, v) -> compound.put(String.valueOf(k), fromTree(v)));
            return compound;
        } else if (tree instanceof List<?> list) {
            ListTag out = new ListTag();
            list.forEach(o -> out.add(fromTree(o)));
            return out;
        } else if (tree instanceof String s) {
            return new StringTag(s);
        } else if (tree instanceof Boolean || tree instanceof Byte) {
            return new ByteTag(tree instanceof Byte b ? b : (byte) (tree.equals(true) ? 1 : 0));
        } else if (tree instanceof Double || tree instanceof Float) {
            return new DoubleTag(((Number) tree).doubleValue());
        } else if (tree instanceof Number n) {
            return new IntTag(n.intValue());
        }
        throw new IllegalArgumentException("Cannot make a tag of " + tree);
    }
}
