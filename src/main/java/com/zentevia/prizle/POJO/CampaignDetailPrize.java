/*
 * Plain holder for a prize's name, content and content description, filled by setters after
 * construction.
 */
package com.zentevia.prizle.POJO;

/**
 * One main or consolation prize of a campaign's detail.
 */
public class CampaignDetailPrize {

	String prizeName;
	String prizeContent;
	String prizeContentDes;

	/**
	 * prizeName starts as empty text, since callers compare it.
	 */
	public CampaignDetailPrize() {
		// Only prizeName gets a start value; prizeContent and prizeContentDes stay null until set.
		this.prizeName = "";
	}
	public String getPrizeName() {
		return prizeName;
	}
	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}
	public String getPrizeContent() {
		return prizeContent;
	}
	public void setPrizeContent(String prizeContent) {
		this.prizeContent = prizeContent;
	}
	public void setPrizeContentDes(String prizeContentDes) {
		this.prizeContentDes = prizeContentDes;
	}
}
