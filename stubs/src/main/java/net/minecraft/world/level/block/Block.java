// Stand-in for Minecraft's Block (host, not this mod): a block type with its states, item and drops.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import standin.DataPack;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_ALL = 3;

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;
    /** Stand-in loot, set by Blocks: what breaking drops (null: the block's own item; AIR: nothing). */
    Supplier<? extends ItemLike> loot;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        this.stateDefinition = builder.create(BlockState::new);
        registerDefaultState(stateDefinition.any());
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void registerDefaultState(BlockState state) {
        this.defaultBlockState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultBlockState;
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return stateDefinition;
    }

    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState();
    }

    /** The block item registered for this block, or AIR. */
    @Override
    public Item asItem() {
        return Item.BY_BLOCK.getOrDefault(this, Items.AIR);
    }

    /** {@code block.<ns>.<path>} from the registered id. */
    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return "block." + (id == null ? "unregistered" : id.getNamespace() + "." + id.getPath());
    }

    /** Makes the block's loot as item entities (a vanilla block's from Blocks, any other's from its loot table;
     * none if it needs the correct tool, a pickaxe for blocks in mineable/pickaxe, and the tool is not), posts
     * BlockDropsEvent, and unless cancelled spawns the (possibly changed) list. Server side only. */
    public static void dropResources(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity, Entity entity,
                                     ItemStack tool) {
        Block block = state.getBlock();
        if (level instanceof ServerLevel serverLevel) {
            List<ItemEntity> drops = new ArrayList<>();
            if (!block.properties.requiresCorrectToolForDrops
                    || (tool.is(ItemTags.PICKAXES) && state.is(BlockTags.MINEABLE_WITH_PICKAXE))) {
                ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
                List<ItemStack> loot = id.getNamespace().equals("minecraft")
                        ? List.of(new ItemStack(block.loot != null ? block.loot.get() : block)) : DataPack.blockLoot(id);
                loot.stream().filter(drop -> !drop.isEmpty()).forEach(drop -> drops.add(itemEntityAt(level, pos, drop)));
            }
            if (!NeoForge.EVENT_BUS.post(new BlockDropsEvent(serverLevel, pos, state, blockEntity, drops, entity, tool)).isCanceled()) {
                drops.forEach(level::addFreshEntity);
            }
        }
    }

    /** Spawns the stack as an item entity in the block's space (server only). */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (!level.isClientSide() && !stack.isEmpty()) {
            level.addFreshEntity(itemEntityAt(level, pos, stack));
        }
    }

    private static ItemEntity itemEntityAt(Level level, BlockPos pos, ItemStack stack) {
        return new ItemEntity(level, pos.getX() + 0.25 + level.getRandom().nextDouble() * 0.5,
                pos.getY() + 0.25 + level.getRandom().nextDouble() * 0.5,
                pos.getZ() + 0.25 + level.getRandom().nextDouble() * 0.5, stack);
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
