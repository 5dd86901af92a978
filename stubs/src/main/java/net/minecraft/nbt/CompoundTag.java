// Stand-in for Minecraft's CompoundTag (host, not this mod): named tags, as saved block entities and stacks use.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Getters of a missing or differently typed entry give 0, "", false or an empty tag. */
public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    public Tag put(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public void putInt(String key, int value) {
        tags.put(key, new IntTag(value));
    }

    public void putString(String key, String value) {
        tags.put(key, new StringTag(value));
    }

    public void putBoolean(String key, boolean value) {
        tags.put(key, new ByteTag((byte) (value ? 1 : 0)));
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public int getInt(String key) {
        Tag tag = tags.get(key);
        return tag != null && tag.toTree() instanceof Number n ? n.intValue() : 0;
    }

    public String getString(String key) {
        return tags.get(key) instanceof StringTag t ? t.value() : "";
    }

    public boolean getBoolean(String key) {
        return getInt(key) != 0;
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag t ? t : new CompoundTag();
    }

    /** The list if empty or holding that kind of tag, else an empty list. */
    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.get(0).getId() == type) ? l : new ListTag();
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    @Override
    public Object toTree() {
        Map<String, Object> out = new LinkedHashMap<>();
        tags.forEach((k, v) -> out.put(k, v.toTree()));
        return out;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        return tags.toString();
    }
}
