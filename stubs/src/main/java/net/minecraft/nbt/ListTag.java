// Stand-in for Minecraft's ListTag (host, not this mod): an ordered list of tags.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> elements = new ArrayList<>();

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public Tag get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public Tag set(int index, Tag tag) {
        return elements.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        elements.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        return elements.remove(index);
    }

    /** The compound at that index, or an empty one. */
    public CompoundTag getCompound(int index) {
        return index >= 0 && index < size() && get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    @Override
    public Object toTree() {
        return elements.stream().map(Tag::toTree).toList();
    }
}
