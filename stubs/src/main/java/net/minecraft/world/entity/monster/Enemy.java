// Stand-in for Minecraft's Enemy (host, not this mod): marks hostile creatures.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
