// Stand-in for Forge's ScreenEvent.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

/**
 * Opening drops the current screen and has no setNewScreen, unlike Forge.
 */
public class ScreenEvent extends Event {
	public static class Opening extends ScreenEvent {
		private final Screen newScreen;

		public Opening(Screen current, Screen newScreen) {
			this.newScreen = newScreen;
		}

		public Screen getNewScreen() { return newScreen; }
	}
}
