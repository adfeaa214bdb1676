/*
 * Records the outcome of one payment and uploads pending payment records to the pay server. The
 * constructor builds a report URL from device and app details, the company's channel, app key and
 * SDK version, and the product, unit price, count and total. It also adds the result code and a
 * URL-encoded message, and saves the URL via PreferUtil.savePay keyed by the current millisecond
 * time. run sends every stored payment URL and parses each XML reply with RssKeywordParser. It
 * calls deletePay only when an Item comes back, so unconfirmed records remain for the next thread.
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
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ConnecThread extends Thread{
	
	/**
	 * Twenty-one placeholders are matched by position to the format call below. The %d slots take
	 * the app version, company ID, product ID, total, unit price, count and result.
	 */
	private static final String sURL = "http://pay.vendor.example/smspay/%s/%s/%s/%d/%d/%s/%s/%d/%d/%d/%d/%s/%d/%s/%s/%s/%s/%s/%s/%s/%s";
	
	private Context mContext;
	
	public ConnecThread(
			Context context, 
			int iCompanyID, 
			int iProID, 
			int univalent,
			int paynum,
			int result, 
			String message){
		super();
		
		mContext = context;
		
		String sChannelID = CommonFunc.getChannelIDByCompany(mContext, iCompanyID);
		String sAppKey = CommonFunc.getAppKeyByCompany(mContext, iCompanyID);
		
		// A blank operator code is turned into null, which %s writes as the text null.
		String sOpera = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		if(sOpera != null && sOpera.trim().equals("")){
			sOpera = null;
		}
		
		String sTime = System.currentTimeMillis() + "";
		
		String sDesc = message;
		// A null message is sent as the literal text null, since URLEncoder.encode cannot take
		// null.
		if (sDesc == null) sDesc = "null";
		
		String sURLs = null;
		try {
			// The total slot is univalent * paynum; for example, a unit price of 100 and a count
			// of 3 give 300. The message is UTF-8 percent-encoded, so slashes and non-ASCII text
			// stay inside one path segment.
			sURLs = String.format(sURL, 
					CommonFunc.getDeviceID(context),
					CommonFunc.getAppKey(context),
					context.getPackageName(),
					CommonFunc.getAppVersion(context),
					iCompanyID,
					sAppKey,
					sChannelID,
					iProID,
					univalent * paynum,
					univalent,
					paynum,
					CommonFunc.getDate(),
					result,
					sTime,
					Build.MODEL,
					Build.VERSION.RELEASE,
					CommonFunc.getUDID(context),
					sOpera,
					URLEncoder.encode(sDesc, "utf-8"),
					CommonFunc.getSDKVersionByCompany(context, iCompanyID),
					CommonFunc.getIMEI(context));
			
			PayLog.v(context, "url = " + sURLs);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		PreferUtil.savePay(context, sTime.trim(), CommonFunc.format(sURLs));
	}
	
	private void getInfo(String sUrl){
		try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            try {
            	xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            	xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {
            	// the parser does not support turning these features off
            }
            RssKeywordParser keywordParser = new RssKeywordParser();
            xr.setContentHandler(keywordParser);
            // The storage key is swapped for its saved URL, and keys with no saved value are
            // skipped.
            sUrl = PreferUtil.getPayValue(mContext, sUrl);
            if(null != sUrl ){
            	URL url = new URL(sUrl);
                InputStream is = url.openStream();
                try {
                	xr.parse(new InputSource(is));
                } finally {
                	is.close();
                }
                // The record is deleted only after an Item is parsed; network or parse exceptions
                // below are printed and the record stays stored.
                Item item = keywordParser.getItem();
                if(null != item ){
                	PreferUtil.deletePay(mContext, item);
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
		super.run();
		
		// Keys are sent one at a time on this thread, and a failure on one key does not stop the
		// rest because getInfo catches its own exceptions.
		for (String key : PreferUtil.getAllPayKey(mContext)) {
			getInfo(key);
		}
		
		PayLog.e("connect Pay finish...");
	}
}
