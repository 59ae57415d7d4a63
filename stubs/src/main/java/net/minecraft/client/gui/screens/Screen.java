// Stand-in for the game class Screen.
package net.minecraft.client.gui.screens;

public class Screen {
}
