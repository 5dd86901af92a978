/*
 * Defines the anvil block. It carries a horizontal FACING property chosen at placement and creates
 * one block entity per placed block. Using it on the server opens that block entity's menu, and
 * removing it empties the block entity's slots into the world. The block holds no items itself; it
 * reaches them through the block entity's getInventory only when removed.
 */
package com.qualato.equipmentenhancing.block;

import com.mojang.serialization.MapCodec;
import com.qualato.equipmentenhancing.block.entity.EnhancedAnvilBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * The Enhanced Anvil. It faces sideways like the vanilla anvil, opens the enhancement menu when
 * used, and drops what its slots hold when it is removed.
 */
public class EnhancedAnvilBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * simpleCodec builds the codec from the properties-only constructor; codec() must hand it back
     * because BaseEntityBlock requires one.
     */
    public static final MapCodec<EnhancedAnvilBlock> CODEC = simpleCodec(EnhancedAnvilBlock::new);

    public EnhancedAnvilBlock(Properties properties) {
        super(properties);
        // NORTH is only the fallback state; every placed block has its facing overwritten by
        // getStateForPlacement.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    /** As the vanilla anvil: turned a quarter clockwise from the way the placer looks. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // For example, a placer looking north gets FACING east, since getClockWise turns NORTH
        // into EAST.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getClockWise());
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders as INVISIBLE by default, so without MODEL the anvil's block
        // model would not be drawn.
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new EnhancedAnvilBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only the server opens the menu; on the client this check fails and the method just
        // reports success.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof EnhancedAnvilBlockEntity blockEntity) {
            // The position goes first into the extra data, where ModMenuTypes reads it.
            serverPlayer.openMenu(blockEntity, pos);
        }
        // sidedSuccess gives SUCCESS on the client, which swings the hand, and CONSUME on the
        // server; it does so even when no anvil block entity was found.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // state.is(newState.getBlock()) is true when only the state changes, such as a new facing,
        // so items drop only when the block is really replaced or broken.
        if (!state.is(newState.getBlock())
                && level.getBlockEntity(pos) instanceof EnhancedAnvilBlockEntity blockEntity) {
            ItemStackHandler inventory = blockEntity.getInventory();
            for (int slot = 0; slot < inventory.getSlots(); slot++) {
                // Every slot is dropped, output slot included; Containers.dropItemStack spawns
                // nothing for an empty stack, so empty slots cost nothing.
                Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), inventory.getStackInSlot(slot));
            }
        }
        // super.onRemove removes the block entity, so it must run after the drops, which still
        // read that block entity's handler.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
