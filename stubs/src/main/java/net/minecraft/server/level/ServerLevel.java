// Stand-in for Minecraft's ServerLevel (host, not this mod): the server side's level, with its server and particles.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level {
    /** Every sendParticles call, in order. */
    public final List<SentParticles> particles = new ArrayList<>();
    private final MinecraftServer server = new MinecraftServer();

    public ServerLevel() {
        super(false, null);
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** Records the particles; returns how many server players in this level they go to. */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        particles.add(new SentParticles(type, x, y, z, count, xDist, yDist, zDist, speed));
        return getEntitiesOfClass(ServerPlayer.class, new AABB(-3e7, -3e7, -3e7, 3e7, 3e7, 3e7)).size();
    }

    public record SentParticles(ParticleOptions type, double x, double y, double z, int count, double xDist, double yDist,
                                double zDist, double speed) {
    }
}
