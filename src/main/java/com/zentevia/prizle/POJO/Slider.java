/*
 * Plain holder for a slider's bounds and level: max and min stay text, while value is an int.
 */
package com.zentevia.prizle.POJO;

/**
 * One slider option of a campaign's design content; value is the level as a number.
 */
public class Slider {

	String max;
	String min;
	/**
	 * Reads 0 until setValue runs.
	 */
	int value;

	public String getMax() {
		return max;
	}
	public void setMax(String max) {
		this.max = max;
	}
	public String getMin() {
		return min;
	}
	public void setMin(String min) {
		this.min = min;
	}
	public int getValue() {
		return value;
	}
	public void setValue(int value) {
		this.value = value;
	}
}
