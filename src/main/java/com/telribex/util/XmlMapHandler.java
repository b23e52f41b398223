/*
 * SAX handler that maps each element's qualified name to its text.
 */
package com.telribex.util;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 把XML每个元素的文本存入Map：元素名 -> 文本
 */
final class XmlMapHandler extends DefaultHandler {
	final Map<String, String> result = new HashMap<String, String>();
	private final StringBuilder text = new StringBuilder();

	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
	}

	public final void characters(char[] ch, int start, int length) {
		// SAX may deliver one text run in several chunks, which is why the chunks are appended.
		text.append(ch, start, length);
	}

	public final void endElement(String uri, String localName, String qName) {
		// A later element with the same name overwrites an earlier one. Text before a nested child
		// is lost: for <a>x<b>y</b>z</a>, b maps to y and a maps to z.
		result.put(qName, text.toString());
		text.setLength(0);
	}
}
