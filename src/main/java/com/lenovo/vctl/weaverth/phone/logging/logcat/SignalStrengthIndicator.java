/*
 * Writes network signal details to the Android log. init, which runs once until deinit, registers
 * a connectivity receiver that records the current network type in nwtype. It also adds a
 * phone-state listener that logs cellular signal values and a one-second task on a shared timer
 * that logs Wi-Fi RSSI when it changes. deinit removes all three. The listener and the timer task
 * act only on certain nwtype values, so they log nothing until a connectivity broadcast sets it.
 */
package com.lenovo.vctl.weaverth.phone.logging.logcat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lenovo.vctl.weaverth.base.util.Util;
import com.lenovo.vctl.weaverth.phone.util.CommonUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SignalStrengthIndicator {
	private Context mContext ;
	/**
	 * Static and created as a daemon, so every instance schedules on this one timer thread.
	 */
	private static final Timer wifiTimer = new Timer(true); 
	private int nwtype = -1 ;
	private WifiManager wifiManager = null ;
	private GSMSignalStrengthReceiver gsm = null ; 
	private WifiSsPrint wifi = null ;
	private boolean isInit = false ;
	private ConnectivityReceiver connect = null ;
	/**
	 * Reset to -10000 when the connection is lost, so the next differing reading gets logged.
	 */
	int wifirssi = -10000;
	
	public synchronized void init(Context ctx){
		// Repeat calls do nothing until deinit clears isInit.
		if(! isInit ){
			mContext = ctx ;
			wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
			if(gsm == null){
				gsm = new GSMSignalStrengthReceiver();
				TelephonyManager tel = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
				tel.listen(gsm,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
			}
			if(connect == null){
				connect = new ConnectivityReceiver() ;
				mContext.registerReceiver(connect, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			}
			if(wifi == null){
				wifi = new WifiSsPrint() ;
				// First run is immediate, then every 1000 ms.
				wifiTimer.scheduleAtFixedRate(wifi, 0, 1000);
			}
			isInit = true ;
		}
	}
	
	/**
	 * Called without init, every member is null and only isInit is cleared.
	 */
	public synchronized void deinit(){
		if(connect != null){
			mContext.unregisterReceiver(connect);
			connect = null ;
		}
		if(wifi != null){
			// TimerTask.cancel stops only this task; the shared timer keeps running.
			wifi.cancel();
			wifi = null ;
		}
		if(gsm != null){
			TelephonyManager tel = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
			tel.listen(gsm,PhoneStateListener.LISTEN_NONE);
			gsm = null ;
		}
		isInit = false ;
	}
	
	private class WifiSsPrint extends TimerTask{

		@Override
		public void run() {
			// Logs only for network type 2 and only when the RSSI has changed;
			// calculateSignalLevel maps it to a level from 0 to 4.
			if(nwtype == 2){
				WifiInfo info = wifiManager.getConnectionInfo();
				if((info.getBSSID() != null) && (info.getRssi() != wifirssi)){
					wifirssi = info.getRssi();
					int strength = WifiManager.calculateSignalLevel(wifirssi, 5);
					int speed=info.getLinkSpeed() ;
					String units = WifiInfo.LINK_SPEED_UNITS;
					info.getSSID() ;
					Log.d("SignalStrengthIndicator", "WiFi Strength, Speed:"+speed+" "+units+" ,Rssi:"+wifirssi+" ,SS:"+strength);
				}
			}
		}
	}
	
	private class ConnectivityReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent){
			// Every connectivity broadcast refreshes nwtype, which the Wi-Fi task and the signal
			// listener read.
			nwtype = CommonUtil.checkNetworkType4Engine(context);
			if(nwtype == -1){
				// connection lost 
				Log.d("SignalStrengthIndicator","connection lost");
				wifirssi = -10000 ; 
			}else if( nwtype == 2){
				WifiInfo info = wifiManager.getConnectionInfo();
				Log.d("SignalStrengthIndicator", "new wifi:"+info.getSSID());
				Log.d("SignalStrengthIndicator", Util.getIpAddr(context));
			}else{
				Log.d("SignalStrengthIndicator", "new connection type:"+nwtype);
				Log.d("SignalStrengthIndicator", Util.getIpAddr(context));
			}
		}
		
	}
	
	 private class GSMSignalStrengthReceiver extends PhoneStateListener{
		  @Override
		  public void onSignalStrengthsChanged(SignalStrength ss) {
			  // Types 4, 5 and 6 each log a different pair of SignalStrength getters; other types
			  // log nothing.
			  if(nwtype == 4 ){
				  Log.d("SignalStrengthIndicator","GSM SignalStrength, BER:"+ss.getGsmBitErrorRate()+",SS:"+ss.getGsmSignalStrength());
			  }else if(nwtype == 5){
				  Log.d("SignalStrengthIndicator","WCDMA SignalStrength, Ecio:"+ss.getCdmaEcio()+",SS:"+ss.getCdmaDbm());
			  }else if(nwtype == 6){
				  Log.d("SignalStrengthIndicator","EVDO SignalStrength, Ecio:"+ss.getEvdoEcio()+",SS:"+ss.getEvdoDbm());
			  }
			  super.onSignalStrengthsChanged(ss);
		  }
	 }

}
