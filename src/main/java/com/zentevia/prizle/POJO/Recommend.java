/*
 * Collects recommended campaigns in four CampaignItem lists (featured, popular, countdown and
 * highest value), together with an int result code and a success flag. The constructor creates all
 * four lists empty, so callers can add to them through the getters straight away.
 */
package com.zentevia.prizle.POJO;

import java.util.ArrayList;

public class Recommend {

	int result;
	/**
	 * Starts false, so a new Recommend reports no success until setSuccess(true) is called. result
	 * starts at 0 on its own.
	 */
	boolean isSuccess = false;
	ArrayList<CampaignItem> arrFeatured;
	ArrayList<CampaignItem> arrPopular;
	ArrayList<CampaignItem> arrCountdown;
	ArrayList<CampaignItem> arrHighestValue;
	

	public ArrayList<CampaignItem> getArrHighestValue() {
		return arrHighestValue;
	}
	public void setArrHighestValue(ArrayList<CampaignItem> arrHighestValue) {
		this.arrHighestValue = arrHighestValue;
	}

	public Recommend() {
		super();
		this.arrFeatured = new ArrayList<CampaignItem>();
		this.arrPopular = new ArrayList<CampaignItem>();
		this.arrCountdown = new ArrayList<CampaignItem>();
		this.arrHighestValue = new ArrayList<CampaignItem>();
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	/**
	 * The field and the getter share the name isSuccess, while the setter drops the prefix.
	 */
	public boolean isSuccess() {
		return isSuccess;
	}
	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
	public ArrayList<CampaignItem> getArrFeatured() {
		return arrFeatured;
	}
	public void setArrFeatured(ArrayList<CampaignItem> arrFeatured) {
		this.arrFeatured = arrFeatured;
	}
	public ArrayList<CampaignItem> getArrPopular() {
		return arrPopular;
	}
	public void setArrPopular(ArrayList<CampaignItem> arrPopular) {
		this.arrPopular = arrPopular;
	}
	public ArrayList<CampaignItem> getArrCountdown() {
		return arrCountdown;
	}
	public void setArrCountdown(ArrayList<CampaignItem> arrCountdown) {
		this.arrCountdown = arrCountdown;
	}
}
