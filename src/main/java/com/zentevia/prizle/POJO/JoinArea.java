/*
 * Holds a campaign's join data: id, name, rule text, ref and to strings, and a list of
 * QuestionItem that callers fill through getArrQI.
 */
package com.zentevia.prizle.POJO;

import java.util.ArrayList;

/**
 * The join data of a campaign's detail, with its questions in arrQI.
 */
public class JoinArea {

	/**
	 * The text fields stay null until set; only arrQI is given a start value.
	 */
	String campaignId;
	String campaignName;
	String importantRule;
	String ref;
	String to;
	/**
	 * Returned as-is by getArrQI, so questions added there land in this object.
	 */
	ArrayList<QuestionItem> arrQI;

	/**
	 * arrQI starts empty, so a parser can add to it at once.
	 */
	public JoinArea() {
		this.arrQI = new ArrayList<QuestionItem>();
	}
	public String getCampaignId() {
		return campaignId;
	}
	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}
	public String getCampaignName() {
		return campaignName;
	}
	public void setCampaignName(String campaignName) {
		this.campaignName = campaignName;
	}
	public String getImportantRule() {
		return importantRule;
	}
	public void setImportantRule(String importantRule) {
		this.importantRule = importantRule;
	}
	public void setRef(String ref) {
		this.ref = ref;
	}
	public void setTo(String to) {
		this.to = to;
	}
	public ArrayList<QuestionItem> getArrQI() {
		return arrQI;
	}
}
