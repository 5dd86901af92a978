// Stand-in for Minecraft's BlockState (host, not this mod): a block with values for its properties.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import standin.TagTable;

/** One instance per block and value combination (made by the block's StateDefinition). */
public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public Block getBlock() {
        return owner;
    }

    public boolean is(Block block) {
        return owner == block;
    }

    public boolean is(TagKey<Block> tag) {
        return TagTable.contains(tag, BuiltInRegistries.BLOCK.getKey(owner));
    }

    /**
     * Only Blocks.AIR counts, while Minecraft also treats cave air and void air as air.
     */
    public boolean isAir() {
        return owner == Blocks.AIR;
    }

    public boolean hasBlockEntity() {
        return owner instanceof EntityBlock;
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        }
        @SuppressWarnings("unchecked")
        T t = (T) value;
        return t;
    }

    /**
     * Unlike Minecraft, this stub does not check that the value is one of the property's possible
     * values.
     */
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        }
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
        changed.put(property, value);
        return owner.getStateDefinition().state(changed);
    }

    /** A player using this block with an empty hand. */
    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    /** Called by Level.setBlock on the state being replaced. */
    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        owner.onRemove(this, level, pos, newState, movedByPiston);
    }

    /**
     * What a tool's ability turns this state into, or null: posts BlockToolModificationEvent (cancelled: null;
     * a changed final state wins), else hoe tilling turns dirt and grass with air above into farmland.
     */
    public BlockState getToolModifiedState(UseOnContext context, ItemAbility itemAbility, boolean simulate) {
        BlockEvent.BlockToolModificationEvent event = NeoForge.EVENT_BUS.post(
                new BlockEvent.BlockToolModificationEvent(this, context, itemAbility, simulate));
        if (event.isCanceled()) {
            return null;
        }
        if (event.getFinalState() != this) {
            return event.getFinalState();
        }
        // Only hoe tilling is built in, while NeoForge also answers axe stripping and shovel
        // flattening here.
        if (itemAbility == ItemAbilities.HOE_TILL && (owner == Blocks.DIRT || owner == Blocks.GRASS_BLOCK)
                && context.getLevel().getBlockState(context.getClickedPos().above()).isAir()) {
            return Blocks.FARMLAND.defaultBlockState();
        }
        return null;
    }

    @Override
    public String toString() {
        // Prints values in braces as {facing=north}, unlike Minecraft's [facing=north].
        return owner + (values.isEmpty() ? "" : values.toString());
    }
}
