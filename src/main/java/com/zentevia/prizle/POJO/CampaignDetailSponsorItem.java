/*
 * Describes one sponsor by name, description, link and banner. These are four Strings stored
 * exactly as given; with no constructor, each reads null until its setter runs.
 */
package com.zentevia.prizle.POJO;

public class CampaignDetailSponsorItem {
	String sponsorName;
	String sponsorDes;
	String sponsorLink;
	/**
	 * Kept verbatim: nothing here checks the form of the value a caller passes.
	 */
	String sponsorBanner;
	public String getSponsorName() {
		return sponsorName;
	}
	public void setSponsorName(String sponsorName) {
		this.sponsorName = sponsorName;
	}
	public String getSponsorDes() {
		return sponsorDes;
	}
	public void setSponsorDes(String sponsorDes) {
		this.sponsorDes = sponsorDes;
	}
	public String getSponsorLink() {
		return sponsorLink;
	}
	public void setSponsorLink(String sponsorLink) {
		this.sponsorLink = sponsorLink;
	}
	public String getSponsorBanner() {
		return sponsorBanner;
	}
	public void setSponsorBanner(String sponsorBanner) {
		this.sponsorBanner = sponsorBanner;
	}

}
