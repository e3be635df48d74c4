/*
 * Tests BeanXMLConverter.fromXML, which builds a DefaultEvent from an XML element. The id
 * attribute and the text of the time child fill the event's fields, and a null class gives null.
 */
package com.galvovex.ecc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

import com.galvovex.ecc.event.DefaultEvent;
import com.galvovex.elecroc.common.util.DateUtil;

/**
 * Events fetched from evententry.aspx are built from their XML elements.
 */
public class BeanXMLConverterTest {

	@Test
	public void eventIsReadFromAttributesAndTextChildren() throws Exception {
		String xml = "<Event Name=\"x\" id=\"7\"><time>2009-03-05 14:07:09</time></Event>";
		Element element = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
		DefaultEvent event = (DefaultEvent) BeanXMLConverter.fromXML(element, DefaultEvent.class);
		assertEquals(7, event.getID());
		// The expected time is DateUtil's parse of the same string, so the check holds for
		// whatever date format DateUtil uses.
		assertEquals(DateUtil.parseDate("2009-03-05 14:07:09"), event.getTime());
		// an unmapped event name gives no class and no event
		assertNull(BeanXMLConverter.fromXML(element, null));
	}
}
