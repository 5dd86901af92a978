// Stand-in for Minecraft's EquipmentSlotGroup (host, not this mod): the slot sets an item's attribute modifiers apply in.
package net.minecraft.world.entity;

public enum EquipmentSlotGroup {
    ANY, MAINHAND, FEET, LEGS, CHEST, HEAD
}
