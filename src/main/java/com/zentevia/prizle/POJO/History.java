/*
 * Holds a history reply: int result, info text and a list of HistoryItem that callers fill through
 * the list getArrListHistory returns.
 */
package com.zentevia.prizle.POJO;

import java.util.ArrayList;

/**
 * A History reply: result code, info and the list of joined campaigns.
 */
public class History {

	/**
	 * Reads 0 until setResult runs, as an int field defaults.
	 */
	int result;
	String info;
	ArrayList<HistoryItem> arrListHistory;

	/**
	 * arrListHistory starts empty, so a parser can add to it at once.
	 */
	public History() {
		this.arrListHistory = new ArrayList<HistoryItem>();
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
	public ArrayList<HistoryItem> getArrListHistory() {
		return arrListHistory;
	}
}
