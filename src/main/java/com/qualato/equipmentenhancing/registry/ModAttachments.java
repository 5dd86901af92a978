package com.qualato.equipmentenhancing.registry;

import com.qualato.equipmentenhancing.util.ChainBounceState;
import com.qualato.equipmentenhancing.util.ChainPierceState;
import com.qualato.equipmentenhancing.util.ContinuousShotScheduler;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Per-entity state the bonus handlers keep between events. Each holder gets its own default on
 * first read, and none of it is saved.
 */
public class ModAttachments {

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
        DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "equipmentenhancing");

    /** Queued extra arrows of a player's continuous-shot burst. */
    public static final Supplier<AttachmentType<ContinuousShotScheduler>> CONTINUOUS_SHOT_SCHEDULER =
        ATTACHMENT_TYPES.register("continuous_shot_scheduler",
            () -> AttachmentType.builder(ContinuousShotScheduler::new).build());

    /** Marks an arrow spawned by a burst, so it is not refunded by infinite ammo. */
    public static final Supplier<AttachmentType<Boolean>> CONTINUOUS_SHOT_ARROW =
        ATTACHMENT_TYPES.register("continuous_shot_arrow",
            () -> AttachmentType.builder(() -> false).build());

    /** Seconds an arrow sets its target burning for. */
    public static final Supplier<AttachmentType<Integer>> ARROW_FIRE_SECONDS =
        ATTACHMENT_TYPES.register("arrow_fire_seconds",
            () -> AttachmentType.builder(() -> 0).build());

    public static final Supplier<AttachmentType<ChainPierceState>> CHAIN_PIERCE_STATE =
        ATTACHMENT_TYPES.register("chain_pierce_state",
            () -> AttachmentType.builder(ChainPierceState::new).build());

    public static final Supplier<AttachmentType<ChainBounceState>> CHAIN_BOUNCE_STATE =
        ATTACHMENT_TYPES.register("chain_bounce_state",
            () -> AttachmentType.builder(() -> new ChainBounceState()).build());

    /** Whether the player was jumping on the previous tick (flash dash fires on a new press). */
    public static final Supplier<AttachmentType<Boolean>> PREVIOUS_JUMPING =
        ATTACHMENT_TYPES.register("previous_jumping",
            () -> AttachmentType.builder(() -> false).build());

    public static final Supplier<AttachmentType<Integer>> HOVER_LAST_DRAIN_TICK =
        ATTACHMENT_TYPES.register("hover_last_drain_tick",
            () -> AttachmentType.builder(() -> 0).build());

    public static final Supplier<AttachmentType<Integer>> FLASH_DASH_COOLDOWN_UNTIL =
        ATTACHMENT_TYPES.register("flash_dash_cooldown_until",
            () -> AttachmentType.builder(() -> 0).build());

    private ModAttachments() {
    }
}
