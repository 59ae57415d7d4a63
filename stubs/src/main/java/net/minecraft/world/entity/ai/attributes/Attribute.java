// Stand-in for the game class Attribute.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String id) {
}
