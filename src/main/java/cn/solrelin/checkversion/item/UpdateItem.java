/*
 * Text fields start as empty strings and status starts at 0. An item no setter touched is
 * therefore never offered by CheckVersion, which requires status 1.
 */
package cn.solrelin.checkversion.item;

/** The feed's update offer; status 1 means an update is there. */
public class UpdateItem {

	private String title = "";
	private String link = "";
	private String description = "";
	private int status;
	private int display;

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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setDisplay(int display) {
		this.display = display;
	}
}
