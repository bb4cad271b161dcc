/*
 * Holds the outcome of a join request: an int result, error and info messages, the campaign type
 * and winner-selection value, a participator ID and a one-time token. There is no constructor and
 * no logic, so each field holds exactly what its setter was given.
 */
package com.zentevia.prizle.POJO;

public class ProcessJoin{

	/*
	  result (int),,,,
	  info,,,,,
	  error,,,,,
	  campaignType,,,,
	  winner select,,,,
	  participatorId,,,
	  oneTimeToken,,,,
	 */
	
	int result;
	/**
	 * With no constructor, error and every other String here start null and result starts at 0. A
	 * reader therefore cannot tell an unset result from one that was set to 0.
	 */
	String error;
	String info;
	String campaignType;
	String winnerSelection;		
	String participatorId;	
	String oneTimeToken;
	
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public String getWinnerSelection() {
		return winnerSelection;
	}
	public void setWinnerSelection(String winnerSelection) {
		this.winnerSelection = winnerSelection;
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public String getCampaignType() {
		return campaignType;
	}
	public void setCampaignType(String campaignType) {
		this.campaignType = campaignType;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getParticipatorId() {
		return participatorId;
	}
	public void setParticipatorId(String participatorId) {
		this.participatorId = participatorId;
	}
	public String getOneTimeToken() {
		return oneTimeToken;
	}
	public void setOneTimeToken(String oneTimeToken) {
		this.oneTimeToken = oneTimeToken;
	}
}
