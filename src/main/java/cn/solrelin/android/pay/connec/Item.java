package cn.solrelin.android.pay.connec;

/** A report the server acknowledged, named by the time it was queued under. */
public class Item {

	private String time;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
