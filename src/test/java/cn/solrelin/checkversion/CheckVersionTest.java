/*
 * Covers the update check end to end. CheckVersion fetches a feed from the server,
 * RssKeywordParser turns it into update info and promotion items, and a dialog offers the update
 * when the feed's status calls for one. The feed is read from stubs/version-feed.xml before each
 * test and served as is, or edited before a check. The check runs off the UI thread, so tests poll
 * for its dialog with awaitDialog.
 */
package cn.solrelin.checkversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import cn.solrelin.checkversion.activity.CheckVersionActivity;
import cn.solrelin.checkversion.activity.NextActivity;
import cn.solrelin.checkversion.item.PromotionItem;
import cn.solrelin.checkversion.util.RssKeywordParser;

import com.ixtario.game.crossfire.R;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CheckVersionTest {

	private StandInServer server;
	private String feed;

	@Before
	public void start() throws Exception {
		server = Host.start();
		// Decoded as UTF-8 so non-ASCII text in the feed survives.
		feed = new String(Files.readAllBytes(Paths.get("stubs/version-feed.xml")), "UTF-8");
		server.setFeed(feed);
	}

	/** The update dialog once the check's thread has handed it to the UI, or null within 2 s. */
	private static AlertDialog awaitDialog() throws InterruptedException {
		// Idling the main looper on each pass runs the show that the check's thread posted;
		// without it no dialog would appear however long the wait.
		for (int i = 0; i < 40 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Reads a field by reflection for values that have no getter; getDeclaredField sees only
	 * fields declared on the item's own class, not inherited ones.
	 */
	private static Object field(Object item, String name) throws Exception {
		Field f = item.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(item);
	}

	@Test
	public void feedWithAnUpdateIsOfferedAndItsLinkOpened() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The request path is built from the package name and version 1, as the last assertion
		// shows.
		new CheckVersion(activity).Check();
		AlertDialog dialog = awaitDialog();
		assertEquals("New levels and fixes.", shadowOf(dialog).getMessage());
		assertEquals("CrossFire 1.1", shadowOf(dialog).getTitle());
		// The positive button opens the feed's link with an ACTION_VIEW intent.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://update.vendor.example/download/crossfire-1.1.apk", open.getDataString());
		assertTrue(server.received().contains(
				"http://update.vendor.example/checkversion/com.ixtario.game.crossfire/1.xml"));
	}

	@Test
	public void noUpdateOrNoNetworkOffersNothing() throws Exception {
		// Status 0 in the feed means no update, so no dialog may appear.
		server.setFeed(feed.replace("<status>1</status>", "<status>0</status>"));
		new CheckVersion(Robolectric.buildActivity(Activity.class).setup().get()).Check();
		assertNull(awaitDialog());

		// The second check can be judged only because the first left no dialog, since awaitDialog
		// returns as soon as any latest dialog exists.
		server.setFeed(feed);
		// Closing a freshly bound port leaves nothing listening there, so the check's request
		// fails.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		new CheckVersion(Robolectric.buildActivity(Activity.class).setup().get()).Check();
		assertNull(awaitDialog());
	}

	@Test
	public void screenChecksAndItsTextLeadsOn() throws Exception {
		// The activity starts the check itself during setup, so no Check() call is needed.
		CheckVersionActivity screen = Robolectric.buildActivity(CheckVersionActivity.class).setup().get();
		assertEquals("CrossFire 1.1", shadowOf(awaitDialog()).getTitle());
		screen.findViewById(R.id.tipTextView).performClick();
		assertEquals(NextActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void parserJoinsTextParsesNumbersAndAddsClosedItems() throws Exception {
		RssKeywordParser parser = new RssKeywordParser();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		XMLReader xr = spf.newSAXParser().getXMLReader();
		xr.setContentHandler(parser);
		// The &amp; entity may split a title across several character callbacks that the parser
		// must join, and the position 10,20 is split into x and y.
		xr.parse(new InputSource(new StringReader("<rss><channel><title>Tom &amp; Jerry</title><status>1</status>"
				+ "<promotion><display>2</display><item><title>A &amp; B</title><position>10,20</position>"
				+ "<width>320</width></item><item><store>s</store></item></promotion>"
				+ "<link>http://a</link></channel></rss>")));
		assertEquals("Tom & Jerry", parser.getUpdateInfo().getTitle());
		assertEquals(1, parser.getUpdateInfo().getStatus());
		assertEquals("http://a", parser.getUpdateInfo().getLink());
		assertEquals(2, field(parser.getUpdateInfo(), "display"));
		// Both items count, including the second, which has only a store.
		assertEquals(2, parser.getArrPromotion().size());
		PromotionItem promotion = parser.getArrPromotion().get(0);
		assertEquals("A & B", promotion.getTitle());
		assertEquals(10, field(promotion, "x"));
		assertEquals(20, field(promotion, "y"));
		assertEquals(320, field(promotion, "width"));
		assertEquals("s", parser.getArrPromotion().get(1).getStore());

		// An opening item tag alone adds nothing; an item is added only when its closing tag
		// arrives.
		parser.startElement("", "item", "item", null);
		assertEquals(2, parser.getArrPromotion().size());
	}
}
