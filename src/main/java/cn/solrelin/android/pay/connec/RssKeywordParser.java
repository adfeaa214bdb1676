package cn.solrelin.android.pay.connec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the server's answer to a report, {@code <result><time>T</time></result>}: the
 * time T acknowledges the report queued under it. getItem is null when no time came.
 */
public class RssKeywordParser extends DefaultHandler {

	private Item item;
	private StringBuilder sTime;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("time".equals(qName)) {
			sTime = new StringBuilder();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (sTime != null) {
			sTime.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if ("time".equals(qName) && sTime.toString().trim().length() > 0) {
			item = new Item();
			item.setTime(sTime.toString().trim());
		}
		sTime = null;
	}

	public Item getItem() {
		return item;
	}
}
