// Stand-in for Minecraft's Attribute (host, not this mod): an entity attribute, known by its registry id (see Attributes).
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
}
