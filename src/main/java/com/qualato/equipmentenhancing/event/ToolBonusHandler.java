/*
 * Adds tool bonuses to block breaking, block drops and hoe tilling. On a break, the main-hand tool
 * may flood-break connected ores or tree blocks and may roll treasure; each step checks its own
 * condition, so several can run for one break. Extra blocks are removed by setting them to air and
 * dropping their resources directly, so they raise no further break events. The drops handler adds
 * duplicate drops for ores and then smelts drops. Area tilling re-runs the till check on
 * neighbouring blocks, and a static flag stops that from recursing.
 */
package com.qualato.equipmentenhancing.event;

import com.qualato.equipmentenhancing.util.BonusType;
import com.qualato.equipmentenhancing.util.EnhancementUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ToolBonusHandler {

    /**
     * Set while an area till is in progress. The neighbour till checks can raise this event again,
     * and without the flag each neighbour would start its own area. The flag is static, so it is
     * shared by every player.
     */
    private static boolean processingAreaTill = false;

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getLevel().isClientSide()) return;

        Level level = (Level) event.getLevel();
        Player player = event.getPlayer();
        BlockPos pos = event.getPos();
        BlockState state = event.getState();

        // Levels come from the main-hand item, whatever item the break actually used.
        ItemStack tool = player.getMainHandItem();
        int veinLevel = EnhancementUtil.getBonusLevel(tool, BonusType.VEIN_MINER);
        int treeLevel = EnhancementUtil.getBonusLevel(tool, BonusType.TREE_CUTTER);
        int treasureLevel = EnhancementUtil.getBonusLevel(tool, BonusType.TREASURE_HUNTER);

        if (veinLevel <= 0 && treeLevel <= 0 && treasureLevel <= 0) return;

        if (veinLevel > 0 && state.is(Tags.Blocks.ORES)) {
            veinMine(level, pos, player, tool, veinLevel);
        }

        if (treeLevel > 0 && state.is(BlockTags.LOGS)) {
            treeCut(level, pos, player, tool, treeLevel);
        }

        if (treasureLevel > 0) {
            // Treasure can be rolled for any block broken, not only ores.
            rollTreasure(level, pos, player.getRandom(), treasureLevel);
        }
    }

    /**
     * Breadth-first search over the six face neighbours for the same Block, breaking up to the cap
     * set by the level. Matching is by Block, so other states of that block count, while a
     * different block such as another ore variant does not.
     */
    private void veinMine(Level level, BlockPos startPos, Player player, ItemStack tool, int veinLevel) {
        BlockState startState = level.getBlockState(startPos);
        Block targetBlock = startState.getBlock();

        Queue<BlockPos> queue = new ArrayDeque<>();
        Set<BlockPos> visited = new HashSet<>();
        int blocksBroken = 0;
        int maxBlocks = EnhancementUtil.calculateVeinMinerCap(veinLevel);
        // The start block is broken by the player, so the search never breaks it again.
        visited.add(startPos);

        for (Direction dir : Direction.values()) {
            BlockPos neighbor = startPos.relative(dir);
            // visited.add returns false for positions already seen, so each position is queued at
            // most once.
            if (visited.add(neighbor) && level.getBlockState(neighbor).getBlock() == targetBlock) {
                queue.add(neighbor);
            }
        }

        while (!queue.isEmpty() && blocksBroken < maxBlocks) {
            BlockPos currentPos = queue.poll();
            BlockState currentState = level.getBlockState(currentPos);
            // The block is checked again when dequeued, since it may have changed after it was
            // queued.
            if (currentState.getBlock() != targetBlock) continue;

            destroyBlockWithTool(level, currentPos, currentState, player, tool);
            // Only extra blocks are counted, so with a cap of 8 up to 9 blocks go in total,
            // counting the player's own.
            blocksBroken++;

            for (Direction dir : Direction.values()) {
                BlockPos neighbor = currentPos.relative(dir);
                if (visited.add(neighbor) && level.getBlockState(neighbor).getBlock() == targetBlock) {
                    queue.add(neighbor);
                }
            }
        }
    }

    /**
     * The same search as veinMine, but it matches any log or leaves and uses a fixed cap.
     * treeLevel only decides whether this runs, and trees that touch through leaves are felled
     * together.
     */
    private void treeCut(Level level, BlockPos startPos, Player player, ItemStack tool, int treeLevel) {
        Queue<BlockPos> queue = new ArrayDeque<>();
        Set<BlockPos> visited = new HashSet<>();
        int blocksBroken = 0;
        visited.add(startPos);

        for (Direction dir : Direction.values()) {
            BlockPos neighbor = startPos.relative(dir);
            if (visited.add(neighbor) && isTreeBlock(level.getBlockState(neighbor))) {
                queue.add(neighbor);
            }
        }

        while (!queue.isEmpty() && blocksBroken < EnhancementUtil.TREE_CUTTER_MAX_BLOCKS) {
            BlockPos currentPos = queue.poll();
            BlockState currentState = level.getBlockState(currentPos);
            if (!isTreeBlock(currentState)) continue;

            destroyBlockWithTool(level, currentPos, currentState, player, tool);
            blocksBroken++;

            for (Direction dir : Direction.values()) {
                BlockPos neighbor = currentPos.relative(dir);
                if (visited.add(neighbor) && isTreeBlock(level.getBlockState(neighbor))) {
                    queue.add(neighbor);
                }
            }
        }
    }

    private boolean isTreeBlock(BlockState state) {
        return state.is(BlockTags.LOGS) || state.is(BlockTags.LEAVES);
    }

    private void destroyBlockWithTool(Level level, BlockPos pos, BlockState state, Player player, ItemStack tool) {
        // The block entity is read before the block becomes air, so its data still reaches the
        // drops.
        BlockEntity blockEntity = level.getBlockEntity(pos);
        // UPDATE_ALL notifies neighbors and sends the change to clients.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        // Drops are computed with the player and tool, so the tool's enchantments shape them. No
        // durability is taken here.
        Block.dropResources(state, level, pos, blockEntity, player, tool);
    }

    /**
     * Rolls once against the level times the per-level chance; a product of 1.0 or more always
     * succeeds. The total weight must be positive for nextInt.
     */
    private void rollTreasure(Level level, BlockPos pos, RandomSource random, int treasureLevel) {
        double chance = treasureLevel * EnhancementUtil.TREASURE_HUNTER_CHANCE_PER_LEVEL;
        if (random.nextDouble() >= chance) return;

        // At least one drop is made, even when the per-level count rounds the product to zero.
        int drops = Math.max(1, treasureLevel * EnhancementUtil.TREASURE_HUNTER_DROP_COUNT_PER_LEVEL);
        int totalWeight = EnhancementUtil.TREASURE_GOLD_NUGGET_WEIGHT + EnhancementUtil.TREASURE_EMERALD_WEIGHT + EnhancementUtil.TREASURE_DIAMOND_WEIGHT;

        for (int i = 0; i < drops; i++) {
            // A weighted pick: a roll below the nugget weight gives 1 to 3 nuggets, a roll below
            // nugget plus emerald weight gives an emerald, and any other roll gives a diamond.
            int roll = random.nextInt(totalWeight);
            ItemStack treasure;

            if (roll < EnhancementUtil.TREASURE_GOLD_NUGGET_WEIGHT) {
                treasure = new ItemStack(Items.GOLD_NUGGET, 1 + random.nextInt(3));
            } else if (roll < EnhancementUtil.TREASURE_GOLD_NUGGET_WEIGHT + EnhancementUtil.TREASURE_EMERALD_WEIGHT) {
                treasure = new ItemStack(Items.EMERALD);
            } else {
                treasure = new ItemStack(Items.DIAMOND);
            }

            Block.popResource(level, pos, treasure);
        }
    }

    /**
     * Uses the tool reported by the event. Fortune runs before smelting, so duplicated drops are
     * smelted too.
     */
    @SubscribeEvent
    public void onBlockDrops(BlockDropsEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        ItemStack tool = event.getTool();
        if (tool.isEmpty()) return;

        int fortuneLevel = EnhancementUtil.getBonusLevel(tool, BonusType.FORTUNE);
        int autoSmeltLevel = EnhancementUtil.getBonusLevel(tool, BonusType.AUTO_SMELT);

        if (fortuneLevel <= 0 && autoSmeltLevel <= 0) return;

        List<ItemEntity> drops = event.getDrops();

        if (fortuneLevel > 0 && event.getState().is(Tags.Blocks.ORES)) {
            applyFortuneCustom(level, drops, level.getRandom(), fortuneLevel);
        }

        if (autoSmeltLevel > 0) {
            applyAutoSmelt(level, drops);
        }
    }

    /**
     * Each non-empty drop is copied as a whole stack with its own independent roll; with chance
     * 0.5 and two drops, between zero and two copies appear. Copies are gathered apart and added
     * after the loop, so the list is not changed while being iterated, and copies are never rolled
     * again.
     */
    private void applyFortuneCustom(ServerLevel level, List<ItemEntity> drops, RandomSource random, int fortuneLevel) {
        double chance = Math.min(1.0, fortuneLevel * EnhancementUtil.FORTUNE_EXTRA_DROP_CHANCE_PER_LEVEL);
        List<ItemEntity> newDrops = new ArrayList<>();
        for (ItemEntity originalDrop : drops) {
            if (originalDrop.getItem().isEmpty()) continue;
            if (random.nextDouble() < chance) {
                newDrops.add(new ItemEntity(level, originalDrop.getX(), originalDrop.getY(), originalDrop.getZ(), originalDrop.getItem().copy()));
            }
        }
        drops.addAll(newDrops);
    }

    /**
     * Replaces each drop in place with its smelting result, keeping the input's count regardless
     * of the recipe's result count. Drops with no smelting recipe are left unchanged.
     */
    private void applyAutoSmelt(ServerLevel level, List<ItemEntity> drops) {
        var recipeManager = level.getServer().getRecipeManager();
        var registryAccess = level.registryAccess();
        for (ItemEntity itemEntity : drops) {
            ItemStack input = itemEntity.getItem();
            if (input.isEmpty()) continue;
            Optional<RecipeHolder<SmeltingRecipe>> recipe = recipeManager.getRecipeFor(RecipeType.SMELTING, new SingleRecipeInput(input), level);
            if (recipe.isPresent()) {
                ItemStack result = recipe.get().value().getResultItem(registryAccess);
                itemEntity.setItem(result.copyWithCount(input.getCount()));
            }
        }
    }

    /**
     * When an area-till hoe tills a block, every other block in a square of the given radius on
     * the same layer is tilled too. Radius 1 gives 8 extra blocks. The clicked block is left to
     * the event itself. In simulation, each block is only queried and nothing is changed.
     */
    @SubscribeEvent
    public void onToolModification(BlockEvent.BlockToolModificationEvent event) {
        if (event.getItemAbility() != ItemAbilities.HOE_TILL) return;
        if (processingAreaTill) return;

        ItemStack hoe = event.getHeldItemStack();
        int areaTillLevel = EnhancementUtil.getBonusLevel(hoe, BonusType.AREA_TILL);

        if (areaTillLevel <= 0) return;

        UseOnContext ctx = event.getContext();
        Level level = ctx.getLevel();
        BlockPos centerPos = ctx.getClickedPos();
        int radius = EnhancementUtil.AREA_TILL_RADIUS;

        // finally clears the flag even if a till throws, so later tills are not blocked for good.
        processingAreaTill = true;
        try {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos pos = centerPos.offset(dx, 0, dz);
                    if (pos.equals(centerPos)) continue;

                    BlockState state = level.getBlockState(pos);
                    if (state.isAir()) continue;

                    // Each block is tilled through its own context, so the check reads its own position.
                    UseOnContext posCtx = new UseOnContext(level, ctx.getPlayer(), ctx.getHand(), hoe,
                            new BlockHitResult(ctx.getClickLocation().add(dx, 0, dz), ctx.getClickedFace(), pos, ctx.isInside()));
                    BlockState tilledState = state.getToolModifiedState(posCtx, ItemAbilities.HOE_TILL, event.isSimulated());
                    // Blocks that cannot be tilled return null or their own state and are skipped.
                    // Each block that is tilled plays its own sound.
                    if (tilledState != null && tilledState != state && !event.isSimulated()) {
                        level.setBlock(pos, tilledState, Block.UPDATE_ALL);
                        level.playSound(null, pos, SoundEvents.HOE_TILL, SoundSource.BLOCKS, 1.0F, 1.0F);
                    }
                }
            }
        } finally {
            processingAreaTill = false;
        }
    }
}
