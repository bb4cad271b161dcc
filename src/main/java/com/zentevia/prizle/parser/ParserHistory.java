/*
 * Turns a History XML reply into a History object using the Android SAX wrapper. getData first
 * registers a listener for each expected element under a root named History in the prizle
 * namespace, then runs one parse over the stored string. Each HistoryUnit/Item start creates a
 * fresh HistoryItem in a shared field, and that item's child elements fill it. The item's end then
 * appends it to the list, so the items keep their document order.
 */
package com.zentevia.prizle.parser;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import com.zentevia.prizle.POJO.History;
import com.zentevia.prizle.POJO.HistoryItem;

import org.xml.sax.Attributes;

public class ParserHistory {
	
	String xml;
	History data;
	String TAG="History";
	/**
	 * Holds the item being filled. Only the Item start listener sets it, so the child listeners
	 * rely on the start callback running before any child's end.
	 */
	HistoryItem historyItem;
	public ParserHistory(String xml){
		this.xml=xml;
		data=new History();
	}
	
	public History getData(){
		final String NS="http://www.prizle.com/";
		RootElement root=new RootElement(NS, TAG);
		Element result=root.getChild(NS,"Result" );
		result.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				// Only the Result text is trimmed before parsing, so a body of " 1 " gives 1. A
				// non-numeric body throws out of the parse and lands in the catch below, which
				// leaves Result at 0.
				data.setResult(Integer.parseInt(body.trim()));
				
			}
		});
		Element info=root.getChild(NS,"Info" );
		info.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				data.setInfo(body);
				
			}
		});
		// Matches only Item elements directly inside HistoryUnit, which must sit directly under
		// the root. Items at any other depth, or in another namespace, fire no listener.
		Element historyUnit=root.getChild(NS, "HistoryUnit").getChild(NS, "Item");
		historyUnit.setStartElementListener(new StartElementListener() {
			
			@Override
			public void start(Attributes attributes) {
				historyItem=new HistoryItem();
				
			}
		});
		Element name=historyUnit.getChild(NS, "name");
		name.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				historyItem.setName(body);
			}
		});
		Element campaignID=historyUnit.getChild(NS, "campaignID");
		campaignID.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				historyItem.setCampaignId(body);
				
			}
		});
		Element imagelink=historyUnit.getChild(NS, "imagelink");
		imagelink.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				historyItem.setImageLink(body);
			}
		});
		Element status=historyUnit.getChild(NS, "status");
		status.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				historyItem.setStatus(body);
				
			}
		});
		Element type=historyUnit.getChild(NS, "type");
		type.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				historyItem.setType(body);
				
			}
		});
		Element endDate=historyUnit.getChild(NS, "enddate");
		endDate.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				historyItem.setEndDate(body);
				
			}
		});
		Element joinDate=historyUnit.getChild(NS, "joindate");
		joinDate.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				historyItem.setJoinDate(body);
				
			}
		});
		Element signup=historyUnit.getChild(NS, "signup");
		signup.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				historyItem.setSignup(body);
				
			}
		});
		Element winnerStatus=historyUnit.getChild(NS, "winnerstatus");
		winnerStatus.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				historyItem.setWinnerstatus(body);
				
			}
		});
		historyUnit.setEndElementListener(new EndElementListener() {
			
			@Override
			public void end() {
				// Adds the same object that the start listener created. A child element missing
				// from an Item simply leaves its setter uncalled.
				data.getArrListHistory().add(historyItem);
			}
		});
		
		try {
			Xml.parse(xml,root.getContentHandler());
		} catch (Exception e) {
			// on a parse error whatever was read so far is returned, with Result 0 to mark it
			data.setResult(0);
		}
		return data;
		
	}

}
