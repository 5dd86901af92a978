/*
 * Runs enhancement and repair on the server over the block entity's four-slot handler, followed by
 * 36 player inventory slots. tryEnhance reads the equipment and material slots and picks repair or
 * enhancement. The chosen path writes its result into the output slot, empties the equipment slot,
 * shrinks the material and catalyst stacks, and sets lastResult. After that the menu syncs slots,
 * plays a sound and sends the result packet to the player. lastResult is the shared state: it is
 * cleared at the start of every attempt and set only when an outcome is actually applied. The
 * public has/get query methods recompute costs and chances from the current slot contents each
 * time they are called.
 */
package com.qualato.equipmentenhancing.menu;

import com.qualato.equipmentenhancing.block.entity.EnhancedAnvilBlockEntity;
import com.qualato.equipmentenhancing.network.EnhancedAnvilResultPacket;
import com.qualato.equipmentenhancing.registry.ModBlocks;
import com.qualato.equipmentenhancing.registry.ModItems;
import com.qualato.equipmentenhancing.registry.ModMenuTypes;
import com.qualato.equipmentenhancing.util.BonusType;
import com.qualato.equipmentenhancing.util.EnhanceResult;
import com.qualato.equipmentenhancing.util.EnhancementBonus;
import com.qualato.equipmentenhancing.util.EnhancementUtil;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Runs the enhancement/repair through container slots backed by the block entity's ItemStackHandler,
 * validating everything server-side before applying.
 *
 * Slot index map (0-3 are the block entity handler; 4+ mirror the player inventory):
 *   0 = equipment input, 1 = ingot material input, 2 = enhancement catalyst, 3 = output.
 */
public class EnhancementAnvilMenu extends AbstractContainerMenu {

    public static final int ENHANCEMENT_INGOT_COST = 1;
    public static final int REPAIR_INGOT_COST = 1;
    public static final String DESTROY_MESSAGE = "The item shattered during enhancement!";
    public static final String TIER_TOO_LOW_MESSAGE = "This ingot's tier is too low for this equipment.";
    public static final String NOT_ENOUGH_XP_MESSAGE = "You don't have enough experience levels.";
    public static final String NOT_ENOUGH_MATERIAL_MESSAGE = "Not enough enhancement material.";
    public static final String NOT_ENOUGH_PROTECTION_MESSAGE = "Not enough Protection Jelly.";

    /**
     * The player slots follow the four anvil slots in the order the constructor adds them: 27
     * main-inventory slots at menu indices 4 to 30, then 9 hotbar slots at 31 to 39. The END
     * values are exclusive.
     */
    private static final int PLAYER_INV_START = 4;
    private static final int PLAYER_INV_END = 31;
    private static final int HOTBAR_START = 31;
    private static final int HOTBAR_END = 40;
    /**
     * This shifts the player rows down; the main rows land at y 84, 102 and 120 and the hotbar at
     * y 142.
     */
    private static final int SLOT_ROW_TOP_MARGIN = 40;
    private static final int CATALYST_SLOT_X = 8;
    private static final int CATALYST_SLOT_Y = 8;

    private static final SoundEvent SOUND_ENHANCE_SUCCESS = SoundEvents.ANVIL_USE;
    private static final SoundEvent SOUND_ENHANCE_FAIL_LEVEL = SoundEvents.ARROW_SHOOT;
    private static final SoundEvent SOUND_ENHANCE_DESTROYED = SoundEvents.ITEM_BREAK;
    private static final SoundEvent SOUND_REPAIR = SoundEvents.ANVIL_USE;
    private static final SoundEvent SOUND_ENHANCE_DOUBLE = SoundEvents.PLAYER_LEVELUP;

    private final EnhancedAnvilBlockEntity blockEntity;
    private final ContainerLevelAccess access;
    /**
     * Null means no outcome was applied by the last attempt; the sound and packet steps skip a
     * null value.
     */
    private EnhanceResult lastResult;

    /** Builds the menu around an already resolved block entity and its handler. */
    public EnhancementAnvilMenu(int id, Inventory playerInventory, EnhancedAnvilBlockEntity blockEntity) {
        super(ModMenuTypes.ENHANCEMENT_ANVIL.get(), id);
        this.blockEntity = blockEntity;
        this.access = ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos());
        ItemStackHandler handler = blockEntity.getInventory();

        // Handler indices 0 to 3 become menu slots 0 to 3 in the same order, and quickMoveStack's
        // index checks depend on this.
        addSlot(new SlotItemHandler(handler, 0, 27, 40));
        addSlot(new SlotItemHandler(handler, 1, 62, 40));
        addSlot(new SlotItemHandler(handler, 2, CATALYST_SLOT_X, CATALYST_SLOT_Y));
        addSlot(new SlotItemHandler(handler, 3, 134, 40));

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // The inventory index starts at 9 so that indices 0 to 8 are left for the hotbar;
                // for example, row 1, col 2 maps to index 20, drawn at x 44, y 102.
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, SLOT_ROW_TOP_MARGIN + 44 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInventory, col, 8 + col * 18, SLOT_ROW_TOP_MARGIN + 102));
        }
    }

    /** Resolves the block entity at the given position from the player's level. */
    public EnhancementAnvilMenu(int id, Inventory playerInventory, BlockPos pos) {
        // Throws IllegalStateException if the position does not hold an enhanced anvil block
        // entity.
        this(id, playerInventory, resolveBlockEntity(playerInventory, pos));
    }

    private static EnhancedAnvilBlockEntity resolveBlockEntity(Inventory playerInventory, BlockPos pos) {
        if (playerInventory.player.level().getBlockEntity(pos) instanceof EnhancedAnvilBlockEntity blockEntity) {
            return blockEntity;
        }
        throw new IllegalStateException("No enhanced anvil block entity at " + pos);
    }

    @Override
    public boolean stillValid(Player player) {
        // Uses the standard container check: the block at the stored position must still be the
        // enhanced anvil and the player must still be in range.
        return stillValid(this.access, player, ModBlocks.ENHANCED_ANVIL.get());
    }

    public ItemStack getLeftItem() {
        return blockEntity.getInventory().getStackInSlot(0);
    }

    public ItemStack getRightItem() {
        return blockEntity.getInventory().getStackInSlot(1);
    }

    public ItemStack getOutputItem() {
        return blockEntity.getInventory().getStackInSlot(3);
    }

    public ItemStack getCatalystItem() {
        return blockEntity.getInventory().getStackInSlot(2);
    }

    public boolean usesProtectionJelly() {
        return getCatalystItem().is(ModItems.PROTECTION_JELLY.get());
    }

    public int getRequiredProtectionJellies() {
        // The cost is based on the equipment's current level, before any attempt changes it.
        return EnhancementUtil.getProtectionJellyCost(EnhancementUtil.getLevel(getLeftItem()));
    }

    public boolean hasEnhancementIntent() {
        return isEnhancementIntent(getLeftItem(), getRightItem());
    }

    public boolean hasRepairIntent() {
        return isRepairIntent(getLeftItem(), getRightItem());
    }

    public boolean hasEnhancementAttempt() {
        return isEnhancementAttempt(getLeftItem(), getRightItem());
    }

    public boolean hasRepairAttempt() {
        return isRepairAttempt(getLeftItem(), getRightItem());
    }

    public boolean canEnhance() {
        // This is true on intent alone, even when the material count is too small for an actual
        // attempt.
        return hasEnhancementIntent() || hasRepairIntent();
    }

    public boolean usesJelly() {
        return getRightItem().is(ModItems.JELLY_INGOT.get());
    }

    public int getRequiredJellyIngots() {
        return EnhancementUtil.getJellyIngotCost(EnhancementUtil.getLevel(getLeftItem()));
    }

    /** How many ingots in the material slot the current attempt needs (1 normally, scaled for jelly). */
    public int getRequiredIngotCount() {
        // Mirrors the cost rule used by isEnhancementAttempt and doEnhancement; the three must
        // stay in agreement.
        return getRightItem().is(ModItems.JELLY_INGOT.get()) ? getRequiredJellyIngots() : ENHANCEMENT_INGOT_COST;
    }

    /** Flat XP-level cost of an enhancement attempt. */
    public int getRequiredXpLevels() {
        return EnhancementUtil.ANVIL_COST_LEVELS;
    }

    /**
     * Jelly ingots report 100 because doEnhancement treats them as a guaranteed success. Otherwise
     * the fractional chance is scaled and rounded, so 0.625 becomes Math.round(62.5) = 63.
     */
    public int getEffectiveSuccessChance() {
        ItemStack right = getRightItem();
        if (right.is(ModItems.JELLY_INGOT.get())) {
            return 100;
        }
        int currentLevel = EnhancementUtil.getLevel(getLeftItem());
        return (int) Math.round(EnhancementUtil.calculateSuccessChance(
                currentLevel, EnhancementUtil.getIngotTier(right)) * 100);
    }

    public boolean isIngotTierTooLow() {
        return EnhancementUtil.isIngotTierTooLow(
                EnhancementUtil.getIngotTier(getRightItem()),
                EnhancementUtil.getLevel(getLeftItem()));
    }

    public EnhanceResult getLastResult() {
        return lastResult;
    }

    public void setLastResult(EnhanceResult result) {
        this.lastResult = result;
    }

    /** Server-side: validate and apply the enhancement/repair in the current slots, then sync, play the sound and send the result. */
    public void tryEnhance(ServerPlayer player) {
        // Both outcomes write the output slot, so an earlier result still there must be taken first.
        if (!stillValid(player) || !getOutputItem().isEmpty()) {
            return;
        }
        // Clearing first means an attempt rejected with a chat message, such as too little XP,
        // plays no sound and sends no stale result.
        lastResult = null;
        ItemStack left = getLeftItem();
        ItemStack right = getRightItem();
        // Repair is checked first; if neither attempt qualifies, nothing changes apart from the
        // sync call.
        if (isRepairAttempt(left, right)) {
            doRepair(player, left, right);
        } else if (isEnhancementAttempt(left, right)) {
            doEnhancement(player, left, right);
        }
        // Pushes the changed slot contents to the client before the result packet arrives.
        broadcastChanges();
        playResultSound();
        if (lastResult != null) {
            PacketDistributor.sendToPlayer(player, new EnhancedAnvilResultPacket(lastResult));
        }
    }

    private void playResultSound() {
        if (lastResult == null) {
            return;
        }
        Level level = blockEntity.getLevel();
        if (level == null || level.isClientSide()) {
            return;
        }
        // A switch expression over an enum must be exhaustive, so adding a Status value requires a
        // new case here.
        SoundEvent sound = switch (lastResult.status()) {
            case SUCCESS -> SOUND_ENHANCE_SUCCESS;
            case FAIL_LEVEL_DOWN -> SOUND_ENHANCE_FAIL_LEVEL;
            case FAIL_DESTROYED -> SOUND_ENHANCE_DESTROYED;
            case REPAIR -> SOUND_REPAIR;
        };
        // Passing a null player sends the sound to every nearby listener, including the one who
        // triggered it.
        level.playSound(null, blockEntity.getBlockPos(), sound, SoundSource.BLOCKS, 1.0f, 1.0f);
    }

    private void doRepair(Player player, ItemStack left, ItemStack right) {
        // The copy keeps the level, bonuses and other components; only the damage is reset,
        // regardless of how worn the item was.
        ItemStack output = left.copy();
        output.setDamageValue(0);
        ItemStackHandler handler = blockEntity.getInventory();
        // Place the repaired copy in the output slot and consume the inputs.
        handler.setStackInSlot(3, output);
        handler.setStackInSlot(0, ItemStack.EMPTY);
        // right is the handler's own stack. Writing it back after shrinking lets the handler
        // register the change, and at zero count it becomes empty.
        right.shrink(REPAIR_INGOT_COST);
        handler.setStackInSlot(1, right);
        lastResult = new EnhanceResult(EnhanceResult.Status.REPAIR, List.of(), false, false);
    }

    private void doEnhancement(ServerPlayer player, ItemStack left, ItemStack right) {
        // Creative players skip both this check and the later XP deduction.
        if (!player.getAbilities().instabuild && player.experienceLevel < EnhancementUtil.ANVIL_COST_LEVELS) {
            player.displayClientMessage(Component.literal(NOT_ENOUGH_XP_MESSAGE), false);
            return;
        }
        // The checks run in this order: XP, material count, protection catalyst, then ingot tier.
        // Each failure returns before any slot is touched, leaving lastResult null.
        boolean usesJelly = right.is(ModItems.JELLY_INGOT.get());
        RandomSource rng = player.getRandom();
        int currentLevel = EnhancementUtil.getLevel(left);
        int requiredIngots = usesJelly ? EnhancementUtil.getJellyIngotCost(currentLevel) : ENHANCEMENT_INGOT_COST;
        if (right.getCount() < requiredIngots) {
            player.displayClientMessage(Component.literal(NOT_ENOUGH_MATERIAL_MESSAGE), false);
            return;
        }
        boolean protectedByJelly = false;
        int protectionJelliesToConsume = 0;
        // Jelly-ingot attempts cannot fail, so the catalyst is not read and is never consumed for
        // them.
        if (!usesJelly) {
            CatalystRead catalyst = readCatalyst(getCatalystItem(), currentLevel);
            if (catalyst.insufficient()) {
                player.displayClientMessage(Component.literal(NOT_ENOUGH_PROTECTION_MESSAGE), false);
                return;
            }
            protectedByJelly = catalyst.isProtected();
            protectionJelliesToConsume = catalyst.requiredCount();
        }
        if (EnhancementUtil.isIngotTierTooLow(EnhancementUtil.getIngotTier(right), currentLevel)) {
            player.displayClientMessage(Component.literal(TIER_TOO_LOW_MESSAGE), false);
            return;
        }

        double successChance = EnhancementUtil.calculateSuccessChance(currentLevel, EnhancementUtil.getIngotTier(right));
        // nextDouble is in [0, 1), so a chance of 0.4 succeeds on rolls below 0.4. With jelly the
        // roll is skipped entirely.
        boolean success = usesJelly || rng.nextDouble() < successChance;
        List<EnhancementBonus> bonusesBefore = EnhancementUtil.getBonuses(left);
        // Captured before the rolls so that only a newly gained Unbreakable is reported as gained.
        boolean hadInfinite = left.has(DataComponents.UNBREAKABLE);
        ItemStack output = left.copy();
        boolean enhancedTwice = false;

        if (success) {
            // 5% double-enhance proc: +2 levels, +2 bonuses, particle + sound cue.
            enhancedTwice = rng.nextDouble() < EnhancementUtil.DOUBLE_LEVEL_CHANCE;
            // For example, level 5 becomes 7 on a double proc and receives two bonus rolls;
            // otherwise it becomes 6 with one roll.
            int levelsGained = enhancedTwice ? 2 : 1;
            EnhancementUtil.setLevel(output, currentLevel + levelsGained);
            for (int i = 0; i < levelsGained; i++) {
                EnhancementUtil.addRandomBonus(output, rng);
            }
            EnhancementUtil.tryRollInfiniteDurability(output, rng);
            EnhancementUtil.tryRollRareAbility(output, rng);
            if (enhancedTwice) {
                playDoubleEnhanceCue();
            }
        } else {
            // Sufficient protection jelly rules out destruction, so a failure can then only drop
            // the level.
            boolean destroyed = !protectedByJelly
                    && rng.nextDouble() < EnhancementUtil.DESTROY_CHANCE_ON_FAIL;
            if (destroyed) {
                // An empty output marks the item as destroyed.
                output.setCount(0);
                player.displayClientMessage(Component.literal(DESTROY_MESSAGE), false);
            } else {
                // The drop is clamped at the minimum level of the input's rarity. For example,
                // current 12, a floor of 10 and a drop of 3 gives max(9, 10) = 10.
                int floor = EnhancementUtil.getRarity(left).minLevel();
                int newLevel = Math.max(currentLevel - EnhancementUtil.DOWNGRADE_LEVELS_ON_FAIL, floor);
                EnhancementUtil.setLevel(output, newLevel);
            }
        }

        ItemStackHandler handler = blockEntity.getInventory();
        // Place the result in the output slot and consume the inputs and catalyst.
        handler.setStackInSlot(3, output);
        handler.setStackInSlot(0, ItemStack.EMPTY);
        // The material is consumed on every outcome, including destruction.
        right.shrink(requiredIngots);
        handler.setStackInSlot(1, right);
        // The protection jellies are spent whenever they were present in sufficient number, on
        // success as well as on failure.
        if (protectionJelliesToConsume > 0) {
            ItemStack catalyst = getCatalystItem();
            catalyst.shrink(protectionJelliesToConsume);
            handler.setStackInSlot(2, catalyst);
        }
        if (!player.getAbilities().instabuild) {
            // The XP cost is charged on success and on failure alike.
            player.giveExperienceLevels(-EnhancementUtil.ANVIL_COST_LEVELS);
        }
        if (success) {
            // The reported changes come from comparing the bonus lists taken before and after the
            // rolls on the copy.
            List<EnhanceResult.Change> changes = EnhanceResult.diff(bonusesBefore,
                    EnhancementUtil.getBonuses(output));
            boolean gainedInfinite = !hadInfinite && output.has(DataComponents.UNBREAKABLE);
            lastResult = new EnhanceResult(EnhanceResult.Status.SUCCESS, changes, gainedInfinite, enhancedTwice);
        } else if (output.isEmpty()) {
            lastResult = new EnhanceResult(EnhanceResult.Status.FAIL_DESTROYED, List.of(), false, false);
        } else {
            lastResult = new EnhanceResult(EnhanceResult.Status.FAIL_LEVEL_DOWN, List.of(), false, false);
        }
    }

    private void playDoubleEnhanceCue() {
        Level level = blockEntity.getLevel();
        if (level == null || level.isClientSide()) {
            return;
        }
        BlockPos pos = blockEntity.getBlockPos();
        // Particles can only be sent from a ServerLevel; the sound below plays either way.
        if (level instanceof ServerLevel serverLevel) {
            // Spawns 24 particles centred just above the block's middle, spread 0.3 on each axis
            // with speed 0.3.
            serverLevel.sendParticles(ParticleTypes.TOTEM_OF_UNDYING,
                    pos.getX() + 0.5, pos.getY() + 0.6, pos.getZ() + 0.5,
                    24, 0.3, 0.3, 0.3, 0.3);
        }
        level.playSound(null, pos, SOUND_ENHANCE_DOUBLE, SoundSource.BLOCKS, 1.0f, 1.0f);
    }

    /** Shift-click: anvil slots move to the player inventory, player inventory moves to the input slots. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack itemstack = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) {
            return itemstack;
        }
        ItemStack stackInSlot = slot.getItem();
        itemstack = stackInSlot.copy();
        // With reverse set, the output fills from slot 39 (the hotbar's end) backwards.
        // onQuickCraft then reports the moved amount to the slot.
        if (index == 3) {
            // The output slot is craft-take: empty the whole result stack into the inventory.
            if (!this.moveItemStackTo(stackInSlot, PLAYER_INV_START, HOTBAR_END, true)) {
                return ItemStack.EMPTY;
            }
            slot.onQuickCraft(stackInSlot, itemstack);
        } else if (index >= PLAYER_INV_START && index < HOTBAR_END) {
            // The end index 3 is exclusive, so shift-clicked items go only into the three input
            // slots and never into the output.
            if (!this.moveItemStackTo(stackInSlot, 0, 3, false)) {
                return ItemStack.EMPTY;
            }
        } else if (!this.moveItemStackTo(stackInSlot, PLAYER_INV_START, HOTBAR_END, true)) {
            return ItemStack.EMPTY;
        }
        if (stackInSlot.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // An unchanged count means nothing moved; returning EMPTY stops the shift-click loop from
        // retrying.
        if (stackInSlot.getCount() == itemstack.getCount()) {
            return ItemStack.EMPTY;
        }
        slot.onTake(player, stackInSlot);
        return itemstack;
    }

    /** Catalyst slot contents: nothing, protection jelly, or anything else (ignored). */
    private enum CatalystKind { NONE, PROTECTION_JELLY, UNKNOWN }

    /** Protection-catalyst read: whether it protects and how many jellies the attempt needs (0 = none used). */
    private record CatalystRead(boolean isProtected, int requiredCount, boolean insufficient) {
        /**
         * Shared result for "no protection and nothing consumed", returned for both an empty and
         * an unrecognised catalyst.
         */
        static final CatalystRead NONE = new CatalystRead(false, 0, false);
    }

    private CatalystKind catalystKind(ItemStack catalyst) {
        if (catalyst.isEmpty()) {
            return CatalystKind.NONE;
        } else if (catalyst.is(ModItems.PROTECTION_JELLY.get())) {
            return CatalystKind.PROTECTION_JELLY;
        }
        return CatalystKind.UNKNOWN;
    }

    /**
     * Too few jellies is reported as insufficient, which aborts the attempt rather than running it
     * unprotected. For example, a cost of 3 with 2 in the slot gives (false, 3, true).
     */
    private CatalystRead readCatalyst(ItemStack catalyst, int currentLevel) {
        switch (catalystKind(catalyst)) {
            case NONE -> {
                return CatalystRead.NONE;
            }
            case PROTECTION_JELLY -> {
                int required = EnhancementUtil.getProtectionJellyCost(currentLevel);
                boolean sufficient = catalyst.getCount() >= required;
                return new CatalystRead(sufficient, required, !sufficient);
            }
            default -> {
                return CatalystRead.NONE;
            }
        }
    }

    private boolean isEnhancementIntent(ItemStack left, ItemStack right) {
        // Equipment with no bonus category is rejected for both enhancement and repair.
        if (left.isEmpty() || BonusType.getCategory(left) == null) {
            return false;
        }
        return right.is(ModItems.ENHANCEMENT_INGOT.get()) || right.is(ModItems.JELLY_INGOT.get());
    }

    private boolean isRepairIntent(ItemStack left, ItemStack right) {
        if (left.isEmpty() || BonusType.getCategory(left) == null) {
            return false;
        }
        return right.is(ModItems.REPAIR_INGOT.get());
    }

    private boolean isEnhancementAttempt(ItemStack left, ItemStack right) {
        if (!isEnhancementIntent(left, right)) {
            return false;
        }
        // The jelly-ingot cost scales with the equipment's level, while the normal ingot always
        // costs ENHANCEMENT_INGOT_COST.
        int required = right.is(ModItems.JELLY_INGOT.get())
                ? EnhancementUtil.getJellyIngotCost(EnhancementUtil.getLevel(left))
                : ENHANCEMENT_INGOT_COST;
        return right.getCount() >= required;
    }

    private boolean isRepairAttempt(ItemStack left, ItemStack right) {
        // Repair needs only REPAIR_INGOT_COST ingots, with no XP, catalyst or tier requirement.
        return isRepairIntent(left, right) && right.getCount() >= REPAIR_INGOT_COST;
    }
}
