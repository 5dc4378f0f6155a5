// Bukkit stand-in.
package org.bukkit.event;

// Here every event can be cancelled.
public class Event {

	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}

}
