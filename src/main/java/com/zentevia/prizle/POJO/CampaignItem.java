/*
 * Holds one campaign of a list as text fields plus a list of RecommendItemPrize, and copies itself
 * through an Android Parcel. writeToParcel writes the nine strings in field order and then the
 * prizes; CREATOR reads them back in that same order into a new item whose empty prize list
 * receives the entries.
 */
package com.zentevia.prizle.POJO;

import java.util.ArrayList;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One campaign in a list, with its prizes. Parcelable as part of Campaign.
 */
public class CampaignItem implements Parcelable {

	String campaignId;
	String status;
	String signUp;
	String urlImageFullSize;
	String name;
	String company;
	String detail;
	String timeLeft;
	String value;
	/**
	 * No setter exists for this list; callers add prizes to the list getArrPrizes returns.
	 */
	ArrayList<RecommendItemPrize> arrPrizes;

	/**
	 * campaignId and status start as empty text, since callers compare them; arrPrizes starts
	 * empty.
	 */
	public CampaignItem() {
		// These defaults hold only until parsing or unparcelling; readString gives null back when
		// null was written.
		this.campaignId = "";
		this.status = "";
		this.arrPrizes = new ArrayList<RecommendItemPrize>();
	}
	public String getCampaignId() {
		return campaignId;
	}
	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getSignUp() {
		return signUp;
	}
	public void setSignUp(String signUp) {
		this.signUp = signUp;
	}
	public String getUrlImageFullSize() {
		return urlImageFullSize;
	}
	public void setUrlImageFullSize(String urlImageFullSize) {
		this.urlImageFullSize = urlImageFullSize;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getTimeLeft() {
		return timeLeft;
	}
	public void setTimeLeft(String timeLeft) {
		this.timeLeft = timeLeft;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	/**
	 * Returns the list itself, not a copy, so adding to it changes this item.
	 */
	public ArrayList<RecommendItemPrize> getArrPrizes() {
		return arrPrizes;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Nine strings, then the list. The order is a contract with createFromParcel below, which
		// has no field tags to fall back on.
		dest.writeString(campaignId);
		dest.writeString(status);
		dest.writeString(signUp);
		dest.writeString(urlImageFullSize);
		dest.writeString(name);
		dest.writeString(company);
		dest.writeString(detail);
		dest.writeString(timeLeft);
		dest.writeString(value);
		dest.writeTypedList(arrPrizes);
	}
	public static final Parcelable.Creator<CampaignItem> CREATOR = new Parcelable.Creator<CampaignItem>() {
		@Override
		public CampaignItem createFromParcel(Parcel in) {
			CampaignItem item = new CampaignItem();
			item.campaignId = in.readString();
			item.status = in.readString();
			item.signUp = in.readString();
			item.urlImageFullSize = in.readString();
			item.name = in.readString();
			item.company = in.readString();
			item.detail = in.readString();
			item.timeLeft = in.readString();
			item.value = in.readString();
			// Fills the list made in the constructor, building each prize with
			// RecommendItemPrize.CREATOR.
			in.readTypedList(item.arrPrizes, RecommendItemPrize.CREATOR);
			return item;
		}
		@Override
		public CampaignItem[] newArray(int size) {
			return new CampaignItem[size];
		}
	};
}
