/*
 * Drives the mod's bow and crossbow bonuses on one server level and one server player from the
 * launcher. It posts NeoForge events directly, ticks the player, and reads the arrows found in
 * AREA. Before each test it snapshots the player's inventory, position, motion, rotation, health
 * and the static looter chance. It then puts the player at (450, 64, 0) facing yaw and pitch 0
 * with 16 arrows in slot 20. After each test it writes everything back, resets the continuous-shot
 * scheduler and discards every non-player entity in AREA, so state cannot leak between tests.
 */
package com.qualato.equipmentenhancing;

import static com.qualato.equipmentenhancing.util.BonusType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.qualato.equipmentenhancing.registry.ModAttachments;
import com.qualato.equipmentenhancing.registry.ModDataComponents;
import com.qualato.equipmentenhancing.util.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.player.ArrowLooseEvent;
import org.junit.jupiter.api.*;
import standin.Launcher;

class RangedBonusTest {
    /**
     * Spans x 400 to 500 and is huge in y and z, so it holds the player's spot at 450 and every
     * mob and arrow the tests spawn; restore and tick both search it.
     */
    static final AABB AREA = new AABB(400, -512, -1e4, 500, 512, 1e4);
    static ServerLevel level;
    static ServerPlayer p;
    /**
     * Snapshots of the main, armor and offhand lists, in that order, indexed the same way restore
     * indexes the live lists.
     */
    List<List<ItemStack>> inv;
    Vec3 pos, motion;
    float xRot, yRot, health;
    double looter;

    @BeforeAll
    static void start() {
        TestHost.client();
        level = Launcher.serverLevel();
        p = Launcher.serverPlayer();
    }

    @BeforeEach
    void save() {
        var i = p.getInventory();
        // Copies each list, because restore writes into the live lists and an uncopied view would
        // already hold the test's changes.
        inv = List.of(new ArrayList<>(i.items), new ArrayList<>(i.armor), new ArrayList<>(i.offhand));
        pos = p.position(); motion = p.getDeltaMovement(); xRot = p.getXRot(); yRot = p.getYRot(); health = p.getHealth();
        // Tests overwrite this public static, so it is saved here and put back in restore.
        looter = EnhancementUtil.LOOTER_EXTRA_DROP_CHANCE_PER_LEVEL;
        p.setPos(450, 64, 0); p.setDeltaMovement(Vec3.ZERO); p.setXRot(0); p.setYRot(0);
        // Gives the test a known 16 arrows; ammo() then shows a refund as 17.
        p.getInventory().items.set(20, new ItemStack(Items.ARROW, 16));
    }

    @AfterEach
    void restore() {
        var i = p.getInventory();
        List<List<ItemStack>> now = List.of(i.items, i.armor, i.offhand);
        // Writes the snapshot back slot by slot into the player's own lists rather than replacing
        // them.
        for (int k = 0; k < 3; k++) for (int s = 0; s < now.get(k).size(); s++) now.get(k).set(s, inv.get(k).get(s));
        p.setItemSlot(EquipmentSlot.MAINHAND, p.getMainHandItem());
        p.setPos(pos.x, pos.y, pos.z); p.setDeltaMovement(motion); p.setXRot(xRot); p.setYRot(yRot); p.setHealth(health);
        // Clears any burst still pending, so arrows queued by one test cannot appear in the next
        // test's tick counts.
        p.getData(ModAttachments.CONTINUOUS_SHOT_SCHEDULER).reset();
        EnhancementUtil.LOOTER_EXTRA_DROP_CHANCE_PER_LEVEL = looter;
        // Players are excluded so p itself survives the cleanup.
        level.getEntitiesOfClass(Entity.class, AREA, e -> !(e instanceof Player)).forEach(Entity::discard);
    }

    /**
     * typeLevels alternates a BonusType and an Integer level, for example CONTINUOUS_SHOT, 2. An
     * odd count or a wrong type throws. The stack goes into the main hand and the same instance is
     * returned.
     */
    static ItemStack gear(Item item, Object... typeLevels) {
        List<EnhancementBonus> b = new ArrayList<>();
        for (int k = 0; k < typeLevels.length; k += 2) b.add(new EnhancementBonus((BonusType) typeLevels[k], (Integer) typeLevels[k + 1]));
        ItemStack s = new ItemStack(item);
        s.set(ModDataComponents.ENHANCEMENT_BONUSES.get(), b);
        p.setItemSlot(EquipmentSlot.MAINHAND, s);
        return s;
    }

    /**
     * charge is the draw time in ticks. Only the event is posted, so no ordinary arrow is spawned;
     * every arrow the tests count comes from the mod's handlers.
     */
    static void loose(ItemStack weapon, int charge) {
        NeoForge.EVENT_BUS.post(new ArrowLooseEvent(p, weapon, level, charge, true));
    }

    /**
     * Returns every arrow in AREA, not just new ones, so counts are cumulative across calls;
     * tick(0) only lists them.
     */
    static List<AbstractArrow> tick(int n) {
        for (int k = 0; k < n; k++) p.tick();
        return level.getEntitiesOfClass(AbstractArrow.class, AREA);
    }

    static Zombie mob(double x) {
        Zombie z = new Zombie(level);
        z.setPos(x, 64, 0);
        level.addFreshEntity(z);
        return z;
    }

    /**
     * Fires with owner p and the given weapon, placed at x and moving +2 along x. addFreshEntity
     * raises the join event, so the mod's join-time bonuses apply to it.
     */
    static Arrow arrow(ItemStack weapon, double x) {
        Arrow a = new Arrow(level, p, new ItemStack(Items.ARROW), weapon);
        a.setPos(x, 64, 0);
        a.setDeltaMovement(2, 0, 0);
        level.addFreshEntity(a);
        return a;
    }

    /**
     * True when a handler cancelled the impact. Only the event is posted, so a target takes no
     * vanilla arrow damage here.
     */
    static boolean hit(AbstractArrow a, Entity target) {
        return NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(a, new EntityHitResult(target))).isCanceled();
    }

    /**
     * Counts arrows in the main inventory only, across all its slots.
     */
    static int ammo() {
        return p.getInventory().items.stream().filter(s -> s.is(Items.ARROW)).mapToInt(ItemStack::getCount).sum();
    }

    /**
     * Compares each axis separately within tol, and the message shows both vectors on failure.
     */
    static void near(Vec3 e, Vec3 a, double tol) {
        assertTrue(Math.abs(e.x - a.x) < tol && Math.abs(e.y - a.y) < tol && Math.abs(e.z - a.z) < tol, e + " vs " + a);
    }

    @Test
    void continuousShotSpawnsBurstAlongReleaseAim() {
        ItemStack bow = gear(Items.BOW, CONTINUOUS_SHOT, 2);
        p.setXRot(-20); p.setYRot(40);
        // The expected motion is taken from the aim at release: bow power for a 10-tick draw times
        // 3.
        Vec3 aim = p.getLookAngle().scale(BowItem.getPowerForTime(10) * 3.0);
        loose(bow, 10);
        // Turning after release proves burst arrows keep the release aim, not the current facing.
        p.setYRot(130);
        int d = EnhancementUtil.CONTINUOUS_SHOT_DELAY_TICKS;
        // Level 2 gives two extra arrows d ticks apart. There are none before d ticks, one at d,
        // two at 2d, and no more after a further 3d.
        assertEquals(0, tick(d - 1).size());
        assertEquals(1, tick(1).size());
        assertEquals(1, tick(d - 1).size());
        List<AbstractArrow> arrows = tick(1);
        assertEquals(2, arrows.size());
        assertEquals(2, tick(3 * d).size());
        for (AbstractArrow a : arrows) {
            near(aim, a.getDeltaMovement(), 0.05);
            assertSame(p, a.getOwner());
            // The arrow carries the bow as its weapon item, so the bonus level can be read back
            // from it.
            assertEquals(2, EnhancementUtil.getBonusLevel(a.getWeaponItem(), CONTINUOUS_SHOT));
            assertTrue(ItemStack.matches(new ItemStack(Items.ARROW), a.getPickupItemStackOrigin()));
        }
    }

    @Test
    void joiningArrowGetsWeaponBonuses() {
        ItemStack bow = gear(Items.BOW, SPEED_PROJECTILE, 2, FIRE_EFFECT, 3, CHAIN_PIERCING, 1, CHAIN_RICOCHET, 2, INFINITE_AMMO, 1);
        Arrow a = arrow(bow, 450);
        // Speed level 2 takes the 2-block motion set in arrow() to 2.4.
        near(new Vec3(2.4, 0, 0), a.getDeltaMovement(), 1e-9);
        // Fire level 3 is stored as 6 seconds on the arrow.
        assertEquals(6, a.getData(ModAttachments.ARROW_FIRE_SECONDS));
        assertTrue(a.hasData(ModAttachments.CHAIN_PIERCE_STATE.get()));
        assertEquals(2, a.getData(ModAttachments.CHAIN_BOUNCE_STATE).getBouncesLeft());
        // Infinite ammo put one arrow back: 16 becomes 17.
        assertEquals(17, ammo());
        assertEquals(AbstractArrow.Pickup.CREATIVE_ONLY, a.pickup); // refunded, so not to be picked up too
        // Reloaded from disk, the arrow keeps its speed and bounces.
        ChainBounceState bounces = a.getData(ModAttachments.CHAIN_BOUNCE_STATE);
        // A repeat join flagged as loaded from disk must not scale the speed again or replace the
        // bounce state.
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(a, level, true));
        near(new Vec3(2.4, 0, 0), a.getDeltaMovement(), 1e-9);
        assertSame(bounces, a.getData(ModAttachments.CHAIN_BOUNCE_STATE));
        // An Infinity bow's or a creative player's arrow took no ammo, so gets no refund.
        Arrow infinity = new Arrow(level, p, new ItemStack(Items.ARROW), bow);
        infinity.pickup = AbstractArrow.Pickup.CREATIVE_ONLY;
        level.addFreshEntity(infinity);
        assertEquals(17, ammo());
        Arrow plain = arrow(new ItemStack(Items.BOW), 450);
        // A bow without bonuses leaves the motion at 2 and refunds nothing.
        near(new Vec3(2, 0, 0), plain.getDeltaMovement(), 1e-9);
        assertEquals(17, ammo());
    }

    @Test
    void hitIgnitesAndPierces() {
        Zombie z = mob(451);
        Arrow a = arrow(gear(Items.BOW, FIRE_EFFECT, 3, CHAIN_PIERCING, 1), 450);
        assertTrue(hit(a, z));
        // Fire level 3 leaves 120 ticks of fire, which is 6 seconds at 20 ticks each.
        assertEquals(120, z.getRemainingFireTicks());
        // The cancelled impact still costs the zombie 2 of its 20 health.
        assertEquals(18.0F, z.getHealth());
    }

    @Test
    void looterCopiesOneItemOfArrowKillDrop() {
        // A chance of 1.0 makes looter level 1 trigger on every qualifying kill.
        EnhancementUtil.LOOTER_EXTRA_DROP_CHANCE_PER_LEVEL = 1.0;
        Arrow a = arrow(gear(Items.BOW, LOOTER, 1), 450);
        // A dispenser's arrow: no weapon and no owner.
        Arrow dispensed = new Arrow(level, 450, 64, 0, new ItemStack(Items.ARROW), null);
        level.addFreshEntity(dispensed);
        // The three kill sources are this bow's arrow, an ownerless dispenser arrow, and a melee
        // hit by p.
        for (DamageSource source : List.of(a.damageSources().arrow(a, p), dispensed.damageSources().arrow(dispensed, null),
                level.damageSources().playerAttack(p))) {
            Zombie z = mob(460);
            z.deathLoot.add(new ItemStack(Items.GOLD_NUGGET, 3));
            // Each loop spawns a fresh zombie whose death loot is one stack of 3 gold nuggets.
            z.hurt(source, 100);
            List<Integer> counts = level.getEntitiesOfClass(ItemEntity.class, AREA).stream()
                    .peek(Entity::discard).map(e -> e.getItem().getCount()).toList();
            // Only the looter bow's arrow adds a copy of one item, a stack of 1, beside the 3; the
            // other two sources leave just the 3.
            assertEquals(source.getDirectEntity() == a ? List.of(3, 1) : List.of(3), counts);
        }
    }

    @Test
    void burstCapOneBurstDeadPlayerAndCrossbow() {
        // Level 9 asks for more arrows than the cap allows.
        ItemStack bow = gear(Items.BOW, CONTINUOUS_SHOT, 9);
        int d = EnhancementUtil.CONTINUOUS_SHOT_DELAY_TICKS, max = EnhancementUtil.CONTINUOUS_SHOT_MAX_EXTRA_ARROWS;
        loose(bow, 1); // too short a draw: the bow fires nothing, so neither does the burst
        assertEquals(0, tick(d).size());
        loose(bow, 20);
        assertEquals(1, tick(d).size());
        // Loosing again while the first burst is pending does not start a second one: after 20d
        // ticks the total is still max.
        loose(bow, 20);
        assertEquals(max, tick(d * 20).size());
        loose(bow, 20);
        // With the player dead the burst stops, no arrows are added and the pending count drops to
        // 0.
        p.setHealth(0);
        assertEquals(max, tick(d * 2).size());
        assertEquals(0, p.getData(ModAttachments.CONTINUOUS_SHOT_SCHEDULER).getPendingArrows());
        p.setHealth(20);
        // Reviving the player does not resume the cleared burst.
        assertEquals(max, tick(d * 2).size());
        // Discards the earlier arrows so the crossbow counts start from zero.
        tick(0).forEach(Entity::discard);

        ItemStack named = new ItemStack(Items.ARROW);
        named.set(DataComponents.CUSTOM_NAME, Component.literal("loaded"));
        ItemStack crossbow = gear(Items.CROSSBOW, CONTINUOUS_SHOT, 1);
        // The crossbow holds a custom-named arrow so the burst arrow's pickup stack can be checked
        // against it.
        crossbow.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.of(named));
        loose(crossbow, 0);
        List<AbstractArrow> arrows = tick(d * 3);
        assertEquals(1, arrows.size());
        assertTrue(ItemStack.matches(named, arrows.get(0).getPickupItemStackOrigin()));
        // Crossbow burst arrows fly at about 3.15 blocks per tick.
        assertEquals(3.15, arrows.get(0).getDeltaMovement().length(), 0.1);
        // A crossbow with no charged projectiles still gives one burst arrow at level 1.
        loose(gear(Items.CROSSBOW, CONTINUOUS_SHOT, 1), 0);
        assertEquals(1, tick(d * 3).size());
    }

    @Test
    void pierceBudgetAndIgnoredTargets() {
        Zombie a = mob(451), b = mob(452), c = mob(453);
        Arrow arrow = arrow(gear(Items.BOW, CHAIN_PIERCING, 2), 450);
        assertTrue(hit(arrow, a));
        // Hitting the same zombie again is cancelled without further damage and without spending
        // the pierce budget; otherwise b would already fail.
        assertTrue(hit(arrow, a));
        assertEquals(18.0F, a.getHealth());
        assertTrue(hit(arrow, b));
        assertEquals(18.0F, b.getHealth());
        // Level 2 allows two distinct targets, so a third is neither cancelled nor damaged.
        assertFalse(hit(arrow, c));
        assertEquals(20.0F, c.getHealth());
    }

    @Test
    void ricochetChoosesNearestFreshTargetUntilExhausted() {
        p.setPos(451, 64, 0);
        // From the arrow at 450, b at 453 is nearer than c at 457 or the zombie at 470.
        Zombie a = mob(450), b = mob(453), c = mob(457);
        mob(470);
        Arrow arrow = arrow(gear(Items.BOW, CHAIN_RICOCHET, 2), 450);
        assertTrue(hit(arrow, a));
        assertEquals(18.0F, a.getHealth());
        // After hitting a, the arrow is aimed from its position at b's box center and keeps its
        // speed of 2.
        near(b.getBoundingBox().getCenter().subtract(arrow.position()).normalize().scale(2), arrow.getDeltaMovement(), 1e-9);
        arrow.setPos(453, 64, 0);
        assertTrue(hit(arrow, b));
        near(c.getBoundingBox().getCenter().subtract(arrow.position()).normalize().scale(2), arrow.getDeltaMovement(), 1e-9);
        Vec3 m = arrow.getDeltaMovement();
        // Level 2 is spent after two bounces, so hitting c is not cancelled, c takes no damage,
        // and the same motion instance is kept.
        assertFalse(hit(arrow, c));
        assertEquals(20.0F, c.getHealth());
        assertSame(m, arrow.getDeltaMovement());
    }

    @Test
    void burstArrowsGetNoRefundAndNoPickup() {
        ItemStack bow = gear(Items.BOW, CONTINUOUS_SHOT, 2, INFINITE_AMMO, 1);
        loose(bow, 20);
        List<AbstractArrow> burst = tick(EnhancementUtil.CONTINUOUS_SHOT_DELAY_TICKS * 3);
        assertEquals(2, burst.size());
        // Burst arrows leave the 16 arrows untouched despite infinite ammo, and none can be picked
        // up.
        assertEquals(16, ammo());
        assertTrue(burst.stream().allMatch(a -> a.pickup == AbstractArrow.Pickup.CREATIVE_ONLY));
    }
}
