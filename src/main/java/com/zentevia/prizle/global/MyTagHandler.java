/*
 * handleTag runs for each tag Html.fromHtml does not handle itself, once on opening and once on
 * closing; ordered and number track the current list.
 */
package com.zentevia.prizle.global;

import android.content.Context;
import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Html tag handler for the list tags Html.fromHtml leaves out: each li starts a line with a bullet
 * (ul) or its number (ol). Nested lists are not indented.
 */
public class MyTagHandler implements Html.TagHandler {
	boolean ordered;
	int number;

	public MyTagHandler(Context context) {
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		if (tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("ol")) {
			if (opening) {
				ordered = tag.equalsIgnoreCase("ol");
				// Each list restarts the count, so an ol nested in another resets the outer
				// numbering.
				number = 0;
			}
			newLine(output);
		} else if (tag.equalsIgnoreCase("li")) {
			newLine(output);
			if (opening) {
				// The third li of an ol appends "3. ".
				output.append(ordered ? ++number + ". " : "\u2022 ");
			}
		}
	}

	private void newLine(Editable output) {
		// Skips the break at the very start and after an existing one, so tags never stack blank
		// lines.
		if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
			output.append("\n");
		}
	}
}
