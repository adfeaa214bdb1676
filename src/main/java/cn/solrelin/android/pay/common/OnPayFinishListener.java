package cn.solrelin.android.pay.common;

/**
 * Pay result callback: 1 success, 0 failure, 2 cancel; some channels add their own codes.
 */
public interface OnPayFinishListener {
	void onPayFinish(int statusCode);
}
