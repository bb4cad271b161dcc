/*
 * Parses a Vote response into a Vote object: Result, Info and Type from the root, plus one
 * VoteObject for each Item inside Content. An Item start creates a fresh VoteObject in the shared
 * field voteObject, and the title, description, work, work_preview and workid listeners fill it.
 * The Item end then adds it to the list returned by getArrObj. getData parses the stored string
 * once and returns the Vote that the constructor created.
 */
package com.zentevia.prizle.parser;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import com.zentevia.prizle.POJO.Vote;
import com.zentevia.prizle.POJO.VoteObject;

import org.xml.sax.Attributes;

public class ParserVote {
	
	String xml;
	Vote data;
	String TAG = "Vote";
	
	public ParserVote(String mXml){
		xml = mXml;
		data = new Vote();
	}
	
	/**
	 * The entry being built; it is replaced at each Item start and only has meaning until that
	 * Item ends.
	 */
	VoteObject voteObject;
	
	public Vote getData(){
		
		final String NAMESPACE = "http://www.prizle.com/";
		RootElement root = new RootElement(NAMESPACE,TAG);
		
		root.getChild(NAMESPACE, "Result").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						// Non-numeric text throws and ends the parse, so entries
						// after it are lost.
						data.setResult(Integer.parseInt(body.trim()));
					}
				});
		root.getChild(NAMESPACE, "Info").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						data.setInfo(body);
					}
				});
		root.getChild(NAMESPACE, "Type").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						data.setType(body);
					}
				});
		// Kept in a local because this path, Content then Item, is configured six times below;
		// Items outside Content are ignored.
		Element item = root.getChild(NAMESPACE, "Content").getChild(NAMESPACE, "Item");
		item.setStartElementListener(
				new StartElementListener() {
					@Override
					public void start(Attributes attributes) {
						voteObject = new VoteObject();
					}
				});
		item.getChild(NAMESPACE, "title").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						voteObject.setTitle(body);
					}
				});
		item.getChild(NAMESPACE, "description").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						voteObject.setDescription(body);
					}
				});
		item.getChild(NAMESPACE, "work").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						voteObject.setWork(body);
					}
				});
		item.getChild(NAMESPACE, "work_preview").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						voteObject.setWorkPreview(body);
					}
				});
		item.getChild(NAMESPACE, "workid").setEndTextElementListener(
				new EndTextElementListener() {
					@Override
					public void end(String body) {
						voteObject.setWorkId(body);
					}
				});
		item.setEndElementListener(
				new EndElementListener() {
					
					@Override
					public void end() {
						// The entry is added only at its end tag, so an Item cut short by a
						// failure is dropped while earlier entries remain.
						data.getArrObj().add(voteObject);
					}
				});
		
		// On an error the entries read so far are returned, with Result 0 to mark the failure.
		try {
			Xml.parse(xml, root.getContentHandler());
		} catch (Exception e) {
			// Replaces any Result read before the failure.
			data.setResult(0);
		}
		return data;
	}
}
