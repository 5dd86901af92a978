// Stand-in for Minecraft's Zombie (host, not this mod): the stand-in's one hostile kind (for hunter sense and combat).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(Level level) {
        super(EntityType.ZOMBIE, level);
    }
}
