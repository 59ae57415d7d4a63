// Stand-in for the game class AbstractContainerMenu.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
}
