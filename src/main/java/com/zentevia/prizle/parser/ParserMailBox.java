/*
 * Builds a MailBox from a MessageList XML reply, using Android SAX listeners that getData
 * registers before a single parse of the stored string. Result and Info sit directly under the
 * root. Each Content/Item element starts a new MailItem held in a shared field, and its child
 * elements set the item's dates, title, message text and read mark. The item's end appends it to
 * the mail list, keeping document order.
 */
package com.zentevia.prizle.parser;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import com.zentevia.prizle.POJO.MailBox;
import com.zentevia.prizle.POJO.MailItem;

import org.xml.sax.Attributes;

public class ParserMailBox {
	
	String xml;
	MailBox mailBox;
	String TAG="MessageList";
	/**
	 * Holds the item under construction; the child listeners write into whatever the most recent
	 * Item start assigned here.
	 */
	MailItem mailItem;
	public ParserMailBox(String xml){
		this.xml=xml;
		this.mailBox=new MailBox();
	}
	
	public MailBox getData(){
		final String NS="http://www.prizle.com/";
		RootElement root=new RootElement(NS, TAG);
		Element result=root.getChild(NS, "Result");
		result.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				mailBox.setResult(Integer.parseInt(body.trim()));
				
			}
		});
		Element info=root.getChild(NS, "Info");
		info.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				mailBox.setInfo(body);
				
			}
		});
		Element content=root.getChild(NS, "Content");
		// Only Item elements directly inside a Content element directly under the root are
		// matched. If there is no Content element, nothing is added to the list.
		Element item=content.getChild(NS, "Item");
		item.setStartElementListener(new StartElementListener() {
			
			@Override
			public void start(Attributes attributes) {
				mailItem=new MailItem();
				
			}
		});
		Element receiveDate=item.getChild(NS, "receivedate");
		receiveDate.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				mailItem.setReceivedDate(body);
				
			}
		});
		Element openDate=item.getChild(NS, "opendate");
		openDate.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				mailItem.setOpenDate(body);
				
			}
		});
		Element messageTitle=item.getChild(NS, "messagetitle");
		messageTitle.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				mailItem.setMessageTitle(body);
				
			}
		});
		// This element is named message, not messagetitle; the two are distinct children of Item.
		Element messageContent=item.getChild(NS, "message");
		messageContent.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				mailItem.setMessageContent(body);
				
			}
		});
		Element readMark=item.getChild(NS, "readmark");
		readMark.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				mailItem.setReadMark(body);
				
			}
		});
		item.setEndElementListener(new EndElementListener() {
			
			@Override
			public void end() {
				mailBox.getArrListMail().add(mailItem);
				
			}
		});
		try {
			Xml.parse(xml, root.getContentHandler());
		} catch (Exception e) {
			e.printStackTrace();
			mailBox.setResult(0);
		}
		
		return mailBox;
		
	}

}
