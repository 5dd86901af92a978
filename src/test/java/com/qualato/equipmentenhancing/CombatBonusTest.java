/*
 * Checks melee, armor and rare-ability bonuses. Each test gives a server player gear whose bonus
 * list and level are set directly, then hurts it, ticks it or posts events, and reads back health,
 * motion, effects, food and attachments. save snapshots every piece of player, world and
 * attachment state a test may touch, builds a restore closure, and places the player in a fixed
 * pose at X, Y, Z. Balance constants on EnhancementUtil are overwritten by reflection through set,
 * which remembers each field's first value so the after-each step can put it back. Spawned
 * entities are found in the x 300..400 box and discarded afterwards, players excepted.
 */
package com.qualato.equipmentenhancing;

import static com.qualato.equipmentenhancing.util.BonusType.*;
import static net.minecraft.world.entity.EquipmentSlot.*;
import static org.junit.jupiter.api.Assertions.*;

import com.qualato.equipmentenhancing.registry.ModAttachments;
import com.qualato.equipmentenhancing.registry.ModDataComponents;
import com.qualato.equipmentenhancing.util.BonusType;
import com.qualato.equipmentenhancing.util.EnhancementBonus;
import com.qualato.equipmentenhancing.util.EnhancementUtil;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;
import org.junit.jupiter.api.*;
import standin.Launcher;

/** Issue 6: melee, armor and rare-ability bonuses, run on the launcher's server player in x 300..399. */
class CombatBonusTest {
    /**
     * The player's test spot; BELOW is the block under it, swapped out by the terrain checks.
     */
    static final double X = 320, Y = 65, Z = 320;
    static final BlockPos BELOW = new BlockPos(320, 64, 320);
    /**
     * The three effects these bonuses grant, from helmet, chestplate and hunter sense; they are
     * saved and restored around each test.
     */
    static final MobEffect[] FX = {MobEffects.WATER_BREATHING, MobEffects.FIRE_RESISTANCE, MobEffects.NIGHT_VISION};
    /**
     * Maps each overwritten EnhancementUtil field name to its value before the test.
     */
    final Map<String, Object> statics = new HashMap<>();
    ServerLevel level;
    ServerPlayer p;
    Runnable restore;

    @BeforeAll
    static void start() {
        TestHost.client();
    }

    @BeforeEach
    void save() {
        level = Launcher.serverLevel();
        p = Launcher.serverPlayer();
        Vec3 pos = p.position(), m = p.getDeltaMovement(), lm = Launcher.localPlayer().getDeltaMovement();
        float xr = p.getXRot(), yr = p.getYRot(), hp = p.getHealth(), fd = p.fallDistance;
        boolean g = p.onGround(), sh = p.isShiftKeyDown(), j = p.jumping, ff = p.isFallFlying();
        int food = p.getFoodData().getFoodLevel(), tc = p.tickCount;
        long time = level.getGameTime();
        BlockState below = level.getBlockState(BELOW);
        ItemStack[] eq = Arrays.stream(EquipmentSlot.values()).map(p::getItemBySlot).toArray(ItemStack[]::new);
        // Each snapshot is a fresh instance holding the effect, duration and amplifier, so later
        // changes to the player's effect leave it untouched.
        MobEffectInstance[] fx = Arrays.stream(FX).map(p::getEffect).map(i -> i == null ? null
                : new MobEffectInstance(i.getEffect(), i.getDuration(), i.getAmplifier())).toArray(MobEffectInstance[]::new);
        boolean pj = p.getData(ModAttachments.PREVIOUS_JUMPING);
        int drain = p.getData(ModAttachments.HOVER_LAST_DRAIN_TICK), cd = p.getData(ModAttachments.FLASH_DASH_COOLDOWN_UNTIL);
        restore = () -> {
            for (EquipmentSlot s : EquipmentSlot.values()) p.setItemSlot(s, eq[s.ordinal()]);
            for (int i = 0; i < FX.length; i++) {
                p.removeEffect(FX[i]);
                if (fx[i] != null) p.addEffect(fx[i]);
            }
            p.setData(ModAttachments.PREVIOUS_JUMPING, pj);
            p.setData(ModAttachments.HOVER_LAST_DRAIN_TICK, drain);
            p.setData(ModAttachments.FLASH_DASH_COOLDOWN_UNTIL, cd);
            p.setPos(pos.x, pos.y, pos.z);
            p.setDeltaMovement(m);
            Launcher.localPlayer().setDeltaMovement(lm);
            p.setXRot(xr);
            p.setYRot(yr);
            p.setHealth(hp);
            p.fallDistance = fd;
            p.setOnGround(g);
            p.setShiftKeyDown(sh);
            p.jumping = j;
            // Fall flying is restored by calling start or stop according to the saved flag.
            if (ff) p.startFallFlying(); else p.stopFallFlying();
            p.getFoodData().setFoodLevel(food);
            p.tickCount = tc;
            level.setGameTime(time);
            level.setBlock(BELOW, below, 3);
        };
        for (EquipmentSlot s : EquipmentSlot.values()) p.setItemSlot(s, ItemStack.EMPTY);
        p.setPos(X, Y, Z);
        p.setDeltaMovement(Vec3.ZERO);
        p.setXRot(0);
        p.setYRot(0);
        p.setHealth(20);
        p.fallDistance = 0;
        p.setOnGround(false);
        p.setShiftKeyDown(false);
        p.jumping = false;
        p.stopFallFlying();
        p.getFoodData().setFoodLevel(20);
        p.setData(ModAttachments.PREVIOUS_JUMPING, false);
        // HOVER_LAST_DRAIN_TICK is not reset here; each test that uses hover sets it itself.
        p.setData(ModAttachments.FLASH_DASH_COOLDOWN_UNTIL, 0);
    }

    @AfterEach
    void restore() throws Exception {
        for (var e : statics.entrySet()) EnhancementUtil.class.getField(e.getKey()).set(null, e.getValue());
        restore.run();
        // Zombies, item drops and orbs in the box are discarded; players stay, since the server
        // player is shared between tests.
        mine(Entity.class).forEach(e -> { if (!(e instanceof Player)) e.discard(); });
    }

    void set(String field, Object value) throws Exception {
        var f = EnhancementUtil.class.getField(field);
        // putIfAbsent keeps the true original when a field is set twice in one test, such as
        // EVASION_PERCENT_PER_LEVEL set to 1.0 and then 0.0.
        statics.putIfAbsent(field, f.get(null));
        f.set(null, value);
    }

    static ItemStack gear(Item item, int level, Object... bonuses) {
        ItemStack s = new ItemStack(item);
        List<EnhancementBonus> list = new ArrayList<>();
        // Bonuses come as type, level pairs; for example, LIFE_STEAL, 2 gives level-2 life steal.
        for (int i = 0; i < bonuses.length; i += 2) list.add(new EnhancementBonus((BonusType) bonuses[i], (Integer) bonuses[i + 1]));
        // The list is written straight into the component, skipping the anvil, so any bonus level
        // and gear level can be set.
        s.set(ModDataComponents.ENHANCEMENT_BONUSES.get(), List.copyOf(list));
        EnhancementUtil.setLevel(s, level);
        return s;
    }

    Zombie mob(double dx) {
        Zombie z = new Zombie(level);
        z.setPos(X + dx, Y, Z);
        level.addFreshEntity(z);
        return z;
    }

    <T extends Entity> List<T> mine(Class<T> type) {
        return level.getEntitiesOfClass(type, new AABB(300, -1e4, -1e4, 400, 1e4, 1e4));
    }

    LivingFallEvent fall(float distance) {
        // post returns the event, so callers read the distance and cancel state after every
        // handler has run.
        return NeoForge.EVENT_BUS.post(new LivingFallEvent(p, distance, 1));
    }

    void motion(double x, double y, double z) {
        Vec3 m = p.getDeltaMovement();
        // All three components must match within 1e-9, and a failure prints the actual vector.
        assertArrayEquals(new double[] {x, y, z}, new double[] {m.x, m.y, m.z}, 1e-9, m.toString());
    }

    /** The motion the server set has reached the client player, which moves the player. */
    void synced() {
        Vec3 c = Launcher.localPlayer().getDeltaMovement();
        motion(c.x, c.y, c.z);
    }

    void ground(Block block, double factor) {
        level.setBlock(BELOW, block.defaultBlockState(), 3);
        // Horizontal motion of 1 makes the expected speed after one tick equal to the correction
        // factor itself.
        p.setDeltaMovement(1, 0, 1);
        p.tick();
        motion(factor, 0, factor);
        synced();
    }

    double press() {
        // One released tick, then a held tick from zero motion, so the handler sees a new press;
        // returns the x speed, which is the dash axis when facing +x.
        p.jumping = false;
        p.tick();
        p.setDeltaMovement(Vec3.ZERO);
        p.jumping = true;
        p.tick();
        return p.getDeltaMovement().x;
    }

    @Test
    void meleeBonusesActOnTheHit() throws Exception {
        set("CRIT_CHANCE_PERCENT_PER_LEVEL", 1.0);
        set("LOOTERS_EXTRA_DROP_CHANCE_PER_LEVEL", 1.0);
        p.setHealth(10);
        // Life steal 2 at 5% per level heals 10% of the 4 damage, taking health from 10 to 10.4.
        p.setItemSlot(MAINHAND, gear(Items.DIAMOND_SWORD, 1, LIFE_STEAL, 2, CRIT_CHANCE, 1, FIRE_EFFECT, 2, CRIPPLE, 3, KNOCKBACK, 1, LOOTERS, 1));
        Zombie z = mob(2);
        z.hurt(p.damageSources().playerAttack(p), 4);
        assertEquals(10.4f, p.getHealth(), 1e-5); // 4 x 2 x 5 %, from the damage before the crit
        // A crit chance of 1.0 per level makes the crit certain, so the zombie loses 4 ×
        // CRIT_MULTIPLIER.
        assertEquals(20 - 4 * (float) EnhancementUtil.CRIT_MULTIPLIER, z.getHealth(), 1e-5);
        // Fire level 2 gives 80 ticks and level 1 gives 40, so 2 seconds per level.
        assertEquals(80, z.getRemainingFireTicks());
        MobEffectInstance slow = z.getEffect(MobEffects.MOVEMENT_SLOWDOWN);
        // Cripple 3 gives slowness for 120 ticks at amplifier 2.
        assertEquals(List.of(120, 2), List.of(slow.getDuration(), slow.getAmplifier()));
        assertEquals(0.4, z.getDeltaMovement().x, 1e-9); // away from the attacker standing at -x
        z.deathLoot.add(new ItemStack(Items.IRON_INGOT, 3));
        z.hurt(p.damageSources().playerAttack(p), 100);
        // A looters chance of 1.0 adds one more item entity of count 1 beside the three-ingot
        // stack.
        assertEquals(List.of(3, 1), mine(ItemEntity.class).stream().map(e -> e.getItem().getCount()).toList());

        ItemStack trident = gear(Items.TRIDENT, 1, FIRE_EFFECT, 1);
        p.setItemSlot(MAINHAND, trident);
        Zombie held = mob(-2), swapped = mob(-4);
        held.hurt(p.damageSources().trident(new ThrownTrident(level, p, trident), p), 1);
        p.setItemSlot(MAINHAND, gear(Items.DIAMOND_SWORD, 1, FIRE_EFFECT, 1));
        swapped.hurt(p.damageSources().trident(new ThrownTrident(level, p, trident), p), 1);
        // A trident hit burns only while that trident is still in the main hand; the same hit with
        // a fire sword in hand sets no fire.
        assertEquals(List.of(40, 0), List.of(held.getRemainingFireTicks(), swapped.getRemainingFireTicks()));
    }

    @Test
    void armorKeepsEffectsAndShortensFalls() {
        p.setItemSlot(HEAD, gear(Items.IRON_HELMET, 1));
        p.setItemSlot(CHEST, gear(Items.IRON_CHESTPLATE, 1));
        p.tick();
        p.tick();
        // While the pieces are worn, both effects are held at ARMOR_EFFECT_REFRESH_TICKS.
        assertEquals(EnhancementUtil.ARMOR_EFFECT_REFRESH_TICKS, p.getEffect(MobEffects.WATER_BREATHING).getDuration());
        assertEquals(EnhancementUtil.ARMOR_EFFECT_REFRESH_TICKS, p.getEffect(MobEffects.FIRE_RESISTANCE).getDuration());
        p.setItemSlot(HEAD, ItemStack.EMPTY);
        // Removing a piece takes its effect off at once, and the other piece's effect stays.
        assertFalse(p.hasEffect(MobEffects.WATER_BREATHING));
        assertTrue(p.hasEffect(MobEffects.FIRE_RESISTANCE));
        p.setItemSlot(CHEST, new ItemStack(Items.IRON_CHESTPLATE));
        assertFalse(p.hasEffect(MobEffects.FIRE_RESISTANCE));
        // A potion's longer effects outlast the armor coming off.
        p.setItemSlot(HEAD, gear(Items.IRON_HELMET, 1));
        p.setItemSlot(CHEST, gear(Items.IRON_CHESTPLATE, 1));
        p.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 9600, 0));
        p.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 9600, 0));
        p.setItemSlot(HEAD, ItemStack.EMPTY);
        p.setItemSlot(CHEST, ItemStack.EMPTY);
        assertEquals(List.of(9600, 9600), List.of(p.getEffect(MobEffects.WATER_BREATHING).getDuration(),
                p.getEffect(MobEffects.FIRE_RESISTANCE).getDuration()));
        p.setItemSlot(FEET, gear(Items.IRON_BOOTS, 1));
        LivingFallEvent fall = fall(25);
        // Boots at level 1 shorten the fall by FALL_DAMAGE_REDUCTION_PER_LEVEL blocks and do not
        // cancel it.
        assertEquals(25 - EnhancementUtil.FALL_DAMAGE_REDUCTION_PER_LEVEL, fall.getDistance());
        assertFalse(fall.isCanceled());
    }

    @Test
    void rareAbilitiesActInTicksAndHits() throws Exception {
        set("HOVER_HUNGER_DRAIN", 3f);
        p.setItemSlot(HEAD, gear(Items.IRON_HELMET, 7, NIGHT_VISION_HUNTER_SENSE, 1, EXPERIENCE_BOOST, 2));
        p.setItemSlot(CHEST, gear(Items.ELYTRA, 2, HOVER, 1));
        p.setItemSlot(LEGS, gear(Items.IRON_LEGGINGS, 1, FLASH_DASH, 1, EVASION, 1));
        p.setItemSlot(FEET, gear(Items.IRON_BOOTS, 50, TERRAIN_MASTER, 1, HEAVY_STOMP, 1)); // stomp unlocks at Mythic (50)
        Zombie near = mob(5), far = mob(40);
        p.tickCount = 19; // the hunter scan runs on tick 20
        // The last drain is placed exactly one interval, for the level-2 elytra, before tick 20,
        // so a drain is due on the first tick.
        p.setData(ModAttachments.HOVER_LAST_DRAIN_TICK, 20 - EnhancementUtil.calculateHoverHungerInterval(2));
        p.startFallFlying();
        p.setShiftKeyDown(true);
        p.setDeltaMovement(0, -0.5, 0);
        p.tick();
        motion(0, 0, 2 * EnhancementUtil.ELYTRA_VELOCITY_PER_LEVEL); // boosted along the look, height held
        synced();
        // HOVER_HUNGER_DRAIN of 3 takes food from 20 to 17.
        assertEquals(17, p.getFoodData().getFoodLevel());
        p.tick();
        assertEquals(17, p.getFoodData().getFoodLevel()); // next drain waits its interval
        assertTrue(p.hasEffect(MobEffects.NIGHT_VISION));
        // Hunter sense makes the zombie 5 blocks away glow but not the one 40 away.
        assertEquals(List.of(true, false), List.of(near.hasEffect(MobEffects.GLOWING), far.hasEffect(MobEffects.GLOWING)));

        p.stopFallFlying();
        p.setShiftKeyDown(false);
        p.setYRot(-90); // faces +x
        p.setDeltaMovement(0, 0.3, 0);
        p.jumping = true;
        p.tick();
        // The dash sets x speed and keeps the 0.3 vertical speed, costs one food (17 to 16) and
        // sets the cooldown end to game time + FLASH_DASH_COOLDOWN_TICKS.
        motion(EnhancementUtil.FLASH_DASH_VELOCITY, 0.3, 0);
        synced();
        assertEquals(16, p.getFoodData().getFoodLevel());
        assertEquals(level.getGameTime() + EnhancementUtil.FLASH_DASH_COOLDOWN_TICKS, (long) p.getData(ModAttachments.FLASH_DASH_COOLDOWN_UNTIL));

        p.setOnGround(true);
        // On ice and on soul sand, speed ends up scaled by the terrain master corrections.
        ground(Blocks.ICE, EnhancementUtil.TERRAIN_MASTER_ICE_CORRECTION);
        ground(Blocks.SOUL_SAND, EnhancementUtil.TERRAIN_MASTER_SOUL_SAND_CORRECTION);

        set("EVASION_PERCENT_PER_LEVEL", 1.0);
        set("EVASION_MAX_PERCENT", 1.0);
        Zombie attacker = mob(-10);
        p.hurt(p.damageSources().mobAttack(attacker), 5);
        // Evasion at 100% avoids the 5 damage completely.
        assertEquals(20, p.getHealth());
        set("EVASION_PERCENT_PER_LEVEL", 0.0);
        set("REFLECTION_PERCENT_PER_LEVEL", 1.0);
        set("REFLECTION_MAX_PERCENT", 1.0);
        p.setItemSlot(CHEST, gear(Items.IRON_CHESTPLATE, 1, DAMAGE_REDUCTION, 2, REFLECTION, 1));
        p.hurt(p.damageSources().mobAttack(attacker), 10);
        // A 10% cut turns 10 damage into 9, so the player goes 20 to 11; reflection at 100%
        // returns those 9, and the zombie also ends at 11.
        assertEquals(List.of(11f, 11f), List.of(p.getHealth(), attacker.getHealth())); // 10 % cut; the rest reflected

        Zombie killed = mob(-20);
        killed.experienceReward = 20;
        killed.hurt(p.damageSources().playerAttack(p), 100);
        int xp = p.totalExperience;
        ExperienceOrb orb = new ExperienceOrb(level, X, Y, Z, 20);
        NeoForge.EVENT_BUS.post(new PlayerXpEvent.PickupXp(p, orb));
        NeoForge.EVENT_BUS.post(new PlayerXpEvent.PickupXp(p, orb)); // a merged orb posts once per orb in it
        // bonus level 2 at 5 % gives +10 %, not the helmet's level 7
        assertEquals(List.of(22), mine(ExperienceOrb.class).stream().map(o -> o.value).toList());
        // Each posted pickup adds 10% of 20 = 2, so two posts add 4 while the orb's own value
        // stays 20.
        assertEquals(List.of(20, xp + 4), List.of(orb.value, p.totalExperience));
        p.setItemSlot(HEAD, gear(Items.IRON_HELMET, 7));
        NeoForge.EVENT_BUS.post(new PlayerXpEvent.PickupXp(p, orb));
        // Without EXPERIENCE_BOOST on the helmet, a pickup adds nothing, whatever the helmet's
        // level.
        assertEquals(xp + 4, p.totalExperience);

        Zombie stomped = mob(2);
        p.fallDistance = 10;
        assertTrue(fall(10).isCanceled()); // the boots are fall immune, and still stomp
        assertEquals(20 - 7 * (float) EnhancementUtil.HEAVY_STOMP_DAMAGE_MULTIPLIER, stomped.getHealth(), 1e-5);
        // The zombie 2 blocks away is hit and pushed by HEAVY_STOMP_KNOCKBACK along +x, while the
        // one at 5 blocks is untouched.
        assertEquals(EnhancementUtil.HEAVY_STOMP_KNOCKBACK, stomped.getDeltaMovement().x, 1e-9);
        assertEquals(20, near.getHealth());
    }

    @Test
    void capsHoldEvasionReductionAndGlideSpeed() throws Exception {
        set("EVASION_PERCENT_PER_LEVEL", 1.0);
        set("EVASION_MAX_PERCENT", 0.0);
        set("DAMAGE_REDUCTION_PERCENT_PER_LEVEL", 1.0);
        p.setItemSlot(LEGS, gear(Items.IRON_LEGGINGS, 1, EVASION, 5));
        p.setItemSlot(CHEST, gear(Items.IRON_CHESTPLATE, 1, DAMAGE_REDUCTION, 3));
        p.hurt(p.damageSources().mobAttack(mob(-3)), 4);
        // An evasion cap of 0 disables 5 levels of evasion; reduction at 3 × 100% is held at
        // DAMAGE_REDUCTION_MAX_PERCENT.
        assertEquals(20 - 4 * (1 - (float) EnhancementUtil.DAMAGE_REDUCTION_MAX_PERCENT), p.getHealth(), 1e-5);

        p.setItemSlot(CHEST, gear(Items.ELYTRA, 5));
        p.startFallFlying();
        p.setDeltaMovement(0, 0, 3);
        p.tick();
        // A z speed of 3 is clamped to the base maximum plus 5 levels of extra thrust.
        motion(0, 0, EnhancementUtil.ELYTRA_MAX_SPEED_BASE + 5 * EnhancementUtil.ELYTRA_EXTRA_THRUST_PER_LEVEL);
    }

    @Test
    void reflectionSkipsThornsSoItNeverBounces() throws Exception {
        set("REFLECTION_PERCENT_PER_LEVEL", 1.0);
        set("REFLECTION_MAX_PERCENT", 1.0);
        ServerPlayer a = new ServerPlayer(level, "A"), b = new ServerPlayer(level, "B");
        a.setItemSlot(CHEST, gear(Items.IRON_CHESTPLATE, 1, REFLECTION, 1));
        b.setItemSlot(CHEST, gear(Items.IRON_CHESTPLATE, 1, REFLECTION, 1));
        a.hurt(a.damageSources().playerAttack(b), 4);
        // Both players lose 4: the attack hits a, and reflection hits b, and b's reflection does
        // not send it back.
        assertEquals(List.of(16f, 16f), List.of(a.getHealth(), b.getHealth()));
        Zombie z = mob(3);
        a.hurt(a.damageSources().thorns(z), 4);
        // Thorns damage to a is not reflected, so a drops from 16 to 12 and the zombie keeps 20.
        assertEquals(List.of(12f, 20f), List.of(a.getHealth(), z.getHealth()));
    }

    @Test
    void flashDashNeedsAirANewPressAndItsCooldown() {
        p.setItemSlot(LEGS, gear(Items.IRON_LEGGINGS, 1, FLASH_DASH, 1));
        p.setYRot(-90);
        p.setOnGround(true);
        // On the ground there is no dash; in the air the dash costs one food (20 to 19), and a
        // second press inside the cooldown does nothing.
        assertEquals(0, press());
        p.setOnGround(false);
        assertEquals(1, press());
        assertEquals(19, p.getFoodData().getFoodLevel());
        assertEquals(0, press());
        level.setGameTime(level.getGameTime() + EnhancementUtil.FLASH_DASH_COOLDOWN_TICKS);
        p.setDeltaMovement(Vec3.ZERO);
        p.tick();
        assertEquals(0, p.getDeltaMovement().x); // held, not a new press
        assertEquals(1, press());
    }

    @Test
    void hoverNeedsFood() {
        p.setItemSlot(CHEST, gear(Items.ELYTRA, 1, HOVER, 1));
        p.startFallFlying();
        p.setShiftKeyDown(true);
        p.getFoodData().setFoodLevel(0);
        p.setData(ModAttachments.HOVER_LAST_DRAIN_TICK, p.tickCount - 100);
        p.setDeltaMovement(0, -1, 0);
        p.tick();
        // With no food, hover neither holds height (y stays at -1) nor drains anything.
        assertEquals(-1, p.getDeltaMovement().y);
        assertEquals(0, p.getFoodData().getFoodLevel());
    }

    @Test
    void fallImmunityStartsAtItsLevel() {
        int immune = EnhancementUtil.FALL_DAMAGE_IMMUNE_LEVEL;
        p.setItemSlot(FEET, gear(Items.IRON_BOOTS, immune - 1));
        LivingFallEvent below = fall(5);
        // One level below immunity, the fall is not cancelled, and the 5-block distance is cut to
        // 0 rather than going negative.
        assertEquals(List.of(false, 0f), List.of(below.isCanceled(), below.getDistance()));
        p.setItemSlot(FEET, gear(Items.IRON_BOOTS, immune));
        // At FALL_DAMAGE_IMMUNE_LEVEL, even a 500-block fall is cancelled.
        assertTrue(fall(500).isCanceled());
    }
}
