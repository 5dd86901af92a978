/*
 * Pairs a bonus with its level and provides four codecs: a field-based Codec keyed "type" and
 * "level" for saved data, a compact StreamCodec for the network, and a list form of each. Both
 * write the type by constant name, and neither checks the level's range.
 */
package com.qualato.equipmentenhancing.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record EnhancementBonus(BonusType type, int level) {
    public static final Codec<EnhancementBonus> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    BonusType.CODEC.fieldOf("type").forGetter(EnhancementBonus::type),
                    Codec.INT.fieldOf("level").forGetter(EnhancementBonus::level)
            ).apply(instance, EnhancementBonus::new)
    );

    public static final StreamCodec<ByteBuf, EnhancementBonus> STREAM_CODEC = StreamCodec.composite(
            BonusType.STREAM_CODEC, EnhancementBonus::type,
            ByteBufCodecs.VAR_INT, EnhancementBonus::level,
            EnhancementBonus::new
    );

    public static final Codec<List<EnhancementBonus>> LIST_CODEC = Codec.list(CODEC);

    public static final StreamCodec<ByteBuf, List<EnhancementBonus>> LIST_STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public List<EnhancementBonus> decode(ByteBuf buffer) {
                    int size = ByteBufCodecs.VAR_INT.decode(buffer);
                    // Capacity is capped by the readable bytes so a bogus size can't preallocate a
                    // huge list. A count larger than the data makes an element read run past the
                    // end of the buffer and throw.
                    List<EnhancementBonus> list = new ArrayList<>(Math.min(size, buffer.readableBytes()));
                    for (int i = 0; i < size; i++) {
                        list.add(STREAM_CODEC.decode(buffer));
                    }
                    return list;
                }

                @Override
                public void encode(ByteBuf buffer, List<EnhancementBonus> bonuses) {
                    // The size goes first as a VarInt, which is what decode reads before the
                    // elements.
                    ByteBufCodecs.VAR_INT.encode(buffer, bonuses.size());
                    for (EnhancementBonus bonus : bonuses) {
                        STREAM_CODEC.encode(buffer, bonus);
                    }
                }
            };
}
