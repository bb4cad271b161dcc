package com.zentevia.prizle.parser;

import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import com.zentevia.prizle.POJO.SimpleResultInfo;

/**
 * Reads a response carrying only Result and Info, under a root name chosen by the caller.
 */
public class ParserSimpleResultInfo {

    String xml;
    String TAG;

    public ParserSimpleResultInfo(String mXml, String TAG) {
        this.xml = mXml;
        this.TAG = TAG;
        simpleResultInfo = new SimpleResultInfo();
    }

    SimpleResultInfo simpleResultInfo;

    public SimpleResultInfo getData() {

        final String NAMESPACE = "http://www.prizle.com/";
        // The root must match TAG in this namespace. A different root fails the parse and returns
        // the empty object.
        RootElement root = new RootElement(NAMESPACE, TAG);

        root.getChild(NAMESPACE, "Result").setEndTextElementListener(
                new EndTextElementListener() {
                    @Override
                    public void end(String body) {
                        // Non-numeric text throws and ends the parse, so an Info
                        // placed after Result is then never read.
                        simpleResultInfo.setResult(Integer.parseInt(body.trim()));
                    }
                });
        root.getChild(NAMESPACE, "Info").setEndTextElementListener(
                new EndTextElementListener() {
                    @Override
                    public void end(String body) {
                        simpleResultInfo.setInfo(body);
                    }
                });

        // On an error the partially filled object is still returned, with Result 0 to mark the
        // failure.
        try {
            Xml.parse(xml, root.getContentHandler());
        } catch (Exception e) {
            simpleResultInfo.setResult(0);
        }
        return simpleResultInfo;
    }

}
