// Stand-in for brigadier's CommandDispatcher: walks the tree word by word and runs the last node's command.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class CommandDispatcher<S> {
	private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		LiteralCommandNode<S> node = command.build();
		root.addChild(node);
		return node;
	}

	public CommandNode<S> getRoot() { return root; }

	/**
	 * Input is split on spaces here, unlike brigadier, which reads it with a StringReader, and an
	 * argument that fails to parse throws at once instead of letting sibling nodes be tried.
	 */
	public int execute(String input, S source) throws CommandSyntaxException {
		CommandNode<S> node = root;
		Map<String, Object> arguments = new HashMap<>();
		for (String word : input.trim().split(" +")) {
			CommandNode<S> next = null;
			for (CommandNode<S> child : node.getChildren()) {
				if (child.getType() == null && child.getName().equals(word) && child.canUse(source)) next = child;
			}
			for (CommandNode<S> child : node.getChildren()) {
				if (next == null && child.getType() != null && child.canUse(source)) {
					arguments.put(child.getName(), child.getType().parse(word));
					next = child;
				}
			}
			if (next == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
			node = next;
		}
		if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
		return node.getCommand().run(new CommandContext<>(source, arguments));
	}
}
