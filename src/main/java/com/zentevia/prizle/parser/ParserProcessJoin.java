/*
 * Parses the reply to a join request into a ProcessJoin. getData attaches text listeners for seven
 * children of a Process root in the prizle namespace, parses the stored XML once and returns the
 * filled object.
 */
package com.zentevia.prizle.parser;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import com.zentevia.prizle.POJO.ProcessJoin;

public class ParserProcessJoin {

	String xml;
	ProcessJoin data;
	String TAG;

	public ParserProcessJoin(String xml) {
		this.xml = xml;
		TAG="Process";
		data = new ProcessJoin();
	}

	public ProcessJoin getData() {
		final String NS = "http://www.prizle.com/";
		RootElement root = new RootElement(NS, TAG);
		Element result = root.getChild(NS, "Result");
		result.setEndTextElementListener(new EndTextElementListener() {

			@Override
			public void end(String body) {
				// Result is the only field that gets converted: its trimmed text becomes an int,
				// so " 2 " gives 2. A non-numeric value aborts the parse and falls into the catch
				// below.
				data.setResult(Integer.parseInt(body.trim()));
			}
		});
		Element info = root.getChild(NS, "Info");
		info.setEndTextElementListener(new EndTextElementListener() {

			@Override
			public void end(String body) {
				data.setInfo(body);
			}
		});
		Element error = root.getChild(NS, "Error");
		error.setEndTextElementListener(new EndTextElementListener() {

			@Override
			public void end(String body) {
				data.setError(body);
			}
		});
		Element participatorId = root.getChild(NS, "Participator_ID");
		participatorId.setEndTextElementListener(new EndTextElementListener() {

			@Override
			public void end(String body) {
				data.setParticipatorId(body);
			}
		});
		Element oneTimeToken = root.getChild(NS, "OneTimeToken");
		oneTimeToken.setEndTextElementListener(new EndTextElementListener() {

			@Override
			public void end(String body) {
				data.setOneTimeToken(body);
			}
		});
		Element campaginType = root.getChild(NS, "CampaignType");
		campaginType.setEndTextElementListener(new EndTextElementListener() {

			@Override
			public void end(String body) {
				data.setCampaignType(body);
			}
		});
		// Names are matched exactly and case-sensitively, so this listener fires for
		// Winnerselection but not for a WinnerSelection element.
		Element winnerSelection = root.getChild(NS, "Winnerselection");
		winnerSelection.setEndTextElementListener(new EndTextElementListener() {

			@Override
			public void end(String body) {
				data.setWinnerSelection(body);
			}
		});

		try {
			Xml.parse(xml, root.getContentHandler());
		} catch (Exception e) {
			// On a parse error the partly filled ProcessJoin is still returned, with Result 0 to
			// mark it.
			e.printStackTrace();
			data.setResult(0);
		}

		// Returns the object built in the constructor, so any listener that never fired leaves its
		// setter uncalled.
		return data;
	}
}
