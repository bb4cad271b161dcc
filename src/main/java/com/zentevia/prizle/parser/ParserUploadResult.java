/*
 * Parses a Process response into an UploadResult that holds a numeric Result and the text of Info,
 * Winnerselection and CampaignType. getData attaches one text listener to each of these direct
 * children of the root, then parses the stored string once, and any failure sets Result to 0.
 */
package com.zentevia.prizle.parser;

import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import com.zentevia.prizle.POJO.UploadResult;

public class ParserUploadResult {

	String xml;
	/**
	 * The document element must be Process in the namespace below, or the parse fails.
	 */
	String TAG = "Process";
	
	public ParserUploadResult(String mXml){
		this.xml = mXml;
		uploadResult = new UploadResult();
	}
	
	UploadResult uploadResult;
	public UploadResult getData(){
		
		final String NAMESPACE = "http://www.prizle.com/";
		RootElement root = new RootElement(NAMESPACE, TAG);
		
		root.getChild(NAMESPACE, "Result").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						// Non-numeric text throws, which stops the parse before
						// any later elements are read.
						uploadResult.setResult(Integer.parseInt(body.trim()));
					}
				});
		root.getChild(NAMESPACE, "Info").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						uploadResult.setInfo(body);
					}
				});
		// Tag matching is case-sensitive, so this element must be spelled Winnerselection exactly;
		// its text is stored untrimmed, like Info and CampaignType.
		root.getChild(NAMESPACE, "Winnerselection").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						uploadResult.setWinnerSelection(body);
					}
				});
		root.getChild(NAMESPACE, "CampaignType").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						uploadResult.setCampaignType(body);
					}
				});
		
		// Failures are logged, and the partly filled result is returned with Result 0 to mark it.
		try {
			Xml.parse(xml, root.getContentHandler());
		} catch (Exception e) {
			e.printStackTrace();
			uploadResult.setResult(0);
		}
		
		return uploadResult;
		
		
	}
}
