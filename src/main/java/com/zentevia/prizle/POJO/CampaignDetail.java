/*
 * Holds one campaign's full detail as a plain data bean. Scalar values are Strings apart from the
 * int result. The repeated parts (main and consolation prizes, groups, judges, sponsors, entries
 * and winners) sit in typed lists, beside three nested objects. The constructor creates every list
 * and nested object, so a fresh instance can be filled through the getters without null checks,
 * while every String field starts null. Getters hand back the stored references, so changes made
 * through them land in this object, and setters replace a reference whole.
 */
package com.zentevia.prizle.POJO;

import java.util.ArrayList;

public class CampaignDetail {

	/**
	 * Numeric status of the response this detail was built from. As an int it reads 0 until
	 * setResult is called, unlike the String fields, which read null.
	 */
	int 								result;
	String 								info;
	String 								status;
	String 								campaignName;
	String 								campaignCreator;
	String 								imageFullSize;
	String 								campaignDesc;
	/**
	 * Main and consolation prizes share the CampaignDetailPrize type and are told apart only by
	 * which of the two lists an item goes into.
	 */
	ArrayList<CampaignDetailPrize> 		arrPrizeMain;
	ArrayList<CampaignDetailPrize> 		arrPrizeConsol;
	String 								miniEntry;
	ArrayList<CampaignDetailGroupItem> 	arrGroup;
	ArrayList<CampaignDetailJudgeItem> 	arrJudge;
	ArrayList<CampaignDetailSponsorItem> arrSponsor;
	String 								entry;
	ArrayList<CampaignDetailEntryUnit> 	arrEntry;
	/**
	 * CampaignDetailWinnerItem declares no fields, so this list carries nothing but its size.
	 */
	ArrayList<CampaignDetailWinnerItem>	arrWinner;	
	String								participants;
	String								daysLeft;
	String								category;
	String								hashTag;
	String								insId;
	String								insNote;
	String								value;
	String								rule;
	String								winnerSelection;
	String								campaignType;
	String								shareLink;
	String								announce;
	String								entryBonus;
	String								entryPostFlag;
	/**
	 * Created in the constructor. setEp may later replace it, even with null, after which getEp
	 * returns null.
	 */
	EntryPost							ep;
	public EntryPost getEp() {
		return ep;
	}
	public void setEp(EntryPost ep) {
		this.ep = ep;
	}
	JoinArea							ja;
	/**
	 * On a freshly built detail this object's slider and info lists are also created empty, so
	 * getDc().getSliders() is non-null until some setter stores null.
	 */
	CampaignDetailDesignContent 		dc;
	public CampaignDetailDesignContent getDc() {
		
		return dc;
	}
	public void setDc(CampaignDetailDesignContent dc) {
		this.dc = dc;
	}
	public String getEntryPostFlag() {
		return entryPostFlag;
	}
	public void setEntryPostFlag(String entryPostFlag) {
		this.entryPostFlag = entryPostFlag;
	}
	public String getEntryBonus() {
		return entryBonus;
	}
	public void setEntryBonus(String entryBonus) {
		this.entryBonus = entryBonus;
	}
	String								essayEntryTitle;
	
	public String getEssayEntryTitle() {
		return essayEntryTitle;
	}
	public void setEssayEntryTitle(String essayEntryTitle) {
		this.essayEntryTitle = essayEntryTitle;
	}
	public String getShareLink() {
		return shareLink;
	}
	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}
	public String getAnnounce() {
		return announce;
	}
	public void setAnnounce(String announce) {
		this.announce = announce;
	}
	public String getCampaignType() {
		return campaignType;
	}
	public void setCampaignType(String campaignType) {
		this.campaignType = campaignType;
	}
	public String getWinnerSelection() {
		return winnerSelection;
	}
	public void setWinnerSelection(String winnerSelection) {
		this.winnerSelection = winnerSelection;
	}
	public JoinArea getJa() {
		return ja;
	}
	public void setJa(JoinArea ja) {
		this.ja = ja;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getRule() {
		return rule;
	}
	public void setRule(String rule) {
		this.rule = rule;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getCampaignName() {
		return campaignName;
	}
	public void setCampaignName(String campaignName) {
		this.campaignName = campaignName;
	}
	public String getCampaignCreator() {
		return campaignCreator;
	}
	public void setCampaignCreator(String campaignCreator) {
		this.campaignCreator = campaignCreator;
	}
	public String getImageFullSize() {
		return imageFullSize;
	}
	public void setImageFullSize(String imageFullSize) {
		this.imageFullSize = imageFullSize;
	}
	public String getCampaignDesc() {
		return campaignDesc;
	}
	public void setCampaignDesc(String campaignDesc) {
		this.campaignDesc = campaignDesc;
	}
	/**
	 * Returns the live list, not a copy, so add calls on the result change this detail's main
	 * prizes directly.
	 */
	public ArrayList<CampaignDetailPrize> getArrPrizeMain() {
		return arrPrizeMain;
	}
	public void setArrPrizeMain(ArrayList<CampaignDetailPrize> arrPrizeMain) {
		this.arrPrizeMain = arrPrizeMain;
	}
	public ArrayList<CampaignDetailPrize> getArrPrizeConsol() {
		return arrPrizeConsol;
	}
	public void setArrPrizeConsol(ArrayList<CampaignDetailPrize> arrPrizeConsol) {
		this.arrPrizeConsol = arrPrizeConsol;
	}
	/**
	 * Sets up seven lists and three nested objects, so every list getter and getEp, getJa and
	 * getDc return non-null until a setter replaces them. Setting one to null later does not
	 * re-create it.
	 */
	public CampaignDetail() {
		
		arrPrizeMain	=	new ArrayList<CampaignDetailPrize>();
		arrPrizeConsol	=	new ArrayList<CampaignDetailPrize>();		
		arrGroup		=	new ArrayList<CampaignDetailGroupItem>();		
		arrJudge		=	new ArrayList<CampaignDetailJudgeItem>();		
		arrSponsor		=	new ArrayList<CampaignDetailSponsorItem>();		
		arrEntry		=	new ArrayList<CampaignDetailEntryUnit>();	
		arrWinner		=	new ArrayList<CampaignDetailWinnerItem>();
		ja				=	new JoinArea();
		ep				=	new EntryPost();
		dc				=	new CampaignDetailDesignContent();
	}
	public String getMiniEntry() {
		return miniEntry;
	}
	public void setMiniEntry(String miniEntry) {
		this.miniEntry = miniEntry;
	}
	public ArrayList<CampaignDetailGroupItem> getArrGroup() {
		return arrGroup;
	}
	public void setArrGroup(ArrayList<CampaignDetailGroupItem> arrGroup) {
		this.arrGroup = arrGroup;
	}
	public ArrayList<CampaignDetailJudgeItem> getArrJudge() {
		return arrJudge;
	}
	public void setArrJudge(ArrayList<CampaignDetailJudgeItem> arrJudge) {
		this.arrJudge = arrJudge;
	}
	public ArrayList<CampaignDetailSponsorItem> getArrSponsor() {
		return arrSponsor;
	}
	public void setArrSponsor(ArrayList<CampaignDetailSponsorItem> arrSponsor) {
		this.arrSponsor = arrSponsor;
	}
	public String getEntry() {
		return entry;
	}
	public void setEntry(String entry) {
		this.entry = entry;
	}
	public ArrayList<CampaignDetailEntryUnit> getArrEntry() {
		return arrEntry;
	}
	public void setArrEntry(ArrayList<CampaignDetailEntryUnit> arrEntry) {
		this.arrEntry = arrEntry;
	}
	public ArrayList<CampaignDetailWinnerItem> getArrWinner() {
		return arrWinner;
	}
	public void setArrWinner(ArrayList<CampaignDetailWinnerItem> arrWinner) {
		this.arrWinner = arrWinner;
	}
	public String getParticipants() {
		return participants;
	}
	public void setParticipants(String participants) {
		this.participants = participants;
	}
	public String getDaysLeft() {
		return daysLeft;
	}
	public void setDaysLeft(String daysLeft) {
		this.daysLeft = daysLeft;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getHashTag() {
		return hashTag;
	}
	public void setHashTag(String hashTag) {
		this.hashTag = hashTag;
	}
	public String getInsId() {
		return insId;
	}
	public void setInsId(String insId) {
		this.insId = insId;
	}
	public String getInsNote() {
		return insNote;
	}
	public void setInsNote(String insNote) {
		this.insNote = insNote;
	}	
}
