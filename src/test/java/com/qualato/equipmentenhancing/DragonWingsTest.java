/*
 * Tests the dragon wings bonus. Holding the boost key while fall flying with a chestplate carrying
 * DRAGON_WINGS pushes both the client and the server player along their look, up to a maximum
 * speed. The glide check reads that bonus from the chest slot of any living entity, and the packet
 * handler refuses boosts without wings, flight or a server player. save() and restore() put each
 * player's position, rotation, flight state and chest item back around every test.
 */
package com.qualato.equipmentenhancing;

import static org.junit.jupiter.api.Assertions.*;

import com.qualato.equipmentenhancing.client.ModKeyBindings;
import com.qualato.equipmentenhancing.network.DragonBoostPacket;
import com.qualato.equipmentenhancing.registry.ModDataComponents;
import com.qualato.equipmentenhancing.util.*;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import org.junit.jupiter.api.*;
import standin.Launcher;

class DragonWingsTest {
    /**
     * The client player and the server player; one client tick with the key held is expected to
     * move both.
     */
    static Player lp, sp;
    static ItemStack WINGS;
    Object[][] saved;

    @BeforeAll
    static void start() {
        TestHost.client();
        lp = Launcher.localPlayer();
        sp = Launcher.serverPlayer();
        WINGS = wings(Items.IRON_CHESTPLATE);
    }

    static ItemStack wings(Item item) {
        ItemStack s = new ItemStack(item);
        // One DRAGON_WINGS bonus at level 1 is all the stack carries; WINGS itself is only ever
        // copied into slots.
        s.set(ModDataComponents.ENHANCEMENT_BONUSES.get(), List.of(new EnhancementBonus(BonusType.DRAGON_WINGS, 1)));
        return s;
    }

    @BeforeEach
    void save() {
        saved = new Object[2][];
        int k = 0;
        for (Player p : new Player[] {lp, sp}) {
            saved[k++] = new Object[] {p.position(), p.getDeltaMovement(), p.getXRot(), p.getYRot(), p.isFallFlying(),
                    p.onGround(), p.getItemBySlot(EquipmentSlot.CHEST)};
            set(p, WINGS, true);
            // Yaw and pitch of 0 look straight along +Z, so a boost changes only the Z part of
            // motion.
            p.setPos(480, 100, 0); p.setXRot(0); p.setYRot(0);
        }
    }

    @AfterEach
    void restore() {
        ModKeyBindings.DRAGON_BOOST.setDown(false);
        int k = 0;
        for (Player p : new Player[] {lp, sp}) {
            Object[] s = saved[k++];
            Vec3 pos = (Vec3) s[0];
            p.setPos(pos.x, pos.y, pos.z); p.setDeltaMovement((Vec3) s[1]); p.setXRot((float) s[2]); p.setYRot((float) s[3]);
            p.setOnGround((boolean) s[5]);
            set(p, (ItemStack) s[6], (boolean) s[4]);
        }
    }

    static void set(Player p, ItemStack chest, boolean flying) {
        // A copy goes in so the shared WINGS stack never changes; zeroing motion makes each check
        // start from rest.
        p.setItemSlot(EquipmentSlot.CHEST, chest.copy());
        if (flying) p.startFallFlying(); else p.stopFallFlying();
        p.setDeltaMovement(Vec3.ZERO);
    }

    static void boostTick(boolean key) {
        ModKeyBindings.DRAGON_BOOST.setDown(key);
        lp.tick();
    }

    static void moved(double lz, double sz) {
        // Compared through toString, so X and Y must stay 0 and Z must match exactly.
        assertEquals(new Vec3(0, 0, lz).toString(), lp.getDeltaMovement().toString());
        assertEquals(new Vec3(0, 0, sz).toString(), sp.getDeltaMovement().toString());
    }

    @Test
    void heldKeyBoostsBothSidesAlongLookUpToMaxSpeed() {
        double acc = EnhancementUtil.DRAGON_BOOST_ACCELERATION, max = EnhancementUtil.DRAGON_BOOST_MAX_SPEED;
        boostTick(true);
        moved(acc, acc);
        boostTick(true);
        moved(2 * acc, 2 * acc);
        // Half an acceleration below the cap, one more boost would reach max plus acc/2, so
        // reading exactly max shows the speed is clamped.
        lp.setDeltaMovement(0, 0, max - acc / 2);
        sp.setDeltaMovement(0, 0, max - acc / 2);
        boostTick(true);
        moved(max, max);

        set(sp, WINGS, true);
        set(lp, WINGS, true);
        // Three refused ticks follow: key released, no chest item, and wings while not fall flying
        // and on the ground. lp is reset between them but sp only once above, so sp's zero motion
        // at the end shows that none of the three reached the server.
        boostTick(false);
        set(lp, ItemStack.EMPTY, true);
        boostTick(true);
        set(lp, WINGS, false);
        lp.setOnGround(true);
        boostTick(true);
        moved(0, 0);
    }

    @Test
    void glideCheckReadsDragonWingsInChestSlot() {
        assertTrue(EnhancementGlideHelper.canGlide(sp));
        ItemStack elytra = new ItemStack(Items.ELYTRA);
        // An elytra with an enhancement level but no DRAGON_WINGS bonus does not count.
        EnhancementUtil.setLevel(elytra, 5);
        for (ItemStack chest : new ItemStack[] {new ItemStack(Items.IRON_CHESTPLATE), elytra, ItemStack.EMPTY}) {
            sp.setItemSlot(EquipmentSlot.CHEST, chest);
            assertFalse(EnhancementGlideHelper.canGlide(sp));
        }
        Zombie z = new Zombie(sp.level());
        z.setItemSlot(EquipmentSlot.CHEST, wings(Items.ELYTRA));
        // A zombie passes as well, so the check is not limited to players.
        assertTrue(EnhancementGlideHelper.canGlide(z));
    }

    @Test
    void serverRefusesBoostWithoutWingsFlightOrServerPlayer() {
        set(sp, new ItemStack(Items.IRON_CHESTPLATE), true);
        PacketDistributor.sendToServer(new DragonBoostPacket());
        moved(0, 0);
        set(sp, WINGS, false);
        PacketDistributor.sendToServer(new DragonBoostPacket());
        moved(0, 0);
        set(sp, WINGS, true);
        // The handler is called directly with the client player and with work run inline; motion
        // must stay unchanged because that player is not a server player.
        DragonBoostPacket.handle(new DragonBoostPacket(), new IPayloadContext() {
            public Player player() {
                return lp;
            }

            public CompletableFuture<Void> enqueueWork(Runnable task) {
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
        moved(0, 0);
        PacketDistributor.sendToServer(new DragonBoostPacket());
        // With every condition met, only the server player moves, by one acceleration; the packet
        // does not move the client player.
        moved(0, EnhancementUtil.DRAGON_BOOST_ACCELERATION);
    }
}
