// Stand-in for Minecraft's Player (host, not this mod): inventory, abilities, experience, food, messages and the ticked events.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    /** The open menu; null while none is open. */
    public AbstractContainerMenu containerMenu;
    public int experienceLevel;
    /** Experience points given so far; the stand-in turns no points into levels. */
    public int totalExperience;
    /** Stand-in game mode flag (creative is {@code getAbilities().instabuild}). */
    public boolean spectator;
    /** Stand-in record of every message shown to this player, chat and action bar alike. */
    public final List<Component> messages = new ArrayList<>();

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public Component getName() {
        return Component.literal(name);
    }

    /** Posts PlayerTickEvent.Pre, ticks (effects, equipment changes), then posts PlayerTickEvent.Post. */
    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public boolean isCreative() {
        return abilities.instabuild;
    }

    @Override
    public boolean isSpectator() {
        return spectator;
    }

    public void startFallFlying() {
        fallFlying = true;
    }

    public void stopFallFlying() {
        fallFlying = false;
    }

    public void sendSystemMessage(Component message) {
        messages.add(message);
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message);
    }

    // ---- equipment lives in the inventory ----

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.getIndex());
        };
    }

    @Override
    protected void putItemBySlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
    }

    // ---- experience ----

    public void giveExperienceLevels(int levels) {
        experienceLevel = Math.max(0, experienceLevel + levels);
    }

    public void giveExperiencePoints(int points) {
        totalExperience = Math.max(0, totalExperience + points);
    }

    // ---- ammunition ----

    /**
     * The arrows a bow or crossbow would shoot: offhand, then main hand, then the main slots; a
     * creative player with none gets a fresh arrow. Empty for anything that is not a bow or crossbow.
     */
    public ItemStack getProjectile(ItemStack weapon) {
        if (!weapon.is(Items.BOW) && !weapon.is(Items.CROSSBOW)) return ItemStack.EMPTY;
        if (getOffhandItem().is(Items.ARROW)) return getOffhandItem();
        if (getMainHandItem().is(Items.ARROW)) return getMainHandItem();
        for (ItemStack stack : inventory.items) {
            if (stack.is(Items.ARROW)) return stack;
        }
        return abilities.instabuild ? new ItemStack(Items.ARROW) : ItemStack.EMPTY;
    }
}
