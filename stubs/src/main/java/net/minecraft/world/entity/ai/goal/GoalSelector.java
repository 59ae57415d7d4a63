// Stand-in for the game class GoalSelector: goals start, run and stop by priority and flags.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
	private final List<Entry> goals = new ArrayList<>();
	private final Map<Goal.Flag, Entry> locked = new EnumMap<>(Goal.Flag.class);

	public void m_25352_(int priority, Goal goal) { goals.add(new Entry(priority, goal)); }

	public void tick() {
		for (Entry e : goals) {
			if (e.running && !e.goal.m_8045_()) e.stop();
		}
		locked.values().removeIf(e -> !e.running);
		for (Entry e : goals) {
			if (e.running || !e.canReplaceLocks() || !e.goal.m_8036_()) continue;
			for (Goal.Flag flag : e.goal.getFlags()) {
				Entry previous = locked.put(flag, e);
				// This stub stops the holder without asking whether it can be interrupted, which
				// the game's selector checks first.
				if (previous != null && previous.running) previous.stop();
			}
			e.running = true;
			e.goal.m_8056_();
		}
		for (Entry e : goals) {
			if (e.running) e.goal.m_8037_();
		}
	}

	private class Entry {
		final int priority;
		final Goal goal;
		boolean running;

		Entry(int priority, Goal goal) {
			this.priority = priority;
			this.goal = goal;
		}

		boolean canReplaceLocks() {
			for (Goal.Flag flag : goal.getFlags()) {
				Entry holder = locked.get(flag);
				if (holder != null && holder.priority <= priority) return false;
			}
			return true;
		}

		void stop() {
			running = false;
			goal.m_8041_();
		}
	}
}
