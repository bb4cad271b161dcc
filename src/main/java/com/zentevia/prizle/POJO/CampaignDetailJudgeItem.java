/*
 * Holds one judge's name, bio and link as Strings with no checks. All three start null because
 * there is no constructor, and CampaignDetail keeps these in a list.
 */
package com.zentevia.prizle.POJO;

public class CampaignDetailJudgeItem {
	String judgeName;
	String judgeBio;
	String judgeLink;
	public String getJudgeName() {
		return judgeName;
	}
	public void setJudgeName(String judgeName) {
		this.judgeName = judgeName;
	}
	public String getJudgeBio() {
		return judgeBio;
	}
	public void setJudgeBio(String judgeBio) {
		this.judgeBio = judgeBio;
	}
	public String getJudgeLink() {
		return judgeLink;
	}
	public void setJudgeLink(String judgeLink) {
		this.judgeLink = judgeLink;
	}
}
