/*
 * Keeps the anvil's items in a four-slot ItemStackHandler. Any slot change marks the block entity
 * dirty so the chunk gets saved, and the handler is written and read under the "inventory" key.
 * When a player opens the anvil, it builds an EnhancementAnvilMenu over itself. The block entity
 * owns the items, and both the menu and the block's removal reach them through getInventory.
 */
package com.qualato.equipmentenhancing.block.entity;

import com.qualato.equipmentenhancing.menu.EnhancementAnvilMenu;
import com.qualato.equipmentenhancing.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Holds the anvil's four slots (0 equipment, 1 ingot, 2 catalyst, 3 output, as
 * EnhancementAnvilMenu maps them) and saves them with the block.
 */
public class EnhancedAnvilBlockEntity extends BlockEntity implements MenuProvider {
    private static final String INVENTORY_KEY = "inventory";

    private final ItemStackHandler inventory = new ItemStackHandler(4) {
        @Override
        protected void onContentsChanged(int slot) {
            // Marks the block entity as changed so its chunk is saved; without this, edits made
            // through the menu could be lost when the chunk unloads.
            setChanged();
        }
    };

    public EnhancedAnvilBlockEntity(BlockPos pos, BlockState state) {
        // The type is read from the registry supplier, so an anvil block entity can only be built
        // once registration has run.
        super(ModBlockEntities.ENHANCED_ANVIL_BE.get(), pos, state);
    }

    public ItemStackHandler getInventory() {
        return inventory;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.equipmentenhancing.enhanced_anvil");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory playerInventory, Player player) {
        // The menu is handed this block entity itself, so it works on the same handler that is
        // saved and dropped.
        return new EnhancementAnvilMenu(id, playerInventory, this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // super.saveAdditional runs first so the base data is written, then the handler goes under
        // its own key.
        tag.put(INVENTORY_KEY, inventory.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // CompoundTag.getCompound returns an empty compound when the key is missing, so a block
        // saved without items still loads.
        inventory.deserializeNBT(registries, tag.getCompound(INVENTORY_KEY));
    }
}
