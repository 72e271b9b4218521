/*
 * Background service that drives logcat capture through the shared LogMgr instance and the
 * signal-strength logger, based on the intent action. A stop action halts both and cancels the
 * watchdog alarm. Start begins capture only when LogMgr is not running, while restart always stops
 * and re-initialises it. When the system trims memory at the highest level, a repeating alarm is
 * set to broadcast the watch action; lower levels cancel it.
 */
package com.lenovo.vctl.weaverth.phone.logging.logcat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class LogCatLogServ extends Service{

	private LogMgr loggerMgr = LogMgr.getInstance();
	private SignalStrengthIndicator signalIndicator = new SignalStrengthIndicator();
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = null ;
		String accountfilter = null ;
		int ret = Service.START_NOT_STICKY ;
		// A null intent is treated as a start request with no account filter.
		if(intent == null){
			Log.d(getClass().getSimpleName(),"onStartCommand: null intent.");
			action = "com.lenovo.vctl.videotalk.phone.logcat.start";
		}else{
			Log.d(getClass().getSimpleName(),"onStartCommand:"+intent.getAction());
			action = intent.getAction();
			accountfilter = intent.getStringExtra("com.lenovo.vctl.videotalk.phone.logcat.restart.account");
		}
		if("com.lenovo.vctl.videotalk.phone.logcat.stop".equals(action)){
			loggerMgr.stopLogging();
			signalIndicator.deinit();
			cancelWatchDog();
		}else{
			// A missing filter falls back to a fixed prefix, which is then passed to LogMgr.init.
			if(accountfilter == null){
				accountfilter = "nologin" ;
			}
			Log.d(getClass().getSimpleName(),"prefix:"+accountfilter);
			if("com.lenovo.vctl.videotalk.phone.logcat.start".equals(action)){
				if(!loggerMgr.isRunning()){
					// Captures the main and events buffers; 4*1024 = 4096 is passed as LogMgr's
					// size argument.
					loggerMgr.init(4*1024, accountfilter,new String[]{LogRunner.MAIN,LogRunner.EVENTS});
					loggerMgr.startLogging();
					signalIndicator.init(getApplicationContext());
					cancelWatchDog();
				}
			}
			if("com.lenovo.vctl.videotalk.phone.logcat.restart".equals(action)){	
				loggerMgr.stopLogging();
				loggerMgr.init(4*1024,accountfilter, new String[]{LogRunner.MAIN,LogRunner.EVENTS});
				loggerMgr.startLogging();
				signalIndicator.init(getApplicationContext());
			}	
			// Every action other than stop, even one not matched above, asks the system to
			// recreate the service after it is killed.
			ret=START_STICKY ;
		}
		return ret ;		
	}
	
	private void startWatchDog(){
		Log.d(getClass().getSimpleName(),"startWatchDog");
		AlarmManager am = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		// Cancelling first replaces any earlier schedule. The first alarm fires 30 minutes
		// (1,800,000 ms) from now and then repeats every 30 minutes.
		am.cancel(getWatchDogToken());
		am.setRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+30*60*1000L ,30*60*1000L, getWatchDogToken());
	}
	
	private void cancelWatchDog(){
		Log.d(getClass().getSimpleName(),"cancelWatchDog");
		AlarmManager am = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		am.cancel(getWatchDogToken());
	}
	
	private PendingIntent getWatchDogToken(){
		// The same action and request code 0 are used each time, so cancel matches the
		// PendingIntent that was scheduled.
		Intent in = new Intent("com.lenovo.vctl.videotalk.phone.logcat.watch");
		return PendingIntent.getBroadcast(getApplicationContext(), 0, in, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	public void onTrimMemory(int level) {
		Log.d(getClass().getSimpleName(),"onTrimMemory:"+level);
		if(level >= TRIM_MEMORY_COMPLETE){
			startWatchDog();
		}else{
			cancelWatchDog();
		}
		super.onTrimMemory(level);
	}
}
