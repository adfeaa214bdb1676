/*
 * SAX handler that builds one UpdateItem from the channel and a list of PromotionItems from the
 * promotion section. startElement records the current tag and creates the objects. characters
 * writes text into whichever object the current tag and the bPromotion flag select, and endElement
 * adds finished items and clears the tag. After parsing, getUpdateInfo and getArrPromotion return
 * the results; each is null if its opening tag never appeared.
 */
package cn.solrelin.checkversion.util;

import cn.solrelin.checkversion.item.PromotionItem;
import cn.solrelin.checkversion.item.UpdateItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RssKeywordParser extends DefaultHandler {

	private UpdateItem updateItem;
	private ArrayList<PromotionItem> arrPromotion;
	private PromotionItem promotionItem;

	/**
	 * Name of the element whose text is being read; it is empty after any closing tag, so text
	 * between elements is ignored.
	 */
	private String sCurTag = "";
	/**
	 * True between the start and end of promotion; it decides whether shared tag names such as
	 * title, link and description write to the promotion item or to updateItem.
	 */
	private boolean bPromotion = false;

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String sInfo;
		if (bPromotion) {

			// Even inside promotion, display is written to updateItem, not to the current
			// promotion item.
			if ("display".equals(sCurTag)) {
				updateItem.setDisplay(Integer.parseInt(new String(ch, start,
						length)));
			} else if ("title".equals(sCurTag)) {
				// Text fields append because SAX may deliver one element's text over several
				// characters calls, whereas the numeric fields parse each chunk on its own.
				sInfo = new String(ch, start, length);
				promotionItem.setTitle(promotionItem.getTitle() + sInfo);
			} else if ("link".equals(sCurTag)) {
				sInfo = new String(ch, start, length);
				promotionItem.setLink(promotionItem.getLink() + sInfo);
			} else if ("description".equals(sCurTag)) {
				sInfo = new String(ch, start, length);
				promotionItem.setDescription(promotionItem.getDescription()
						+ sInfo);
			} else if ("width".equals(sCurTag)) {
				promotionItem.setWidth(Integer.parseInt(new String(ch, start,
						length)));
			} else if ("height".equals(sCurTag)) {
				promotionItem.setHeight(Integer.parseInt(new String(ch, start,
						length)));
			} else if ("position".equals(sCurTag)) {
				// The position text is "x,y"; for example "12,40" gives x 12 and y 40. Text
				// without a comma throws ArrayIndexOutOfBoundsException.
				String[] str = new String(ch, start, length).split(",");

				promotionItem.setX(Integer.valueOf(str[0]));
				promotionItem.setY(Integer.valueOf(str[1]));
			} else if ("store".equals(sCurTag)) {
				sInfo = new String(ch, start, length);
				promotionItem.setStore(promotionItem.getStore() + sInfo);
			}
		} else {
			if ("link".equals(sCurTag)) {
				sInfo = new String(ch, start, length);
				updateItem.setLink(updateItem.getLink() + sInfo);
			} else if ("status".equals(sCurTag)) {
				updateItem.setStatus(Integer.parseInt(new String(ch, start,
						length)));
			} else if ("description".equals(sCurTag)) {
				sInfo = new String(ch, start, length);
				updateItem.setDescription(updateItem.getDescription() + sInfo);
			} else if ("title".equals(sCurTag)) {
				sInfo = new String(ch, start, length);
				updateItem.setTitle(updateItem.getTitle() + sInfo);
			}
		}
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Matching uses localName, which SAX fills only when the parser is namespace-aware.
		if ("promotion".equals(localName)) {
			bPromotion = false;
		} else if ("item".equals(localName)) {
			// Items join the list only when they close, so an item still open at the end of the
			// document is not added.
			arrPromotion.add(promotionItem);
		}
		sCurTag = "";
	}

	public ArrayList<PromotionItem> getArrPromotion() {
		return arrPromotion;
	}

	public UpdateItem getUpdateInfo() {
		return updateItem;
	}

	@Override
	public void startDocument() throws SAXException {
		sCurTag = "";
		bPromotion = false;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("channel".equals(localName)) {
			// Each channel element creates a new UpdateItem, so only the last channel is kept.
			updateItem = new UpdateItem();
		} else if ("promotion".equals(localName)) {
			// Each promotion element starts a fresh list, which drops the items from any earlier
			// promotion.
			arrPromotion = new ArrayList<PromotionItem>();
			bPromotion = true;
		} else if ("item".equals(localName)) {
			promotionItem = new PromotionItem();
		}
		sCurTag = localName;
	}

}
