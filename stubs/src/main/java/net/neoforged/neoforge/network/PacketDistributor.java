// Stand-in for NeoForge's PacketDistributor (host, not this mod): sends a payload through its codec to the other side's handler.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.network.registration.NetworkRegistry.Direction;

import standin.Launcher;

/**
 * One client and one server per JVM, paired by the launcher: a payload to the server reaches the
 * launcher's server player; one to that server player reaches the local player. Any other player
 * has no client, so a payload to it is encoded and decoded but reaches no handler.
 */
public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        if (Launcher.serverPlayer() == null) {
            throw new IllegalStateException("No server to send " + payload.type().id() + " to");
        }
        deliver(Direction.TO_SERVER, payload, Launcher.serverPlayer());
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        deliver(Direction.TO_CLIENT, payload, player == Launcher.serverPlayer() ? Launcher.localPlayer() : null);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(Direction direction, CustomPacketPayload payload, Player receiver) {
        NetworkRegistry.Entry entry = NetworkRegistry.entries(direction).get(payload.type().id());
        if (entry == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered " + direction);
        }
        RegistryAccess access = receiver != null ? receiver.level().registryAccess() : new RegistryAccess();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), access);
        entry.codec().encode(buf, payload);
        CustomPacketPayload decoded = (CustomPacketPayload) entry.codec().decode(buf);
        if (buf.isReadable()) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        }
        if (receiver != null) {
            entry.handler().handle(decoded, new Context(receiver));
        }
    }

    private record Context(Player player) implements IPayloadContext {
        /** Runs the work at once (this stand-in has one thread); a failure reaches the sender. */
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }
}
