// Stand-in for NeoForge's ItemAbilities (host, not this mod): the tool actions the mod names.
package net.neoforged.neoforge.common;

public final class ItemAbilities {
    public static final ItemAbility HOE_TILL = ItemAbility.get("till");
}
