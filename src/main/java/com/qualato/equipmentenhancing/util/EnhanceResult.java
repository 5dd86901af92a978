/*
 * Describes the outcome of one enhancement attempt as a network payload: a status, the per-bonus
 * level changes and two flags. STREAM_CODEC writes the fields in record order and sends the status
 * as its name string. diff builds the change list by comparing the bonus lists from before and
 * after the attempt.
 */
package com.qualato.equipmentenhancing.util;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record EnhanceResult(
        Status status,
        List<Change> changes,
        boolean infiniteDurability,
        boolean doubleEnhanced
) {
    public enum Status {
        SUCCESS,
        FAIL_LEVEL_DOWN,
        FAIL_DESTROYED,
        REPAIR
    }

    public record Change(BonusType type, int oldLevel, int newLevel) {
    }

    /**
     * Client and server must share the same Status constant names, because an unknown name makes
     * valueOf throw while decoding.
     */
    public static final StreamCodec<ByteBuf, Status> STATUS_CODEC =
            ByteBufCodecs.STRING_UTF8.map(Status::valueOf, Enum::name);

    public static final StreamCodec<ByteBuf, Change> CHANGE_CODEC =
            StreamCodec.composite(
                    BonusType.STREAM_CODEC, Change::type,
                    ByteBufCodecs.VAR_INT, Change::oldLevel,
                    ByteBufCodecs.VAR_INT, Change::newLevel,
                    Change::new
            );

    public static final StreamCodec<ByteBuf, List<Change>> CHANGE_LIST_CODEC =
            new StreamCodec<>() {
                @Override
                public List<Change> decode(ByteBuf buffer) {
                    int size = ByteBufCodecs.VAR_INT.decode(buffer);
                    // The initial capacity is capped by the bytes left, so a large declared size
                    // can't force a huge allocation before any element is read; the list still
                    // grows as elements are decoded.
                    List<Change> list = new ArrayList<>(Math.min(size, buffer.readableBytes()));
                    for (int i = 0; i < size; i++) {
                        list.add(CHANGE_CODEC.decode(buffer));
                    }
                    return list;
                }

                @Override
                public void encode(ByteBuf buffer, List<Change> changes) {
                    ByteBufCodecs.VAR_INT.encode(buffer, changes.size());
                    for (Change change : changes) {
                        CHANGE_CODEC.encode(buffer, change);
                    }
                }
            };

    public static final StreamCodec<ByteBuf, EnhanceResult> STREAM_CODEC =
            StreamCodec.composite(
                    STATUS_CODEC, EnhanceResult::status,
                    CHANGE_LIST_CODEC, EnhanceResult::changes,
                    ByteBufCodecs.BOOL, EnhanceResult::infiniteDurability,
                    ByteBufCodecs.BOOL, EnhanceResult::doubleEnhanced,
                    EnhanceResult::new
            );

    /**
     * Records only bonuses whose level rose. Each entry in after is matched to the first entry of
     * the same type in before, or to 0 when there is none, and removed or lowered bonuses produce
     * no change. Example: before [FORTUNE 2] and after [FORTUNE 3, VITALITY 1] give [FORTUNE 2 to
     * 3, VITALITY 0 to 1], in the order of after.
     */
    public static List<Change> diff(List<EnhancementBonus> before, List<EnhancementBonus> after) {
        List<Change> changes = new ArrayList<>();
        for (EnhancementBonus b : after) {
            int old = 0;
            for (EnhancementBonus a : before) {
                if (a.type() == b.type()) {
                    old = a.level();
                    break;
                }
            }
            if (b.level() > old) {
                changes.add(new Change(b.type(), old, b.level()));
            }
        }
        return changes;
    }
}
