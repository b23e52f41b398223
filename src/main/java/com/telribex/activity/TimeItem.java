package com.telribex.activity;

/**
 * One grid entry of the Time screen: the shown name and the id its timer is saved under.
 */
final class TimeItem {
	/**
	 * name and value start as null and 0 until set.
	 */
	TimeItem(Time time) {
		this.time = time;
	}

	final String getName() {
		return this.name;
	}

	final void setName(String name) {
		this.name = name;
	}

	final int getValue() {
		return this.value;
	}

	final void setValue(int value) {
		this.value = value;
	}

	private String name;

	private int value;

	final Time time;
}
