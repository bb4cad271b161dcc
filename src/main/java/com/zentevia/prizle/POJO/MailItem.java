/*
 * Plain holder for one message's received and open dates, title, content and read mark. All are
 * text and null until set.
 */
package com.zentevia.prizle.POJO;

/**
 * One message of the user's mailbox.
 */
public class MailItem {

	/**
	 * Dates are stored as raw text; nothing here parses or orders them.
	 */
	String receivedDate;
	String openDate;
	String messageTitle;
	String messageContent;
	String readMark;

	public String getReceivedDate() {
		return receivedDate;
	}
	public void setReceivedDate(String receivedDate) {
		this.receivedDate = receivedDate;
	}
	public void setOpenDate(String openDate) {
		this.openDate = openDate;
	}
	public String getMessageTitle() {
		return messageTitle;
	}
	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}
	public String getMessageContent() {
		return messageContent;
	}
	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}
	public void setReadMark(String readMark) {
		this.readMark = readMark;
	}
}
