// Stand-in for Minecraft's EntityBlock (host, not this mod): a block that carries a block entity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface EntityBlock {
    /** The block entity Level.setBlock places with this block (null for none). */
    BlockEntity newBlockEntity(BlockPos pos, BlockState state);
}
