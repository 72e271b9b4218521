/*
 * Fetches a notice number from a remote JSON endpoint on a worker thread and records it in shared
 * preferences. Each stored change also raises a "new" flag for the settings screen. The control
 * flow runs excute, then updateNotify, then request, getCurrentVersion and updateClientData, and
 * it stops at the first step that yields null. isNew reads the flag back, and
 * updateClientData(null) clears it.
 */
package com.lenovo.vctl.weaverth.phone.activity.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.vctl.weaverth.base.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;
import org.json.JSONTokener;

public class NotifyHandler {

    private static final String FILE = "Notification";
    private static final String NEW_FLAG = "isNew";
    private static final String URL_REQUEST = "http://www.notify-service.example/prompt/4/check.do";
    private static final String VERSION = "promptNum";
    
    private Context mContext;

    public NotifyHandler(Context mContext) {
        this.mContext = mContext;
    }

    public void excute() {
        Thread task = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs the network request off the caller's thread; nothing waits for it or
                // reports back.
                updateNotify();
            }
        });
        task.setName(FILE);
        task.start();
    }
    
    public void updateNotify() {
    	// Null means the connection or the read failed; the error is already logged inside
    	// request.
    	String jsonResult = request();
        if (jsonResult == null) {
            Log.w(FILE, "Request version fail !");
        } else {
        	String version = getCurrentVersion(jsonResult);
            if (version == null) {
                Log.w(FILE, "Get version from response fail !");
            } else {
                updateClientData(version);
            }
        }
    }

    private String request() {
        HttpURLConnection connection = null;
        String result = null;
        InputStreamReader source = null;
        try {
            URL url = new URL(URL_REQUEST);
            connection = (HttpURLConnection) url.openConnection();
            source = new InputStreamReader(connection.getInputStream());
            BufferedReader reader = new BufferedReader(source);
            StringBuffer buffer = new StringBuffer();
            String line = null;
            // Lines are joined with no separators, which is harmless for JSON, since newlines are
            // only whitespace.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            result = buffer.toString();
        } catch (MalformedURLException e) {
            Log.e(FILE, "Request url exception !", e);
        } catch (IOException e) {
            Log.e(FILE, "Read response fail !", e);
        } finally {
            // Both cleanups run whether or not reading succeeded, and the reader is closed even if
            // disconnect was called first.
            if (connection != null) {
                connection.disconnect();
            }
            if (source != null) {
                try {
                    source.close();
                } catch (IOException e) {
                    Log.w(FILE, "Close IO pipe fail !");
                }
            }
        }
        Log.d(FILE, "Version: " + result);
        return result;
    }

    private String getCurrentVersion(String jsonResult) {
    	String version = null;
        JSONTokener jsonParser = new JSONTokener(jsonResult);
        try {
        	// A top-level value that is not a JSON object causes a ClassCastException here. A
        	// missing key causes a JSONException. Either one is caught below and yields null.
        	JSONObject personobject = (JSONObject) jsonParser.nextValue();
        	version = personobject.getString(VERSION);
		} catch (Exception e) {
			Log.e(FILE, e.getMessage(), e);
		}
        return version;
    }
    
    @SuppressWarnings("deprecation")
	public boolean updateClientData(String version) {
    	// MODE_MULTI_PROCESS makes other processes reread this file, so isNew sees writes made in
    	// another process.
    	SharedPreferences sp = mContext.getSharedPreferences(FILE, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		// Null clears the new flag. Otherwise the version is written, and the new flag set, only when
		// it differs from the stored one.
		if (version == null) {
			editor.putBoolean(NEW_FLAG, false);
		} else {
			String orgVersion = sp.getString(VERSION, null);
	        // Example: if "3" is stored and the server sends "4", then "4" is written and the flag
	        // is set; sending "3" again leaves both untouched. updateNotify never passes null
	        // here, because it checks first.
	        if (version != null && !version.equals(orgVersion)) {
	        	editor.putString(VERSION, version);
	        	editor.putBoolean(NEW_FLAG, true);
	        }
		}
		// commit writes synchronously and returns whether the write succeeded, even when nothing
		// was changed.
		return editor.commit();
    }

    @SuppressWarnings("deprecation")
    public boolean isNew() {
    	SharedPreferences sp = mContext.getSharedPreferences(FILE, Context.MODE_MULTI_PROCESS);
    	// Defaults to true, so before any version has been stored or cleared, the notice counts as
    	// new.
    	return sp.getBoolean(NEW_FLAG, true);
    }
}
