/*
 * Holds three mutable ints (kind, major and minor), which the getters read back and the setters or
 * the three-argument constructor set; the no-argument constructor starts all three at zero.
 */
package com.syderix.encoding.data;

public class Record {

	// Constants

	private static final int emptyKind = 0;
	private static final int maxKind = 999999;

	// Fields

	private int kind;
	private int major;
	private int minor;

	// Constructors

	public Record() {
		kind = emptyKind;
		major = 0;
		minor = 0;
	}

	/**
	 * Stores each argument unchanged.
	 */
	public Record(int kind, int major, int minor) {
		this.kind = kind;
		this.major = major;
		this.minor = minor;
	}

	// Methods

	public int getKind() {
		return this.kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public int getMajor() {
		return this.major;
	}

	public void setMajor(int major) {
		this.major = major;
	}

	public int getMinor() {
		return this.minor;
	}

	public void setMinor(int minor) {
		this.minor = minor;
	}

}
