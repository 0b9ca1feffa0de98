package com.obdator.android.parsers;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class XMLFunctions {

	/**
	 * Parses the XML text into a Document, or null when it is not well-formed XML.
	 */
	public static Document XMLfromString(String xml) {
		try {
			// The default factory: neither namespace-aware nor validating.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, a null string included, comes back as null, so callers must check for
			// it.
			return null;
		}
	}
}
