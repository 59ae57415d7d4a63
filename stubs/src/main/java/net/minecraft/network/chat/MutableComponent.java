// Stand-in for the game class MutableComponent: literal text with a formatting.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
	private final String text;
	private ChatFormatting style;

	public MutableComponent(String text) {
		this.text = text;
	}

	public MutableComponent m_130940_(ChatFormatting formatting) {
		this.style = formatting;
		return this;
	}

	@Override
	public String getString() { return text; }

	@Override
	public String toString() { return text; }
}
