// Stand-in for Minecraft's UUIDUtil (host, not this mod): only the UUID codecs the mod calls.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.codec.StreamCodec;

public final class UUIDUtil {
    /** Saved as a list of four ints, most significant first. */
    public static final Codec<UUID> CODEC = Codec.list(Codec.INT).xmap(UUIDUtil::fromInts, UUIDUtil::toInts);

    /** Sent as two longs, most significant first. */
    public static final StreamCodec<ByteBuf, UUID> STREAM_CODEC = StreamCodec.of(
            (buffer, uuid) -> buffer.writeLong(uuid.getMostSignificantBits()).writeLong(uuid.getLeastSignificantBits()),
            buffer -> new UUID(buffer.readLong(), buffer.readLong()));

    private UUIDUtil() {
    }

    private static UUID fromInts(List<Integer> ints) {
        if (ints.size() != 4) {
            throw new IllegalArgumentException("A UUID needs 4 ints, got " + ints.size());
        }
        return new UUID((long) ints.get(0) << 32 | ints.get(1) & 0xFFFFFFFFL,
                (long) ints.get(2) << 32 | ints.get(3) & 0xFFFFFFFFL);
    }

    private static List<Integer> toInts(UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        return List.of((int) (most >> 32), (int) most, (int) (least >> 32), (int) least);
    }
}
