/*
 * Turns an XML response string into a Campaign by registering android.sax listeners on the element
 * paths it expects under one namespace, then running a single SAX pass. Start listeners on Item
 * and MainItem create a fresh CampaignItem or RecommendItemPrize in the currentItem and
 * currentPrize fields. Text listeners on their children fill those objects, and end listeners
 * append the prize to its item and the item to the campaign. The constructor only stores the input
 * and the root element name; all parsing happens in getData.
 */
package com.zentevia.prizle.parser;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Log;
import android.util.Xml;

import com.zentevia.prizle.POJO.Campaign;
import com.zentevia.prizle.POJO.CampaignItem;
import com.zentevia.prizle.POJO.RecommendItemPrize;

import org.xml.sax.Attributes;

public class ParserCampaign {

    /**
     * Raw XML text, handed unchanged to Xml.parse.
     */
    String xml;
    Campaign campaign;
    /**
     * Object being filled for the Item element that is open now; each Item start replaces it, and
     * the XML nesting makes that start fire before any of its child text listeners.
     */
    CampaignItem currentItem;
    /**
     * Plays the same role for the open MainItem; because each MainItem start replaces it, an Item
     * with several MainItem children adds one distinct prize per child.
     */
    RecommendItemPrize currentPrize;
    /**
     * Local name of the root element; if the document's root has another name or namespace, no
     * path matches and no listener fires.
     */
    String TAG;

    /**
     * Creates the empty Campaign that getData fills and returns.
     */
    public ParserCampaign(String xml, String strRootElemetName) {
        this.TAG = strRootElemetName;
        this.xml = xml;
        campaign = new Campaign();
    }

    public Campaign getData() {
        // Every path below matches on this namespace plus the local name, so elements in no
        // namespace are not picked up.
        String ns = "http://www.prizle.com/";
        RootElement root = new RootElement(ns, TAG);

        // Result is read as a direct child of the root; a body such as " 1 " is trimmed and gives
        // result 1.
        Element result = root.getChild(ns, "Result");
        result.setEndTextElementListener(new EndTextElementListener() {

            @Override
            public void end(String body) {
                // A non-numeric body throws here. The exception leaves Xml.parse and
                // ends parsing at the catch below.
                campaign.setResult(Integer.parseInt(body.trim()));
            }
        });

        Element item = root.getChild(ns, "Item");
        item.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                currentItem = new CampaignItem();
            }
        });

        // CampaignID text is stored untrimmed; Status, SignUp, TimeLeft and Value are trimmed
        // below, while ImageFullSize, Name, Company and Details keep any surrounding whitespace.
        Element campaignId = root.getChild(ns, "Item").getChild(ns, "CampaignID");
        campaignId.setEndTextElementListener(new EndTextElementListener() {

            @Override
            public void end(String body) {
                currentItem.setCampaignId(body);
                Log.v("campaignid", body);
            }
        });

        Element status = root.getChild(ns, "Item").getChild(ns, "Status");
        status.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentItem.setStatus(body.trim());
            }
        });


        Element signUp = root.getChild(ns, "Item").getChild(ns, "SignUp");
        signUp.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentItem.setSignUp(body.trim());
            }
        });

        Element imageFullSize = root.getChild(ns, "Item").getChild(ns, "ImageFullSize");
        imageFullSize.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentItem.setUrlImageFullSize(body);
            }
        });

        Element name = root.getChild(ns, "Item").getChild(ns, "Name");
        name.setEndTextElementListener(new EndTextElementListener() {
            public void end(String body) {
                currentItem.setName(body);
            }
        });

        Element company = root.getChild(ns, "Item").getChild(ns, "Company");
        company.setEndTextElementListener(new EndTextElementListener() {
            public void end(String body) {
                currentItem.setCompany(body);
            }
        });

        Element detail = root.getChild(ns, "Item").getChild(ns, "Details");
        detail.setEndTextElementListener(new EndTextElementListener() {
            public void end(String body) {
                currentItem.setDetail(body);
            }
        });

        Element timeLeft = root.getChild(ns, "Item").getChild(ns, "TimeLeft");
        timeLeft.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentItem.setTimeLeft(body.trim());
            }
        });

        Element value = root.getChild(ns, "Item").getChild(ns, "Value");
        value.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentItem.setValue(body.trim());
            }
        });

        // Only MainItem elements nested as Item, then Prize, then MainItem start a prize; element
        // names match case-sensitively, so the lowercase prizename and prizecontent must appear
        // exactly so.
        Element mainItem = root.getChild(ns, "Item").getChild(ns, "Prize").getChild(ns, "MainItem");
        mainItem.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                currentPrize = new RecommendItemPrize();
            }
        });

        Element prizeName = root.getChild(ns, "Item").getChild(ns, "Prize").getChild(ns, "MainItem").getChild(ns, "prizename");
        prizeName.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentPrize.setPrizeName(body);
            }
        });

        Element prizeContent = root.getChild(ns, "Item").getChild(ns, "Prize").getChild(ns, "MainItem").getChild(ns, "prizecontent");
        prizeContent.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentPrize.setPrizeContent(body);
            }
        });

        // Attaches the end listener to the same MainItem path whose start creates the prize, so
        // the prize is added after its prizename and prizecontent children have been read.
        Element endMainItem = root.getChild(ns, "Item").getChild(ns, "Prize").getChild(ns, "MainItem");
        endMainItem.setEndElementListener(new EndElementListener() {
            @Override
            public void end() {
                currentItem.getArrPrizes().add(currentPrize);
            }
        });

        // Adds the item when its closing tag arrives, after its fields and prizes are set, so
        // items keep the order they have in the document.
        Element endItem = root.getChild(ns, "Item");
        endItem.setEndElementListener(new EndElementListener() {
            @Override
            public void end() {
                campaign.getItems().add(currentItem);
            }
        });

        // On a parse error, whatever was collected up to that point is returned, with Result 0 to
        // mark the failure.
        try {
            // All listeners run synchronously inside this call, so the campaign is complete once
            // it returns.
            Xml.parse(xml, root.getContentHandler());
        } catch (Exception e) {
            e.printStackTrace();
            campaign.setResult(0);
        }
        return campaign;
    }
}
