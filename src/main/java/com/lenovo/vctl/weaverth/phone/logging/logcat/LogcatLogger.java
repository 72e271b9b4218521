/*
 * Captures one logcat buffer into rotating numbered files on external storage by repeatedly
 * dumping the whole buffer and keeping only lines newer than those already saved. init sets the
 * file name, picks the next index after existing files and fixes the year used to parse
 * timestamps. start then runs the loop on its own thread, and stop interrupts and joins it. Each
 * pass writes new lines and adapts the pause before the next dump. Once the current file exceeds
 * limitedkb KB it rotates to a new one, and each finished file and the final end are reported to
 * the status listener.
 */
package com.lenovo.vctl.weaverth.phone.logging.logcat;

import android.os.Environment;
import android.util.Log;

import com.lenovo.vctl.weaverth.phone.util.CommonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogcatLogger implements LogRunner{
	
	private final String TAG = getClass().getSimpleName() ;
	/**
	 * Upper bound for sleep, which counts 5-second units; sleep starts at 36/6 = 6, that is 30 s.
	 */
	private static final int MAXSLEEP = 36 ;
	private int limitedkb ;
	private String buffername ;
	private String logfilename ;
	private String thisyear ; 
	private String loggername ;
	private String workdir ;
	private Thread mainthread ;
	private OnLogStatusListener statusListener ;
	/**
	 * Dedup state carried across dumps. lastTimestamp is the newest timestamp written,
	 * lastestItemCount is how many lines with it were written, and previousTimestamp is the newest
	 * timestamp before that.
	 */
	private int lastestItemCount=0 ;
	private long lastTimestamp ;
	private long previousTimestamp ;
	private long startlogging = -1 ;
	private long endlogging = -1 ;
	private int sleep = MAXSLEEP/6 ;
	/**
	 * Bytes written to the open file; -1 means no file is open and the next pass creates one.
	 */
	private int consumed = -1 ;
	private int nextidx = 0 ;
	/**
	 * Feedback from the last dump: -1 shortens the pause, 1 lengthens it, 0 keeps it.
	 */
	private int sleeptimeok = 0 ;
	
	private File getCurrentLogFile(int idx){
		File sdcardDir=Environment.getExternalStorageDirectory();
		return new File(sdcardDir.getAbsolutePath()+"/"+workdir+"/"+logfilename + "."+idx);
	}

	@Override
	public void run() {
		if(statusListener != null){
			statusListener.onLogStart(loggername);
		}
		// Counters reset on each run, but nextidx is kept, so a restart continues in a new file.
		consumed = -1 ;
		startlogging = -1 ;
		endlogging = -1 ;
		sleeptimeok = 0 ;
		lastestItemCount=0 ;
		lastTimestamp = 0 ;
		previousTimestamp = 0 ;
		String cmd = "logcat -d -b "+ buffername+ " -v threadtime " ;
		Log.d(TAG,"trying to execute:["+cmd+"]");
		Process p = null ;
		OutputStream out = null ; 
		while(!Thread.currentThread().isInterrupted()){
			// With -d, logcat prints the buffer and exits, so each pass reads a full snapshot; a
			// null process skips straight to the sleep.
			p = CommonUtil.execCmd(cmd.split(" "));
			if(p != null){
				try{
					if(consumed == -1){
						File currentfile = getCurrentLogFile(nextidx) ;
						out = new FileOutputStream(currentfile);
						Log.d(TAG, "dumping log to file:" + currentfile.getAbsolutePath());
						consumed = 0 ;
						// After this step the open file is index nextidx-1, which the EOF reports
						// rely on.
						nextidx ++ ;
					}
					BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
					int thistime = processIncomingLog(in,out,null);
					if(sleeptimeok == -1){
						// Example: 6 → 3 → 1, and never below 1.
						sleep = sleep/2 ;
						if(sleep == 0){
							sleep = 1 ;
						}
					}else if(sleeptimeok == 1){
						// Moves halfway to MAXSLEEP with integer division: 6 → 21 → 28 → 32 → 34 →
						// 35, where it stops, so the pause ranges from 5 to 175 s.
						sleep += (MAXSLEEP-sleep)/2 ;
						
					}
					consumed += thistime ;
					out.flush() ;
					// Rotation is checked only after a whole dump is written, so a file can exceed
					// the limit by up to one dump.
					if(consumed > limitedkb*1024){
						out.close(); out = null ;
						if(statusListener != null){
							statusListener.onLogFileEOF(getCurrentLogFile(nextidx-1).getAbsolutePath(), startlogging, endlogging == -1 ? System.currentTimeMillis():endlogging);
						}
						startlogging = -1 ;
						endlogging = -1 ;
						consumed = -1 ;
					}
					
				}catch(Exception e){
					e.printStackTrace();
					break ;
				}finally{
					try {
						p.destroy();
						// waitFor lets the destroyed process finish. An interrupt here is
						// re-raised, so the while condition ends the loop.
						p.waitFor();
					} catch (InterruptedException e) {
						e.printStackTrace();
						Thread.currentThread().interrupt();
					}
				}
			}
			
			try {
				Log.d(TAG, loggername + " sleeping " + sleep*5 +" secs");
				CommonUtil.sleepOnAbsoluteTimeStamp(sleep*5);
				sleeptimeok = 0 ;
			}catch(Exception e){
				e.printStackTrace();
				break ;
			}
		}
		Log.d(TAG, loggername + " start1:"+startlogging);
		if(out != null){
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			out = null ;
		}
		if(statusListener != null){
			// The partly filled file is reported only if at least one line was written to it.
			if(startlogging != -1){
				statusListener.onLogFileEOF(getCurrentLogFile(nextidx-1).getAbsolutePath(), startlogging, endlogging== -1 ? System.currentTimeMillis():endlogging);
			}
			statusListener.onLogTerminated(loggername,getCurrentLogFile(nextidx-1).getAbsolutePath());
		}
	}
	
	private int processIncomingLog(BufferedReader in, OutputStream out, String format) throws Exception{
		String logline = null; 
		if(format == null){
			format = "yyyyMM-ddHH:mm:ss.SSS" ;
		}
		String[]items ;
		Date date;
		boolean foundpre = false ;
		boolean hasnewTimeStamp = false ;
		int written = 0 ;
		int ltc = 0 ;
		int total =0 ;
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		while((logline=in.readLine())!=null){
			if(logline.trim().equals("")){
				continue; // empty lines
			}
			// total counts bytes of every non-blank line, while written counts only what is saved,
			// so their ratio shows how much of the dump was new.
			total += logline.getBytes().length ;
			logline+="\n" ;
			items=logline.split(" ");
			try {
				// The year fixed in init is prefixed to the month-day and time fields of a
				// threadtime line so the pattern can parse them. Lines that fail to parse are
				// skipped but still count toward total.
				String s = thisyear+items[0]+items[1];
				date = sdf.parse(s);
			}catch(Exception e){
				continue ;
			}
			long t = date.getTime();
			endlogging = t ;
			// Until the first strictly newer timestamp appears, lines are matched against the tail
			// saved from earlier dumps.
			if(hasnewTimeStamp == false){
				if(t < previousTimestamp){
					continue ; // totally ignore
				}else if( t == previousTimestamp){
					foundpre = true ;
					continue ;
				}else if( t == lastTimestamp){
					// Seeing previousTimestamp means the first lastestItemCount lines at
					// lastTimestamp are repeats. Example: two lines at T were saved before; in the
					// new dump only the third line at T is written, and the count becomes 3.
					if(foundpre){
						ltc++;
						if(ltc > lastestItemCount){
							lastestItemCount++;
							byte[] bb = logline.getBytes("UTF8");
							out.write(bb);
							written += bb.length ;
							if(startlogging == -1 ){
								startlogging = t ;
							}
						}
						continue ;
					}else{
						lastestItemCount++;
						byte[] bb = logline.getBytes("UTF8");
						out.write(bb);
						written += bb.length ;
						if(startlogging == -1 ){
							startlogging = t ;
						}
						continue ;
					}
				}
			}
			hasnewTimeStamp=true;
			// From here on every line is written. A newer time shifts lastTimestamp into
			// previousTimestamp and restarts the count at 1.
			if(t > lastTimestamp){
				previousTimestamp = lastTimestamp ;
				lastTimestamp = t  ;						
				lastestItemCount = 1 ;
			}else{
				lastestItemCount++;
			}
			byte[] bb = logline.getBytes("UTF8");
			out.write(bb);
			written += bb.length ;
			if(startlogging == -1 ){
				startlogging = t ;
			}
		}
		if(foundpre){
			// Example: 600 new bytes out of 1000 give 0.6, above 0.5, so the pause is halved; a
			// ratio below 0.25 makes it grow.
			float fillinratio = 1.0f*written/total ;
			if(fillinratio > 0.5){
				sleeptimeok = -1 ;
			}else if( fillinratio < 0.25){
				sleeptimeok = 1 ;
			}
		}else if(hasnewTimeStamp){
			sleeptimeok = -1 ;
		}else{
			sleeptimeok = 1 ;
		}
		
		return written ;
	}

	@Override
	public void init(String buffername, int kb, String logfile,
			String workdir, String loggername) {
		
		this.buffername = buffername ;
		this.limitedkb = kb ;	
		this.workdir = workdir ;
		this.loggername = loggername ;
		// Example: logfile x with buffer main gives x.main.log, so files are named x.main.log.N.
		this.logfilename = logfile+"."+this.buffername+".log";
		// if file with number postfix exists, continue 
		findMaxIndex(logfilename,workdir);
		// Starts after the highest existing index: with .3 and .7 present the next file is .8; a
		// fresh instance with none starts at .1.
		nextidx ++ ;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		thisyear = sdf.format(new Date());
	}
	
	private void findMaxIndex(String filepattern,String workdir){
		File sdcardDir=Environment.getExternalStorageDirectory();
		File currentDir= new File(sdcardDir.getAbsolutePath()+"/"+workdir);
		if(!currentDir.exists() ){
			currentDir.mkdir() ;
			nextidx = 0 ;
			return ;
		}
		File[] files = currentDir.listFiles() ;
		String fn = null ;
		int currentidx ;
		String idxstr ;
		for(int i=0;i<files.length;i++){
			File f=files[i];
			fn = f.getName() ;
			if(fn.startsWith(filepattern) && ! fn.equals(filepattern)){
				idxstr = fn.replace(filepattern+".", "");
				// A name with the prefix whose remainder is not an integer makes parseInt throw
				// out of init.
				currentidx = Integer.parseInt(idxstr);
				if(currentidx > nextidx){
					nextidx = currentidx ;
				}
			}
		}
	}

	@Override
	public void addLogStatusListener(OnLogStatusListener listener) {
		this.statusListener = listener ;
	}

	@Override
	public void start() {
		// A new thread is made only when none is running.
		if(mainthread == null || ! mainthread .isAlive() ||  mainthread .isInterrupted() ){
			mainthread = new Thread(this,"LogCatThread-"+loggername) ;
			mainthread.start();
		}
	}

	@Override
	public void stop() {
		if(mainthread != null && mainthread.isAlive()){
			mainthread.interrupt();
			try {
				mainthread.join();
			} catch (InterruptedException e) {
				mainthread= null ;
				return ;
			}
			mainthread = null  ;
		}else{
			mainthread = null ;
		}
	}

}
