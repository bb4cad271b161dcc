/*
 * Plain holder for a title and value text pair, both null until their setters run.
 */
package com.zentevia.prizle.POJO;

/**
 * One title and value pair of a campaign's design content.
 */
public class DCInfo {

	String title;
	String value;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
