/*
 * Carries a campaign list reply, an int result plus a list of CampaignItem, and copies both
 * through an Android Parcel so it can be handed between components.
 */
package com.zentevia.prizle.POJO;

import java.util.ArrayList;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Campaign reply: result code and its items. Parcelable, so it can travel as an intent extra.
 */
public class Campaign implements Parcelable {

	int result;
	ArrayList<CampaignItem> items;

	/**
	 * items starts empty, so a parser can add to it at once.
	 */
	public Campaign() {
		this.items = new ArrayList<CampaignItem>();
	}
	public void setResult(int result) {
		this.result = result;
	}
	public ArrayList<CampaignItem> getItems() {
		return items;
	}
	public void setItems(ArrayList<CampaignItem> items) {
		this.items = items;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here, result then items, is the order CREATOR reads them back; changing one
		// side alone scrambles the data.
		dest.writeInt(result);
		dest.writeTypedList(items);
	}
	public static final Parcelable.Creator<Campaign> CREATOR = new Parcelable.Creator<Campaign>() {
		@Override
		public Campaign createFromParcel(Parcel in) {
			Campaign campaign = new Campaign();
			campaign.result = in.readInt();
			// Fills the list the constructor already made, building each entry with
			// CampaignItem.CREATOR.
			in.readTypedList(campaign.items, CampaignItem.CREATOR);
			return campaign;
		}
		@Override
		public Campaign[] newArray(int size) {
			return new Campaign[size];
		}
	};
}
