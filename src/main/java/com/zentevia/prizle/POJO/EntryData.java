/*
 * Pairs a campaign ID with the ProcessJoin result for it.
 */
package com.zentevia.prizle.POJO;

public class EntryData {

	String campaignId;
	ProcessJoin processJoin;
	
	public String getCampaignId() {
		return campaignId;
	}
	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}	
	public ProcessJoin getProcessJoin() {
		return processJoin;
	}
	public void setProcessJoin(ProcessJoin processJoin) {
		this.processJoin = processJoin;
	}
	/**
	 * Starts campaignId as "" rather than null and always builds a fresh ProcessJoin, so both
	 * getters return non-null until a setter stores null.
	 */
	public EntryData() {
		super();
		this.campaignId = "";
		this.processJoin = new ProcessJoin();
	}
}
