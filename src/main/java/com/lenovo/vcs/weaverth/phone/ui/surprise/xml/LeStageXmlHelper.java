/*
 * Parses an XML stream with SAX into a caller-provided LeStage through LeXmlHandler, and returns
 * whether parsing finished without an exception. One shared instance is used. Any failure is
 * printed and shown as a long toast on the UI thread of the given context, which must be an
 * Activity for the toast to appear.
 */
package com.lenovo.vcs.weaverth.phone.ui.surprise.xml;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.lenovo.vcs.weaverth.phone.ui.surprise.LeStage;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class LeStageXmlHelper {

	private static LeStageXmlHelper instance = new LeStageXmlHelper();

	public static synchronized LeStageXmlHelper getInstance() {
		return instance;
	}

	/**
	 * 解析XML流成一个LeStage
	 * @param inputStream
	 * @param stage
	 * @return
	 */
	public boolean parse(InputStream inputStream, LeStage stage, Context context) {

		boolean flag = false;

		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// do not resolve external entities
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SAXParser parser = factory.newSAXParser();
			LeXmlHandler handler = new LeXmlHandler(stage);
			parser.parse(inputStream, handler);
			// Set only after parse returns normally, so any exception caught below leaves the
			// result false.
			flag = true;
		} catch (ParserConfigurationException e) {
			showToast(e.toString(), context);
			e.printStackTrace();
		} catch (SAXException e) {
			showToast(e.toString(), context);
			e.printStackTrace();
		} catch (IOException e) {
			showToast(e.toString(), context);
			e.printStackTrace();
		} catch (Exception e) {
			showToast(e.toString(), context);
			e.printStackTrace();
		}

		return flag;
	}
	
	/**
	 * 提示信息
	 * @param message
	 */
	private void showToast(final String message, final Context context){
		
		try {
			
			// A null or non-Activity context throws here, so the toast is skipped and the
			// exception is only printed.
			Activity act = ((Activity) context);

			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				}
			});
			
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

}
