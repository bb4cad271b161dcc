/*
 * Pairs a group's label with its prize text as two independent Strings, both null until set.
 * CampaignDetail keeps a list of these.
 */
package com.zentevia.prizle.POJO;

public class CampaignDetailGroupItem {
	String group;
	String groupPrize;
	public String getGroup() {
		return group;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public String getGroupPrize() {
		return groupPrize;
	}
	public void setGroupPrize(String groupPrize) {
		this.groupPrize = groupPrize;
	}
}
