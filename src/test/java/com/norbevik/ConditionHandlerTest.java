/*
 * Runs a two-entry property-list string through a namespace-aware SAX reader, with
 * ConditionHandler as the content handler, then checks the condition list and keyword list that
 * the handler built.
 */
package com.norbevik;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/** The rules of the conditions data that the home screen rests on. */
public class ConditionHandlerTest {
	@Test
	public void sortsTitlesIgnoringCaseAndPairsLowercasedKeywordsWithTheirTitle() throws Exception {
		ConditionHandler handler = new ConditionHandler();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		XMLReader reader = spf.newSAXParser().getXMLReader();
		// The handler must be registered before parse, since it only fills its lists from the
		// events it receives.
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader("<plist><array>"
				+ "<dict><key>Title</key><string> burns </string><key>Filename</key><string>burns</string>"
				+ "<key>Keywords</key><array><string> Skin </string><string>HEAT</string></array></dict>"
				+ "<dict><key>Title</key><string>Acne</string><key>Filename</key><string>acne</string>"
				+ "<key>Keywords</key><array><string>Face</string></array></dict>"
				+ "</array></plist>")));
		List<String> titles = new ArrayList<String>();
		for (Conditions c : handler.getConditions()) titles.add(c.getTitle() + "/" + c.getFileName());
		// " burns " comes back as "burns", so titles are trimmed, and "Acne" comes first even
		// though it is second in the input.
		assertEquals(List.of("Acne/acne", "burns/burns"), titles);
		List<String> keywords = new ArrayList<String>();
		for (ConditionKeywords k : handler.getKeywords()) keywords.add(k.getKeyword() + ">" + k.getCondition());
		// " Skin " and "HEAT" become "skin" and "heat", and "skin" ends up after "heat" despite
		// appearing first, so the pairs are ordered by the lowercased keyword.
		assertEquals(List.of("face>Acne", "heat>burns", "skin>burns"), keywords);
	}
}
