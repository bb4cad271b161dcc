/*
 * Plain holder for one joined campaign's text fields. No constructor sets defaults, so all of them
 * are null until their setters run.
 */
package com.zentevia.prizle.POJO;

/**
 * One campaign the user joined.
 */
public class HistoryItem {

	/**
	 * Unlike CampaignItem, no field here starts as empty text, so every getter returns null for a
	 * field never set.
	 */
	String name;
	String campaignId;
	String imageLink;
	String status;
	String type;
	/**
	 * Both dates are kept as text exactly as given; nothing here parses or checks them.
	 */
	String endDate;
	String joinDate;
	String signup;
	String winnerstatus;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCampaignId() {
		return campaignId;
	}
	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}
	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getJoinDate() {
		return joinDate;
	}
	public void setJoinDate(String joinDate) {
		this.joinDate = joinDate;
	}
	public String getSignup() {
		return signup;
	}
	public void setSignup(String signup) {
		this.signup = signup;
	}
	public String getWinnerstatus() {
		return winnerstatus;
	}
	public void setWinnerstatus(String winnerstatus) {
		this.winnerstatus = winnerstatus;
	}
}
