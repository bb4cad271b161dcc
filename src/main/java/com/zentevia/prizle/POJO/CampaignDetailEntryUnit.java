/*
 * Plain holder for one entry's name, brief, content, description and winner text, filled through
 * setters and read through getters.
 */
package com.zentevia.prizle.POJO;

/**
 * One entry shown in a campaign's detail.
 */
public class CampaignDetailEntryUnit {

	String entryName;
	String entryBrief;
	String entryContent;
	String entryDes;
	/**
	 * Only this field has a start value; the other four stay null until set.
	 */
	String entryWinner;

	/**
	 * entryWinner starts as empty text, since callers compare it.
	 */
	public CampaignDetailEntryUnit() {
		this.entryWinner = "";
	}
	public String getEntryName() {
		return entryName;
	}
	public void setEntryName(String entryName) {
		this.entryName = entryName;
	}
	public String getEntryBrief() {
		return entryBrief;
	}
	public void setEntryBrief(String entryBrief) {
		this.entryBrief = entryBrief;
	}
	public String getEntryContent() {
		return entryContent;
	}
	public void setEntryContent(String entryContent) {
		this.entryContent = entryContent;
	}
	public String getEntryDes() {
		return entryDes;
	}
	public void setEntryDes(String entryDes) {
		this.entryDes = entryDes;
	}
	public String getEntryWinner() {
		return entryWinner;
	}
	/**
	 * Passing null here undoes the empty-text default the constructor gives.
	 */
	public void setEntryWinner(String entryWinner) {
		this.entryWinner = entryWinner;
	}
}
