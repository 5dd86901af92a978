// Stand-in for NeoForge's NetworkRegistry (host, not this mod): the payload table the registrar fills and PacketDistributor reads.
package net.neoforged.neoforge.network.registration;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    public enum Direction { TO_SERVER, TO_CLIENT }

    /**
     * Neither this registry nor PacketDistributor ever compares this version, whereas NeoForge
     * checks that both sides register a payload's channel with a matching version.
     */
    public record Entry<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler, String version) {
    }

    private static final Map<Direction, Map<ResourceLocation, Entry<?>>> TABLE =
        Map.of(Direction.TO_SERVER, new LinkedHashMap<>(), Direction.TO_CLIENT, new LinkedHashMap<>());

    private NetworkRegistry() {
    }

    static synchronized void add(Direction direction, ResourceLocation id, Entry<?> entry) {
        if (TABLE.get(direction).putIfAbsent(id, entry) != null) {
            throw new IllegalStateException("Payload " + id + " is already registered " + direction);
        }
    }

    /** The payloads registered for this direction, by id in registration order. */
    public static synchronized Map<ResourceLocation, Entry<?>> entries(Direction direction) {
        return Collections.unmodifiableMap(new LinkedHashMap<>(TABLE.get(direction)));
    }
}
