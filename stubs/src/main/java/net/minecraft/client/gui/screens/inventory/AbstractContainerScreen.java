// Stand-in for the game class AbstractContainerScreen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
	/**
	 * The menu is ignored here.
	 */
	public AbstractContainerScreen(T menu) {
	}
}
