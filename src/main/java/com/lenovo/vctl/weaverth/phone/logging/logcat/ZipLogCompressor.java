/*
 * Runs a background thread that takes finished log files from a bounded queue and zips each one
 * next to its source, naming the archive after the time span the log covers. Callers call init
 * first to create the queue, then start to launch the thread, then submitFile to hand over
 * entries, and finally stop. The listener, when set, hears about startup, each compression's begin
 * and end, and termination. The isRunning flag is shared between the caller's thread and the
 * worker: clearing it lets the worker drain what is queued and then exit.
 */
package com.lenovo.vctl.weaverth.phone.logging.logcat;

import android.util.Log;

import com.lenovo.vctl.weaverth.phone.util.CommonUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipLogCompressor implements LogCompressor{
	
	private Thread mainthread = null;
	private OnLogCompressionListener compressionListener;
	private BlockingQueue<LogFileEntry> workqueue;
	private String comprnName = null;
	private boolean isRunning = false;
	private String lastfilename;
	
	@Override
	public void run() {
		if(compressionListener != null)
			compressionListener.onComprsnStartup(comprnName);
		
		String pattern = "yyyy_MM_dd__HH_mm_ss";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		// The loop keeps running after isRunning is cleared until the queue is empty, so entries
		// already queued at stop time are still compressed.
		while(!workqueue.isEmpty() || isRunning){
			try {
				// The 10-second timeout returns null when nothing arrives, so the loop condition
				// is rechecked even when the thread is never interrupted.
				LogFileEntry entry = workqueue.poll(10, TimeUnit.SECONDS);
				if(entry == null) continue;
				
				String[] meta = parse(entry.filepath);
				// parse returns null when the source file no longer exists; that entry is skipped
				// without any listener callback.
				if(meta == null){
					continue;
				}
				
				// For source "/logs/app.log" this gives an archive
				// "/logs/<start>_TO_<end>.app.log.zip" holding one entry "<start>_TO_<end>.txt",
				// with both times in the yyyy_MM_dd__HH_mm_ss pattern.
				String entryname = sdf.format(new Date(entry.start))+"_TO_"+sdf.format(new Date(entry.completed));
				String dest = meta[1] +"/"+ entryname+"."+meta[0]+".zip";
				
				if(compressionListener != null)
					compressionListener.onComprsnBegin(entry.filepath, dest);
				
				lastfilename = entry.filepath;
				zipCompress(entry.filepath,entryname+".txt",dest);
				
				if(compressionListener != null)
					compressionListener.onComprsnCompleted(entry.filepath,dest);
				
			} catch (InterruptedException e) {
				// An interrupt from stop only wakes a blocked poll; the loop then exits if the
				// queue is empty, or otherwise keeps draining.
				continue;
			} 
		}
		
		if(compressionListener != null)
			compressionListener.onComprsnTerminated(comprnName,lastfilename);
	}

	@Override
	public void init(String name) {
		// Capacity 50; once full, submitFile's offer returns false and the entry is dropped
		// without waiting.
		workqueue = new ArrayBlockingQueue<LogFileEntry>(50);
		comprnName = name;
	}

	@Override
	public void addLogCompressionListener(
			OnLogCompressionListener compressionListener) {
		this.compressionListener = compressionListener;
	}

	@Override
	public void start() {
		// A new thread is created only when none is alive, so calling start twice while running
		// does nothing.
		if(mainthread == null || !mainthread.isAlive() || mainthread.isInterrupted()){
			isRunning = true;
			mainthread = new Thread(this,"ZipLogCompressor-"+comprnName);
			mainthread.start();
		}
	}

	@Override
	public void stop() {
		if(mainthread != null && mainthread.isAlive()){
			// The flag is cleared before the interrupt so that the woken worker sees the stop
			// request when it rechecks the loop.
			isRunning = false;
			mainthread.interrupt();
			try {
				// Blocks the caller until the worker has drained the queue and reported
				// termination.
				mainthread.join();
				mainthread = null;
			} catch (InterruptedException e) {
				mainthread = null;
			}
		}else{
			mainthread = null;
		}
	}
	
	/**
	 * Returns {file name, parent directory} for an existing file, or null when it does not exist.
	 */
	private String[] parse(String srcFile){
		String[] ss = null;
		
		File f = new File(srcFile);
		if(!f.exists()) return null;
		
		Log.d(getClass().getSimpleName(), "parsing file:"+f+", length:"+f.length());
		
		ss = new String[2];
		ss[0] = f.getName();
		ss[1] = f.getParent();
		
		return ss;
	}
	
	/**
	 * Writes srcFiles as one entry named entryName into a new zip at desFile, replacing any
	 * existing file, and returns false if any IOException occurs.
	 */
	public boolean zipCompress(String srcFiles,String entryName,String desFile) {
	    
		boolean isSuccessful = true;
		try {
		  ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(desFile));
		  ZipEntry entry = new ZipEntry(entryName);
		  zos.putNextEntry(entry);
		  
		  BufferedInputStream bis = 
				    new BufferedInputStream(new FileInputStream(srcFiles));
		  
		  CommonUtil.copyStream(bis,zos);
		  
		  bis.close();
		  zos.closeEntry();
		
		  zos.flush();
	      zos.close();
		  
		} catch (IOException e) {
		  isSuccessful = false;
		  e.printStackTrace();
		}
		return isSuccessful;
	}

	@Override
	public void submitFile(LogFileEntry entry) {
		// Entries submitted before start or after stop are ignored.
		if(isRunning) workqueue.offer(entry);
	}

}
