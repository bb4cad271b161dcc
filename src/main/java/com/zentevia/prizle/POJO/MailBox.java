/*
 * Holds a message list reply. Result and info are set by setters, and messages are added to the
 * list getArrListMail returns.
 */
package com.zentevia.prizle.POJO;

import java.util.ArrayList;

/**
 * A MessageList reply: result code, info and the list of messages.
 */
public class MailBox {

	int result;
	String info;
	ArrayList<MailItem> arrListMail;

	/**
	 * arrListMail starts empty, so a parser can add to it at once.
	 */
	public MailBox() {
		// The only field given a start value; info stays null until set.
		this.arrListMail = new ArrayList<MailItem>();
	}
	public void setResult(int result) {
		this.result = result;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public ArrayList<MailItem> getArrListMail() {
		return arrListMail;
	}
}
