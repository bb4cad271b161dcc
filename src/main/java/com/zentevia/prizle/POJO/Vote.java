/*
 * Holds a vote reply: result, info and type are set by setters, and the works are added to the
 * list getArrObj returns.
 */
package com.zentevia.prizle.POJO;

import java.util.ArrayList;

/**
 * A Vote reply: result code, info, type and the works to vote on.
 */
public class Vote {

	int result;
	String info;
	String type;
	/**
	 * Returned as-is, not copied, so additions made through getArrObj land here.
	 */
	ArrayList<VoteObject> arrObj;

	/**
	 * arrObj starts empty, so a parser can add to it at once.
	 */
	public Vote() {
		this.arrObj = new ArrayList<VoteObject>();
	}
	public void setResult(int result) {
		this.result = result;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public void setType(String type) {
		this.type = type;
	}
	public ArrayList<VoteObject> getArrObj() {
		return arrObj;
	}
}
