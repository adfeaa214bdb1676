/*
 * Plain holder for one promotion of the version feed, filled by setters. Its four text fields
 * start as empty strings, so a field no setter touched reads back as "" rather than null.
 */
package cn.solrelin.checkversion.item;

/** One promotion of the version feed. */
public class PromotionItem {

	private String title = "";
	private String link = "";
	private String description = "";
	private String store = "";
	/**
	 * Width, height and position are plain ints that stay 0 until set.
	 */
	private int width;
	private int height;
	private int x;
	private int y;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}
}
