/*
 * Queues usage records for the count server and uploads them. The constructor fills one request
 * URL from device, app, screen and SIM details plus the caller's JSON string. It stores that URL
 * through PreferUtil under the current millisecond time. run then walks every stored key, fetches
 * its URL and parses the XML reply with RssKeywordParser. A record is removed only when the parser
 * yields an Item, so records whose request or parse fails stay stored for a later run.
 */
package cn.solrelin.android.pay.connec;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.solrelin.android.pay.util.CommonFunc;
import cn.solrelin.android.pay.util.PayLog;
import cn.solrelin.android.pay.util.PreferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ConnecDataThread extends Thread{
	
	/**
	 * Thirteen placeholders are filled in argument order. The two %d slots take the app version
	 * and the test data version, so those getters must return integral values or String.format
	 * throws.
	 */
	private static final String sURL = "http://count.vendor.example/rc/%s/%s/%s/%d/%s/%s/%s/%s/%s/%s/%d/%s/%s";
	
	private Context mContext;
	
	public ConnecDataThread(Context context, String json){
		super();
		mContext = context;
		
		String sOpera = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		// A blank operator code becomes null, as does a null from getSimOperator, and %s writes
		// either into the path as the text null.
		if(sOpera != null && sOpera.trim().equals("")){
			sOpera = null;
		}
		
		// The timestamp is both a URL segment and the storage key, so two records built in the
		// same millisecond share a key.
		String sTime = System.currentTimeMillis() + "";
		
		String sURLs = String.format(sURL, 
				CommonFunc.getDeviceID(context),
				CommonFunc.getAppKey(context),
				context.getPackageName(),
				CommonFunc.getAppVersion(context),
				CommonFunc.getDate(),
				sTime,
				CommonFunc.getResolution(context),
				Build.MODEL,
				Build.VERSION.RELEASE,
				sOpera,
				CommonFunc.getTestDataVersion(context),
				CommonFunc.getIMEI(context),
				json);
		
		PayLog.v(context, "url = " + sURLs);
		PreferUtil.saveData(context, sTime.trim(), CommonFunc.format(sURLs));
	}
	
	private void getInfo(String sUrl){
		try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            try {
            	// With external entities off, the parser does not fetch outside resources named in
            	// the server reply.
            	xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            	xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {
            	// the parser does not support turning these features off
            }
            RssKeywordParser keywordParser = new RssKeywordParser();
            xr.setContentHandler(keywordParser);
            
            // The argument is a storage key and is swapped for its saved URL; a key with no saved
            // value is skipped.
            sUrl = PreferUtil.getDataValue(mContext, sUrl);
            if(null != sUrl ){
            	PayLog.v(mContext, sUrl);
            	URL url = new URL(sUrl);
                InputStream is = url.openStream();
                try {
                	xr.parse(new InputSource(is));
                } finally {
                	is.close();
                }
                // Only a reply that yields an Item deletes the record; the exceptions caught below
                // are printed and leave the record in place.
                Item item = keywordParser.getItem();
                if(null != item ){
                	PreferUtil.deleteData(mContext, item);
                }
            }
        } catch (ParserConfigurationException e) {
                e.printStackTrace();
        } catch (SAXException e) {
                e.printStackTrace();
        } catch (IOException e) {
                e.printStackTrace();
        }
	}
	
	@Override
	public void run() {
		// Thread.run does nothing here because no Runnable was passed to super().
		super.run();
		
		// getInfo catches its own exceptions, so one failing key does not stop the remaining keys.
		for (String key : PreferUtil.getAllDataKey(mContext)) {
			getInfo(key);
		}
		
		PayLog.e("connect Data finish...");
	}
}
