package com.galvovex.ecc.work;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * The events fetched from evententry.aspx set the EventID of the next fetch.
 */
public class EventMapTest {

	@Test
	public void nextFetchStartsAfterTheHighestEventEvenWhenItIsUnmapped() throws Exception {
		// conf/event/EventClassMap.xml maps no server event name, so neither node gives an event
		String xml = "<Response><EventList><Event Name=\"JobEnd\" id=\"7\"/>"
				+ "<Event Name=\"JobStart\" id=\"5\"/></EventList></Response>";
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		EventMap.getInstance().xml2Events(doc);
		// The highest id plus one: 7 + 1 = 8, not 6 after the last node.
		assertEquals("8", EventContext.getInstance().getString("EventID", null));
	}
}
