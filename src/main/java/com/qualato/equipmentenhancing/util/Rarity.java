/*
 * Orders the enhancement tiers from lowest to highest, and gives each one a band of levels, a
 * display name and a color. fromLevel maps a level to its tier, and next steps one tier up.
 * BonusType.isUnlocked compares tiers by declaration order.
 */
package com.qualato.equipmentenhancing.util;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.chat.TextColor;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public enum Rarity {
    COMMON("Common", 0, 9, 0x9AA3AF),
    UNCOMMON("Uncommon", 10, 19, 0x4CAF7D),
    RARE("Rare", 20, 29, 0x4F8FCC),
    EPIC("Epic", 30, 39, 0x9B5DE5),
    LEGENDARY("Legendary", 40, 49, 0xE8A33D),
    MYTHIC("Mythic", 50, 59, 0xD6456D),
    ANCIENT("Ancient", 60, 69, 0xCD7F32),
    /**
     * NAMED has no upper bound, so it covers every level from 70 up.
     */
    NAMED("Named", 70, Integer.MAX_VALUE, 0xE7C66B);

    private final String displayName;
    private final int minLevel;
    private final int maxLevel;
    private final int color;

    Rarity(String displayName, int minLevel, int maxLevel, int color) {
        this.displayName = displayName;
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
        this.color = color;
    }

    public String displayName() {
        return displayName;
    }

    public int minLevel() {
        return minLevel;
    }

    public Rarity next() {
        int i = ordinal();
        // Returns null above NAMED, so callers must check before using the result.
        return (i + 1 < values().length) ? values()[i + 1] : null;
    }

    public int color() {
        return color;
    }

    public TextColor textColor() {
        return TextColor.fromRgb(color);
    }

    /**
     * Bands are contiguous and tried in order, so 25 falls in 20 to 29 and gives RARE. Negative
     * levels match no band and fall through to NAMED.
     */
    public static Rarity fromLevel(int level) {
        for (Rarity r : values()) {
            if (level >= r.minLevel && level <= r.maxLevel) {
                return r;
            }
        }
        return NAMED;
    }

    public static final Codec<Rarity> CODEC = Codec.STRING.xmap(Rarity::valueOf, Enum::name);
    public static final StreamCodec<ByteBuf, Rarity> STREAM_CODEC = ByteBufCodecs.STRING_UTF8.map(Rarity::valueOf, Enum::name);
}
