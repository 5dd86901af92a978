// Stand-in for Minecraft's Projectile (host, not this mod): an entity with an owner that can be shot in a direction.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(Entity owner) {
        this.owner = owner;
    }

    public Entity getOwner() {
        return owner;
    }

    /**
     * Sets the motion to (x, y, z) normalised, spread by a small random amount per unit of
     * inaccuracy, times velocity.
     */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).normalize();
        double s = 0.0172275 * inaccuracy;
        dir = dir.add(s * (random.nextDouble() - random.nextDouble()), s * (random.nextDouble() - random.nextDouble()),
                s * (random.nextDouble() - random.nextDouble()));
        setDeltaMovement(dir.scale(velocity));
    }

    /**
     * Shoots along the pitch/yaw given in degrees ({@code zRot} is added to the pitch), then adds the
     * shooter's own motion (its vertical part only while airborne).
     */
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float zRot, float velocity, float inaccuracy) {
        Vec3 dir = Entity.directionOf(xRot, yRot);
        double y = -Math.sin(Math.toRadians(xRot + zRot));
        shoot(dir.x, y, dir.z, velocity, inaccuracy);
        Vec3 m = shooter.getDeltaMovement();
        setDeltaMovement(getDeltaMovement().add(m.x, shooter.onGround() ? 0.0 : m.y, m.z));
    }
}
