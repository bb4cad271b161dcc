/*
 * Holds a prize's name and content and copies them through an Android Parcel, so a CampaignItem
 * carrying it can be parcelled.
 */
package com.zentevia.prizle.POJO;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One prize of a CampaignItem. Parcelable as part of CampaignItem.
 */
public class RecommendItemPrize implements Parcelable {

	String prizeName;
	String prizeContent;

	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}
	public void setPrizeContent(String prizeContent) {
		this.prizeContent = prizeContent;
	}
	@Override
	public int describeContents() {
		// 0 means the parcelled content holds no file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Name, then content; createFromParcel reads them in this same order.
		dest.writeString(prizeName);
		dest.writeString(prizeContent);
	}
	public static final Parcelable.Creator<RecommendItemPrize> CREATOR = new Parcelable.Creator<RecommendItemPrize>() {
		@Override
		public RecommendItemPrize createFromParcel(Parcel in) {
			// Built by the implicit no-argument constructor, so both fields are null until they
			// are read.
			RecommendItemPrize prize = new RecommendItemPrize();
			prize.prizeName = in.readString();
			prize.prizeContent = in.readString();
			return prize;
		}
		@Override
		public RecommendItemPrize[] newArray(int size) {
			return new RecommendItemPrize[size];
		}
	};
}
