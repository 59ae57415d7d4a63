// Stand-in for the game enum HumanoidArm.
package net.minecraft.world.entity;

public enum HumanoidArm {
	LEFT, RIGHT
}
