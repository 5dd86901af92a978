// Stand-in for NeoForge's PayloadRegistrar (host, not this mod): records each payload's codec and handler per direction.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.NetworkRegistry.Direction;
import net.neoforged.neoforge.network.registration.NetworkRegistry.Entry;

/**
 * Only playToServer and playToClient exist here, whereas NeoForge's registrar also offers
 * configuration-phase and bidirectional registration.
 */
public class PayloadRegistrar {
    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        NetworkRegistry.add(Direction.TO_SERVER, type.id(), new Entry<>(codec, handler, version));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        NetworkRegistry.add(Direction.TO_CLIENT, type.id(), new Entry<>(codec, handler, version));
        return this;
    }
}
