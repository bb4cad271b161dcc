/*
 * Holds an upload's reply: result, info, winner selection and campaign type, each set by its own
 * setter.
 */
package com.zentevia.prizle.POJO;

/**
 * The Process reply after an upload.
 */
public class UploadResult {

	/**
	 * Reads 0 until setResult runs.
	 */
	int result;
	String info;
	/**
	 * info and campaignType have no start value and stay null until set.
	 */
	String winnerSelection;
	String campaignType;

	/**
	 * winnerSelection starts as empty text, since callers compare it.
	 */
	public UploadResult() {
		this.winnerSelection = "";
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getWinnerSelection() {
		return winnerSelection;
	}
	public void setWinnerSelection(String winnerSelection) {
		this.winnerSelection = winnerSelection;
	}
	public void setCampaignType(String campaignType) {
		this.campaignType = campaignType;
	}
}
