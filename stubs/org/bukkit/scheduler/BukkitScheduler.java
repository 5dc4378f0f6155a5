// Bukkit stand-in.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private static class Task {
		final Runnable runnable;
		final long period;
		long due;

		Task(Runnable runnable, long due, long period) {
			this.runnable = runnable;
			this.due = due;
			this.period = period;
		}
	}

	private final List<Task> tasks = new ArrayList<>();
	private long tick;

	public void runTask(JavaPlugin plugin, Runnable task) {
		runTaskLater(plugin, task, 1);
	}

	public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
		tasks.add(new Task(task, tick + delay, 0));
	}

	/**
	 * Runs on the caller's thread at the next tick call, unlike Bukkit, which uses a separate
	 * thread.
	 */
	public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
		runTaskLater(plugin, task, 0);
	}

	public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(task, tick + delay, period));
	}

	// The host's part: due tasks run in order, asynchronous ones too.
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			tick++;
			for (Task task : new ArrayList<>(tasks)) if (task.due <= tick) {
				task.runnable.run();
				if (task.period > 0) task.due += task.period;
				else tasks.remove(task);
			}
		}
	}

}
