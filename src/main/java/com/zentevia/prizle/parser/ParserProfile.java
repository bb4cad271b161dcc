/*
 * Reads a Profile XML reply into a Profile object through the Android SAX wrapper. getData
 * registers one text listener for each expected child of the Profile root in the prizle namespace,
 * and each listener copies the element's text into the matching setter. It then parses the stored
 * string once. Only Result is converted; every other field stays a string.
 */
package com.zentevia.prizle.parser;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import com.zentevia.prizle.POJO.Profile;

public class ParserProfile {

	String xml;
	Profile profile;
	/**
	 * Names the root element the parse expects. A reply with a different root, or with this name
	 * outside the prizle namespace, fires none of the listeners.
	 */
	String TAG="Profile";
	public ParserProfile(String xml){
		this.xml=xml;
		profile=new Profile();
	}
	
	public Profile getData(){
		final String NS = "http://www.prizle.com/";
		RootElement root = new RootElement(NS, TAG);
		Element result=root.getChild(NS, "Result");
		result.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				// The text is trimmed before parsing, so " 1 " becomes 1. If parseInt fails on a
				// non-numeric body, the exception escapes the listener and ends the parse in the
				// catch below.
				profile.setResult(Integer.parseInt(body.trim()));
				
			}
		});
		Element info=root.getChild(NS, "Info");
		info.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				profile.setInfo(body);
				
			}
		});
		Element profileImage=root.getChild(NS, "ProfileImage");
		profileImage.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				profile.setImage(body);
				
			}
		});
		Element firstName=root.getChild(NS, "FirstName");
		firstName.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				profile.setFirstName(body);
				
			}
		});
		Element lastName=root.getChild(NS, "LastName");
		lastName.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				profile.setLastName(body);
				
			}
		});
		Element contactNumber=root.getChild(NS, "ContactNumber");
		contactNumber.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				profile.setContactNumber(body);
				
			}
		});
		// The DOB text is stored unparsed; as with every field except Result, no format is
		// checked.
		Element dob=root.getChild(NS, "DOB");
		dob.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				profile.setDob(body);
				
			}
		});
		Element jobTitle=root.getChild(NS, "JobTitle");
		jobTitle.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				profile.setJobTitle(body);
				
			}
		});
		Element nationality=root.getChild(NS, "Nationality");
		nationality.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				profile.setNationality(body);
				
			}
		});
		Element email=root.getChild(NS, "Email");
		email.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				profile.setEmail(body);
				
			}
		});
		Element blog=root.getChild(NS, "Blog");
		blog.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				profile.setBlog(body);
				
			}
		});
		
		try {
			Xml.parse(xml, root.getContentHandler());
		} catch (Exception e) {
			// on a parse error whatever was read so far is returned, with Result 0 to mark it
			profile.setResult(0);
		}
		// Never null: the object is returned after a failed parse too, so Result is the field that
		// tells the two cases apart.
		return profile;
		
	}
	
}
