/*
 * Holds an entry post's content and its law text as two private Strings.
 */
package com.zentevia.prizle.POJO;

public class EntryPost {

	private String entryPostContent;
	private String entryLaw;
	
	public String getEntryPostContent() {
		return entryPostContent;
	}
	public void setEntryPostContent(String entryPostContent) {
		this.entryPostContent = entryPostContent;
	}
	public String getEntryLaw() {
		return entryLaw;
	}
	public void setEntryLaw(String entryLaw) {
		this.entryLaw = entryLaw;
	}
	/**
	 * Sets both to "" so that a new object's getters return an empty String instead of null. The
	 * setters may still store null.
	 */
	public EntryPost() {
		super();
		this.entryPostContent = "";
		this.entryLaw = "";
	}
}
