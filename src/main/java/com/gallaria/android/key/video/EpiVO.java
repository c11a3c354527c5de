/*
 * A mutable holder with no checks: the fields stay null and 0 until their setters are called.
 */
package com.gallaria.android.key.video;

/**
 * One row of the episode list: its label and its 1-based episode number.
 */
public class EpiVO {
	private String name;
	private int position;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
