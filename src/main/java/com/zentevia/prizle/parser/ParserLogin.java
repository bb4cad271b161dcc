/*
 * Reads a login reply into a Login object. getData wires text listeners for Result, Info, Acc_ID
 * and LoginToken under a root in the prizle namespace, then parses the stored string once.
 */
package com.zentevia.prizle.parser;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import com.zentevia.prizle.POJO.Login;

public class ParserLogin {

	String xml;
	Login login;
	String TAG;
	public ParserLogin(String xml){
		this.xml=xml;
		login =new Login();
		TAG="Login";
	
	}
	/**
	 * Lets the same four children be read under a different root name; the one-argument
	 * constructor uses Login.
	 */
	public ParserLogin(String xml,String TAG){
		this.xml=xml;
		login =new Login();
		this.TAG=TAG;
	
	}
	public Login getData() {
		
		final String NS = "http://www.prizle.com/";
		RootElement root = new RootElement(NS, TAG);
		Element result=root.getChild(NS, "Result");
		result.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				// Result is trimmed and parsed as an int, so "1\n" gives 1. The other fields keep
				// their raw text, whitespace included.
				login.setResult(Integer.parseInt(body.trim()));
				
			}
		});
		Element info=root.getChild(NS, "Info");
		info.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				login.setInfo(body);
				
			}
		});
		Element acc_ID=root.getChild(NS, "Acc_ID");
		acc_ID.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				login.setAcc_id(body);
				
			}
		});
		Element loginToken=root.getChild(NS, "LoginToken");
		loginToken.setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				login.setToken(body);
				
			}
		});
		
		
		try {
         Xml.parse(this.xml, root.getContentHandler());
		} catch (Exception e) {
         // On a parse error the partly filled Login is still returned, with Result 0 to mark it.
         e.printStackTrace();
         login.setResult(0);
		}
		return login;
	}

}
