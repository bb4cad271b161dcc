/*
 * Groups a campaign's design content as two lists, sliders and info blocks, each created empty on
 * construction.
 */
package com.zentevia.prizle.POJO;

import java.util.ArrayList;

public class CampaignDetailDesignContent {

	/**
	 * These null initializers run first and are overwritten by the constructor body, so they never
	 * survive construction.
	 */
	ArrayList<Slider> sliders = null;
	ArrayList<DCInfo> infos = null;
	public CampaignDetailDesignContent() {
		this.sliders = new ArrayList<Slider>();
		this.infos	 =	new ArrayList<DCInfo>();
	}
	public ArrayList<Slider> getSliders() {
		return sliders;
	}
	public void setSliders(ArrayList<Slider> sliders) {
		this.sliders = sliders;
	}
	public ArrayList<DCInfo> getInfos() {
		return infos;
	}
	public void setInfos(ArrayList<DCInfo> infos) {
		this.infos = infos;
	}
}
