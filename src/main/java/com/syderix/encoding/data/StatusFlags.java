/*
 * Holds three independent boolean flags and an int level, each with its own setter and getter, all
 * false or zero after construction.
 */
package com.syderix.encoding.data;

public class StatusFlags {

	// Fields

	private boolean active;
	private boolean visible;
	private boolean locked;
	private int level;

	public StatusFlags() {
		active = false;
		visible = false;
		locked = false;
		level = 0;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	
	public void setActive(boolean active) {
		this.active = active;
	}
	
	public boolean isActive() {
		return active;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	public boolean isVisible() {
		return visible;
	}
	
	public void setLocked(boolean lock) {
		this.locked = lock;
	}
	public boolean isLocked() {
		return locked;
	}
	
	/**
	 * Zero and negative levels both count as no level, so after setLevel(-3) this returns false.
	 */
	public boolean hasLevel() {
		return level > 0;
	}
	
	public int getLevel() {
		return level;
	}

}
