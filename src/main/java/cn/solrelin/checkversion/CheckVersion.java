/*
 * Check starts a new background thread that reads this app's versionCode, fetches the feed URL
 * built from the package name and that version, and parses it with SAX into an UpdateItem. A
 * Runnable is posted to the main-looper Handler only when an item comes back with status 1,
 * because the dialog must be built on the UI thread. Any exception during the fetch or the parse
 * yields null, so nothing is shown. The kept Context builds the dialog and starts the link intent,
 * so it has to be one that can show a dialog.
 */
package cn.solrelin.checkversion;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.solrelin.checkversion.item.UpdateItem;
import cn.solrelin.checkversion.util.RssKeywordParser;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Fetches the version feed for this package and version off the UI thread and, when the feed
 * says an update is there (status 1), offers it: its title, its description and a button that
 * opens its link. No network or a bad feed offers nothing.
 */
public class CheckVersion {

	private static final String FEED_URL = "http://update.vendor.example/checkversion/%s/%d.xml";

	private Context mContext;
	/**
	 * Bound to the main looper rather than to the calling thread, so the posted dialog always runs
	 * on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public CheckVersion(Context context) {
		mContext = context;
	}

	public void Check() {
		new Thread() {
			@Override
			public void run() {
				final UpdateItem item = fetch();
				if (item != null && item.getStatus() == 1) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							showUpdate(item);
						}
					});
				}
			}
		}.start();
	}

	private UpdateItem fetch() {
		try {
			int version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			XMLReader xr = spf.newSAXParser().getXMLReader();
			RssKeywordParser parser = new RssKeywordParser();
			xr.setContentHandler(parser);
			InputStream is = new URL(String.format(FEED_URL, mContext.getPackageName(), version)).openStream();
			try {
				xr.parse(new InputSource(is));
			} finally {
				is.close();
			}
			return parser.getUpdateInfo();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void showUpdate(final UpdateItem item) {
		// Title, description and link are trimmed before they are shown, and the link is trimmed
		// before it is parsed into the view intent.
		new AlertDialog.Builder(mContext)
				.setTitle(item.getTitle().trim())
				.setMessage(item.getDescription().trim())
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink().trim())));
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
