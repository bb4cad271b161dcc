/*
 * Tests the parsers that build campaign lists. The Campaign parser is given the root element name
 * by its caller, so it serves both the Campaign and Favourite replies. The Recommend parser splits
 * items among four section lists. One test also writes a parsed Campaign into a Bundle, sends it
 * through a Parcel and reads it back, the same way it would travel as an Intent extra. item builds
 * one campaign entry with padded values, a line feed in Details and two main prizes, and several
 * tests reuse it.
 */
package com.zentevia.prizle.parser;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Bundle;
import android.os.Parcel;

import com.zentevia.prizle.POJO.Campaign;
import com.zentevia.prizle.POJO.CampaignItem;
import com.zentevia.prizle.POJO.Recommend;

/**
 * Campaign lists: the Campaign/Favourite reply, the four Recommend sections, and the Campaign
 * extra the tablet list reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignListParsersTest {

	/**
	 * Status, SignUp, TimeLeft and Value carry surrounding spaces so that the tests can check
	 * trimming. Details holds a line feed.
	 */
	static String item(String id, String status) {
		return "<Item><CampaignID>" + id + "</CampaignID><Status> " + status + " </Status><SignUp> 12 </SignUp>"
				+ "<ImageFullSize>http://img/" + id + ".jpg</ImageFullSize><Name>Name " + id + "</Name>"
				+ "<Company>Co</Company><Details>Win\na car</Details><TimeLeft> 3 days </TimeLeft><Value> 500 </Value>"
				+ "<Prize><MainItem><prizename>first</prizename><prizecontent>car</prizecontent></MainItem>"
				+ "<MainItem><prizename>second</prizename><prizecontent>bike</prizecontent></MainItem></Prize></Item>";
	}

	static String doc(String root, String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + root + " xmlns=\"http://www.prizle.com/\">"
				+ body + "</" + root + ">";
	}

	@Test
	public void campaignListsItemsInOrderUnderCallerRoot() {
		// The second argument names the root element to match. Here it is Favourite, the same as
		// the document root.
		Campaign c = new ParserCampaign(doc("Favourite", "<Result>200</Result>" + item("7", "LIVE") + item("9", "EXPIRED")),
				"Favourite").getData();
		ArrayList<CampaignItem> items = c.getItems();
		assertEquals(2, items.size());
		CampaignItem first = items.get(0);
		assertEquals("7", first.getCampaignId());
		// " LIVE " and " 3 days " come back trimmed.
		assertEquals("LIVE", first.getStatus());
		assertEquals("12", first.getSignUp());
		assertEquals("3 days", first.getTimeLeft());
		assertEquals("500", first.getValue());
		assertEquals("Name 7", first.getName());
		assertEquals("Co", first.getCompany());
		assertEquals("http://img/7.jpg", first.getUrlImageFullSize());
		// The Campaign parser keeps the line feed in Details, unlike the Recommend parser further
		// down.
		assertEquals("Win\na car", first.getDetail());
		assertEquals(2, first.getArrPrizes().size());
		assertEquals("EXPIRED", items.get(1).getStatus());
	}

	@Test
	public void campaignSurvivesTheIntentExtra() {
		Campaign c = new ParserCampaign(doc("Campaign", "<Result>200</Result>" + item("7", "LIVE") + item("9", "LIVE")),
				"Campaign").getData();
		Bundle extras = new Bundle();
		extras.putParcelable("campaign", c);
		Parcel parcel = Parcel.obtain();
		// The Bundle is flattened into a Parcel, so every item and prize has to survive writing
		// and reading, not just stay referenced in memory.
		extras.writeToParcel(parcel, 0);
		// Writing leaves the position at the end of the data. It must be rewound to 0 before
		// reading, or nothing would be read back.
		parcel.setDataPosition(0);
		Bundle read = Bundle.CREATOR.createFromParcel(parcel);
		// The class loader is set so that getParcelable can rebuild the Campaign class.
		read.setClassLoader(Campaign.class.getClassLoader());
		Campaign back = read.getParcelable("campaign");
		assertEquals(2, back.getItems().size());
		CampaignItem second = back.getItems().get(1);
		assertEquals("9", second.getCampaignId());
		assertEquals("Name 9", second.getName());
		assertEquals("3 days", second.getTimeLeft());
		assertEquals(2, second.getArrPrizes().size());
	}

	@Test
	public void recommendFillsEachSectionInOrder() {
		// Each section element holds its own Items. The counts of 2, 1, 1 and 2 show that items
		// are not mixed across sections.
		Recommend r = new ParserRecommend(doc("Recommend", "<Result>200</Result>"
				+ "<Featured>" + item("1", "LIVE") + item("2", "LIVE") + "</Featured>"
				+ "<Popular>" + item("3", "LIVE") + "</Popular>"
				+ "<Countdown>" + item("4", "LIVE") + "</Countdown>"
				+ "<HighestValue>" + item("5", "EXPIRED") + item("6", "LIVE") + "</HighestValue>")).getRecommendData();
		assertEquals(200, r.getResult());
		assertEquals(2, r.getArrFeatured().size());
		assertEquals("2", r.getArrFeatured().get(1).getCampaignId());
		assertEquals("3", r.getArrPopular().get(0).getCampaignId());
		assertEquals("4", r.getArrCountdown().get(0).getCampaignId());
		assertEquals("EXPIRED", r.getArrHighestValue().get(0).getStatus());
		assertEquals("6", r.getArrHighestValue().get(1).getCampaignId());
		// Recommend turns line feeds in Details into spaces
		assertEquals("Win a car", r.getArrPopular().get(0).getDetail());
		// Prizes are still attached to items parsed inside a section.
		assertEquals(2, r.getArrCountdown().get(0).getArrPrizes().size());
	}
}
