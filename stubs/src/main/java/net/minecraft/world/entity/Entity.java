// Stand-in for Minecraft's Entity (host, not this mod): only the members the mod calls, kept in plain fields.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;

/** No physics: position and motion change only when code sets them; {@link #tick()} moves nothing. */
public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final EntityType<?> type;
    private final int id = NEXT_ID.incrementAndGet();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private Level level;
    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float xRot;
    private float yRot;
    private boolean onGround;
    private boolean shiftKeyDown;
    private int remainingFireTicks;
    private boolean removed;
    protected final RandomSource random = RandomSource.create();
    public int tickCount;
    public float fallDistance;
    /** Set by the server when it changed the motion itself, so the motion goes out to the client. */
    public boolean hurtMarked;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public Level level() {
        return level;
    }

    /** Set by Level.addFreshEntity. */
    public void setLevel(Level level) {
        this.level = level;
    }

    public RandomSource getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    /** Counts the tick and burns down fire; subclasses add their own per-tick upkeep. */
    public void tick() {
        tickCount++;
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    // ---- position, motion, rotation ----

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The block under the feet (half a block down), whose friction would act on this entity. */
    public BlockPos getBlockPosBelowThatAffectsMyMovement() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y - 0.5000001), (int) Math.floor(z));
    }

    public double getEyeY() {
        return y + type.getHeight() * 0.85;
    }

    public AABB getBoundingBox() {
        double half = type.getWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    public double distanceToSqr(double px, double py, double pz) {
        return (x - px) * (x - px) + (y - py) * (y - py) + (z - pz) * (z - pz);
    }

    public double distanceToSqr(Vec3 pos) {
        return distanceToSqr(pos.x, pos.y, pos.z);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    /** Pitch in degrees, positive looking down. */
    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /** Yaw in degrees; 0 faces +Z, 90 faces -X. */
    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    /** Unit vector of where the entity looks, from its pitch and yaw. */
    public Vec3 getLookAngle() {
        return directionOf(xRot, yRot);
    }

    /** Unit vector for a pitch and yaw in degrees. */
    protected static Vec3 directionOf(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(yRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /** Only players can be spectators. */
    public boolean isSpectator() {
        return false;
    }

    // ---- fire ----

    public boolean fireImmune() {
        return type.fireImmune();
    }

    public void igniteForSeconds(float seconds) {
        int ticks = (int) (seconds * 20);
        if (remainingFireTicks < ticks) remainingFireTicks = ticks;
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    // ---- life ----

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    /** Removes this entity from its level. */
    public void discard() {
        removed = true;
        if (level != null) level.removeEntity(this);
    }

    // ---- attachments ----

    /** Reads the attachment, creating the type's default for this entity on first read. */
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.createDefault());
    }

    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return getData(type.get());
    }

    /** Stores the value; returns the previous one (null if none was set). */
    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T value) {
        return (T) attachments.put(type, value);
    }

    public <T> T setData(Supplier<AttachmentType<T>> type, T value) {
        return setData(type.get(), value);
    }

    public boolean hasData(AttachmentType<?> type) {
        return attachments.containsKey(type);
    }
}
