/*
 * Parses a Recommend XML response into a Recommend object that holds a numeric Result and four
 * campaign lists: Featured, Popular, Countdown and HighestValue. getRecommendData first attaches
 * android.sax listeners to element paths under the namespaced root, then runs one Xml.parse over
 * the stored string. Start listeners on Item and MainItem create fresh objects in the shared
 * fields campaignItem and recommendItemPrize. Text listeners fill those objects, and end listeners
 * add the prize to its item and the item to its section's list. The four sections repeat the same
 * wiring and differ only in which list a finished item joins.
 */
package com.zentevia.prizle.parser;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import com.zentevia.prizle.POJO.CampaignItem;
import com.zentevia.prizle.POJO.Recommend;
import com.zentevia.prizle.POJO.RecommendItemPrize;

import org.xml.sax.Attributes;

/**
 * Each instance holds one XML string and one result object, so calling getRecommendData again
 * parses into the same Recommend the constructor created rather than a new one.
 */
public class ParserRecommend {

	/**
	 * Created once in the constructor and returned by getRecommendData; every section's end
	 * listener writes into it during the parse.
	 */
	private Recommend recommend;
	/**
	 * The Item currently being built; it is replaced at each Item start, and all four sections
	 * share it because Items in this layout never nest inside each other. It joins a list only
	 * when its Item end tag is reached.
	 */
	private CampaignItem campaignItem;
	/**
	 * The prize of the MainItem being read; it is replaced at each MainItem start and attached to
	 * campaignItem at its end, so it only has meaning inside one Item.
	 */
	private RecommendItemPrize recommendItemPrize;
	/**
	 * Raw response text, kept unparsed until getRecommendData runs.
	 */
	private String xml;
	
	/**
	 * Only stores the string and creates the empty result; no parsing happens here.
	 */
	public ParserRecommend(String mXml){
		xml = mXml;
		recommend = new Recommend();
	}
	
	public Recommend getRecommendData(){
		// Every element must carry this namespace URI, because android.sax matches on URI plus
		// local name; elements without it get no listener and are skipped.
		final String NAMESPACE = "http://www.prizle.com/";
		// The document element must be Recommend in this namespace; any other root makes the parse
		// fail and lands in the catch at the end.
		RootElement root = new RootElement(NAMESPACE, "Recommend");
		// These four Elements are section containers with no listeners of their own, and only
		// their Item children do work. Paths are exact, so an Item placed anywhere else in the
		// document is ignored.
		Element featured = root.getChild(NAMESPACE, "Featured");
		Element popular = root.getChild(NAMESPACE, "Popular");
		Element countdown = root.getChild(NAMESPACE, "Countdown");
		Element highestValue = root.getChild(NAMESPACE, "HighestValue");
		// Result sits directly under the root, beside the four sections rather than inside them.
		root.getChild(NAMESPACE, "Result").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						// The body is trimmed, so " 1" gives 1. An empty or non-numeric Result throws
						// NumberFormatException, which ends the whole parse, so no elements after
						// it are read.
						recommend.setResult(Integer.parseInt(body.trim()));
					}
				});
		
		//Init featured
		featured.getChild(NAMESPACE, "Item").setStartElementListener(
				new StartElementListener() {
					// No attribute is read; only the start event matters.
					@Override
					public void start(Attributes attributes) {
						// A fresh object per Item keeps the previous Item's values from leaking
						// in, and any field missing from this Item keeps whatever default
						// CampaignItem gives it.
						campaignItem = new CampaignItem();
					}
				});
		// getChild returns the existing child Element when called again with the same name, so
		// every featured.getChild(NAMESPACE, "Item") chain in this section configures one and the
		// same Item element. Setting a second listener of the same kind on one Element throws
		// IllegalStateException, so each field may have only one listener.
		featured.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "CampaignID").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						// CampaignID, ImageFullSize, Name and Company are stored exactly as
						// received, untrimmed, unlike Status, SignUp, Value and TimeLeft.
						campaignItem.setCampaignId(body);
					}
				});
		featured.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Status").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						// Surrounding whitespace is dropped, so a body of "\n  open  " is stored
						// as "open".
						campaignItem.setStatus(body.trim());
					}
				});
		featured.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "SignUp").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setSignUp(body.trim());
					}
				});
		featured.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "ImageFullSize").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setUrlImageFullSize(body);
					}
				});
		featured.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Name").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setName(body);
					}
				});
		featured.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Company").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setCompany(body);
					}
				});
		featured.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Details").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						// Each newline becomes a space, so "Win\nnow" is stored as "Win now";
						// other whitespace, including leading and trailing spaces, is kept.
						campaignItem.setDetail(body.replace("\n", " "));
					}
				});
		featured.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Value").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setValue(body.trim());
					}
				});
		// Only MainItem elements nested in Prize inside an Item are handled, and each one starts a
		// new prize object.
		featured.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Prize").getChild(NAMESPACE, "MainItem").setStartElementListener(
				new StartElementListener() {
					@Override
					public void start(Attributes attributes) {
						recommendItemPrize = new RecommendItemPrize();
					}
				});
		featured.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Prize").getChild(NAMESPACE, "MainItem").getChild(NAMESPACE, "prizename").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						// The tag names prizename and prizecontent are lowercase, and XML names
						// are case-sensitive, so PrizeName would not match; both values are stored
						// untrimmed.
						recommendItemPrize.setPrizeName(body);
					}
				});
		// Listener registration order has no effect, because android.sax fires listeners in
		// document order; TimeLeft may therefore come before or after Prize in the XML.
		featured.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "TimeLeft").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setTimeLeft(body.trim());
					}
				});
		featured.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Prize").getChild(NAMESPACE, "MainItem").getChild(NAMESPACE, "prizecontent").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						recommendItemPrize.setPrizeContent(body);
					}
				});
		// Fires at the MainItem end tag, after its prizename and prizecontent have been set; a
		// Prize with three MainItem elements adds three prizes to the item.
		featured.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Prize").getChild(NAMESPACE, "MainItem").setEndElementListener(
				new EndElementListener() {
					@Override
					public void end() {
						// Relies on the campaignItem created by the enclosing Item start, which is
						// why MainItem is only handled under Item/Prize.
						campaignItem.getArrPrizes().add(recommendItemPrize);
					}
				});
		// The item joins the Featured list only when its end tag is reached, so an Item cut short
		// by a parse error is never added.
		featured.getChild(NAMESPACE, "Item").setEndElementListener(
				new EndElementListener() {
					@Override
					public void end() {
						recommend.getArrFeatured().add(campaignItem);
					}
				});
		
		//Init Popular
		popular.getChild(NAMESPACE, "Item").setStartElementListener(
				new StartElementListener() {
					@Override
					public void start(Attributes attributes) {
						// Popular repeats the Featured wiring field for field; only the end
						// listener below sends finished items to a different list.
						campaignItem = new CampaignItem();
					}
				});
		popular.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "CampaignID").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setCampaignId(body);
					}
				});
		popular.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Status").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setStatus(body.trim());
					}
				});
		popular.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "SignUp").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setSignUp(body.trim());
					}
				});
		popular.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "ImageFullSize").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setUrlImageFullSize(body);
					}
				});
		popular.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Name").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setName(body);
					}
				});
		popular.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Company").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setCompany(body);
					}
				});
		popular.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Details").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setDetail(body.replace("\n", " "));
					}
				});
		popular.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Value").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setValue(body.trim());
					}
				});
		popular.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Prize").getChild(NAMESPACE, "MainItem").setStartElementListener(
				new StartElementListener() {
					@Override
					public void start(Attributes attributes) {
						recommendItemPrize = new RecommendItemPrize();
					}
				});
		popular.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Prize").getChild(NAMESPACE, "MainItem").getChild(NAMESPACE, "prizename").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						recommendItemPrize.setPrizeName(body);
					}
				});
		popular.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Prize").getChild(NAMESPACE, "MainItem").getChild(NAMESPACE, "prizecontent").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						recommendItemPrize.setPrizeContent(body);
					}
				});
		popular.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "TimeLeft").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setTimeLeft(body.trim());
					}
				});
		popular.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Prize").getChild(NAMESPACE, "MainItem").setEndElementListener(
				new EndElementListener() {
					@Override
					public void end() {
						campaignItem.getArrPrizes().add(recommendItemPrize);
					}
				});
		popular.getChild(NAMESPACE, "Item").setEndElementListener(
				new EndElementListener() {
					@Override
					public void end() {
						// Finished Popular items go to getArrPopular; this mapping is the only
						// difference from the Featured section.
						recommend.getArrPopular().add(campaignItem);
					}
				});

		//Init Countdown
		countdown.getChild(NAMESPACE, "Item").setStartElementListener(
				new StartElementListener() {
					@Override
					public void start(Attributes attributes) {
						// Countdown uses the same wiring as Featured; TimeLeft is registered
						// earlier here, which changes nothing because listeners fire in document
						// order.
						campaignItem = new CampaignItem();
					}
				});
		countdown.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "CampaignID").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setCampaignId(body);
					}
				});
		countdown.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Status").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setStatus(body.trim());
					}
				});
		countdown.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "SignUp").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setSignUp(body.trim());
					}
				});
		countdown.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "TimeLeft").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setTimeLeft(body.trim());
					}
				});
		countdown.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "ImageFullSize").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setUrlImageFullSize(body);
					}
				});
		countdown.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Name").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setName(body);
					}
				});
		countdown.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Company").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setCompany(body);
					}
				});
		countdown.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Details").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setDetail(body.replace("\n", " "));
					}
				});
		countdown.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Value").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setValue(body.trim());
					}
				});
		countdown.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Prize").getChild(NAMESPACE, "MainItem").setStartElementListener(
				new StartElementListener() {
					@Override
					public void start(Attributes attributes) {
						recommendItemPrize = new RecommendItemPrize();
					}
				});
		countdown.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Prize").getChild(NAMESPACE, "MainItem").getChild(NAMESPACE, "prizename").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						recommendItemPrize.setPrizeName(body);
					}
				});
		countdown.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Prize").getChild(NAMESPACE, "MainItem").getChild(NAMESPACE, "prizecontent").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						recommendItemPrize.setPrizeContent(body);
					}
				});
		countdown.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Prize").getChild(NAMESPACE, "MainItem").setEndElementListener(
				new EndElementListener() {
					@Override
					public void end() {
						campaignItem.getArrPrizes().add(recommendItemPrize);
					}
				});
		countdown.getChild(NAMESPACE, "Item").setEndElementListener(
				new EndElementListener() {
					@Override
					public void end() {
						// Finished Countdown items go to getArrCountdown.
						recommend.getArrCountdown().add(campaignItem);
					}
				});
		
		//Init HighestValue
		highestValue.getChild(NAMESPACE, "Item").setStartElementListener(
				new StartElementListener() {
					@Override
					public void start(Attributes attributes) {
						// HighestValue repeats the wiring once more, so any change to how a field
						// is handled has to be made in all four sections to keep them consistent.
						campaignItem = new CampaignItem();
					}
				});
		highestValue.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "CampaignID").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setCampaignId(body);
					}
				});
		highestValue.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Status").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setStatus(body.trim());
					}
				});
		highestValue.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "SignUp").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setSignUp(body.trim());
					}
				});
		highestValue.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "TimeLeft").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setTimeLeft(body.trim());
					}
				});
		highestValue.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "ImageFullSize").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setUrlImageFullSize(body);
					}
				});
		highestValue.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Name").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setName(body);
					}
				});
		highestValue.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Company").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setCompany(body);
					}
				});
		highestValue.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Details").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setDetail(body.replace("\n", " "));
					}
				});
		highestValue.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Value").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						campaignItem.setValue(body.trim());
					}
				});
		highestValue.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Prize").getChild(NAMESPACE, "MainItem").setStartElementListener(
				new StartElementListener() {
					@Override
					public void start(Attributes attributes) {
						recommendItemPrize = new RecommendItemPrize();
					}
				});
		highestValue.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Prize").getChild(NAMESPACE, "MainItem").getChild(NAMESPACE, "prizename").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						recommendItemPrize.setPrizeName(body);
					}
				});
		highestValue.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Prize").getChild(NAMESPACE, "MainItem").getChild(NAMESPACE, "prizecontent").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						recommendItemPrize.setPrizeContent(body);
					}
				});
		highestValue.getChild(NAMESPACE, "Item").getChild(NAMESPACE, "Prize").getChild(NAMESPACE, "MainItem").setEndElementListener(
				new EndElementListener() {
					@Override
					public void end() {
						campaignItem.getArrPrizes().add(recommendItemPrize);
					}
				});
		highestValue.getChild(NAMESPACE, "Item").setEndElementListener(
				new EndElementListener() {
					@Override
					public void end() {
						// Finished HighestValue items go to getArrHighestValue.
						recommend.getArrHighestValue().add(campaignItem);
					}
				});

		// Any failure, whether malformed XML, a wrong root or a bad Result number, is logged, and
		// Result 0 tells the caller the result is partial.
		try {
			// The parse runs on the calling thread, and every listener above fires inside this
			// call, so a NumberFormatException from the Result listener surfaces here as well.
			Xml.parse(xml, root.getContentHandler());
		} catch (Exception e) {
			e.printStackTrace();
			// Replaces any Result already parsed, so a failure that follows a valid Result still
			// reads as 0, while items completed before the failure stay in their lists.
			recommend.setResult(0);
		}
		// Returned in both cases; Result is the only field that tells a partial object from a
		// complete one.
		return recommend;
	}
}
