/*
 * Holds a reply's int result and info text, each set by its own setter; result reads 0 until set.
 */
package com.zentevia.prizle.POJO;

/**
 * A reply carrying only a result code and info.
 */
public class SimpleResultInfo {

	int result;
	String info;

	/**
	 * info starts as empty text, since callers compare it.
	 */
	public SimpleResultInfo() {
		this.info = "";
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
}
