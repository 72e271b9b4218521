/*
 * Two-level byte cache with files on external storage, optionally fronted by a MemByteCache. Each
 * method except checkExist hashes the URL with MD5 before use. Both levels use that hashed key,
 * and files sit at storage root/weaver/first character of key/key. Array reads try memory, then
 * disk, and promote non-empty disk hits into memory. Array stores write to memory and then to
 * disk, and a null input deletes from both. Disk is touched only when external storage is mounted
 * and Log.isSDCardReady() returns true.
 */
package com.lenovo.vctl.weaverth.phone.cache;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Environment;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.phone.helper.HttpExHandler;
import com.lenovo.vctl.weaverth.phone.helper.MD5;
import com.lenovo.vctl.weaverth.phone.util.CommonUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class SdBytesStore implements ByteCache{
	/**
	 * Directory name created directly under the external storage root.
	 */
	public static final String CACHEDIR = "weaver";
	private static final String UTF_8 = "UTF8";
	private ByteCache memcache;
	private Context mContext;
	private ContentResolver mResolver;
	/**
	 * With usemem false the memory cache stays null, and every path checks for that.
	 */
	public SdBytesStore(boolean usemem,Context context){
		if(usemem)
			memcache = new MemByteCache();
		mContext = context;
		mResolver = context.getContentResolver();
	}
	
	public InputStream getStreamFromCache(String url){
		InputStream stream=null;
		// The memory cache is also keyed by this hash, so both levels are looked up with the same
		// string.
		url = MD5.enCode(url, UTF_8);
		if(memcache!=null){
			stream = memcache.getStreamFromCache(url);
			// already held in memory: no stream is handed out
			if(stream!=null){
				return null;
			}
		}
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && Log.isSDCardReady()){
			File sdCardDir = Environment.getExternalStorageDirectory();
	        char[] c = url.toCharArray();
	        // The first character of the hash names a subdirectory, which spreads files across
	        // folders.
	        String sub1 = String.valueOf(c[0]);
			try {
				InputStream fin = new FileInputStream(sdCardDir.getAbsolutePath() + "/" + CACHEDIR + "/"
						+ sub1 + "/" + url);
				stream = fin;
				if(memcache!=null){
					// The wrapper copies each byte read from the file and puts the full contents
					// into memory once the reader reaches end of stream.
					CacheSavingInputStream csstream = new CacheSavingInputStream();
					csstream.fin = (FileInputStream) fin;
					csstream.sd = SdBytesStore.this;
					csstream.url = url;
					stream = csstream;
				}
			} catch (FileNotFoundException e) {
			}
		}
		// Null results from a memory hit, from unavailable storage, or from a missing file.
		return stream;
	}
	
	public byte[] getBytesFromCache(String url){
		Log.i("cachetrace","get image frome SD card getBytesFromCache 9");
		url = MD5.enCode(url, UTF_8);
		byte[] bb = null;
		if(memcache!=null){
			bb = memcache.getBytesFromCache(url);
			if (bb != null){
				Log.i("cachetrace","get image frome cash 3");
				return bb;
			}
		}
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && Log.isSDCardReady()){
			Log.i("cachetrace","get image frome SD card 11");
			FileInputStream fin = null;
			File sdCardDir = Environment.getExternalStorageDirectory();
	        char[] c = url.toCharArray();
	        String sub1 = String.valueOf(c[0]);
	        try{
		        fin = new FileInputStream(sdCardDir.getAbsolutePath() + "/" + CACHEDIR + "/"
						+ sub1 + "/" + url);
		        ByteArrayOutputStream baout = new ByteArrayOutputStream();
				CommonUtil.copyStream(fin, baout);
				bb = baout.toByteArray();
				// Only non-empty reads are promoted to memory, and the memory cache still refuses
				// anything over its size cap.
				if (memcache != null && bb != null && bb.length != 0) {
					memcache.storeBytes(url, bb, 0, bb.length);
				}
				Log.i("cachetrace","get image frome SD card 4");
				// The finally block still runs after this return, closing the file and handling
				// the empty case.
				return bb;
	        }catch(java.io.FileNotFoundException e){
	        	Log.i("cachetrace","get image frome SD card 5 file not find");
	        }catch(IOException e){
	        	Log.i("cachetrace","get image frome SD card 6 IOException");
	        }catch(Exception e){
	        	Log.i("cachetrace","get image frome SD card 10 Exception");
	        }finally{
	        	Log.i("cachetrace","get image frome SD card 8");
	        	if(fin!=null){
					try {
						fin.close();
					} catch (IOException e) {
					}
				}
	        	// A zero-length file is deleted so later lookups miss, yet the empty array is
	        	// still returned to this caller.
	        	if(bb!=null && bb.length == 0){
		        	File delFile = new File(sdCardDir.getAbsolutePath() + "/" + CACHEDIR + "/"
							+ sub1 + "/" + url);
		        	deleteFile(delFile);
	        	}
	        	Log.i("cachetrace","get image frome SD card 12");
	        }
	        Log.i("cachetrace","get image frome SD card 9");
	        // This point is reached only after a caught exception, so the result is forced to null
	        // even if bytes had been read.
	        bb = null;
		}else{
			Log.i("cachetrace","get image frome SD card 7");
		}
		return bb;
	}

    public void deleteFile(File file) {
        try{
            // A failed delete simply returns false; the catch only covers exceptions such as a
            // SecurityException.
            if (file != null && file.exists()) {
                file.delete();
            }
        }catch(Exception e){
            Log.e("SdBytesStore", "delete file: " + file.getName() + " failed~");
        }
    }
	
	/**
	 * Only the single-byte read is overridden; InputStream's default bulk read calls it byte by
	 * byte, so bulk reads are buffered too.
	 */
	private static final class CacheSavingInputStream extends InputStream{
		private SdBytesStore sd;
		private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		private FileInputStream fin;
		private String url;
		@Override
		public int read() throws IOException {
			int r = fin.read();
			if(r!=-1){
				buffer.write(r);
			}
			else{
				if(buffer!=null){
					// The buffer is nulled after the first end-of-stream, so repeated -1 reads
					// store nothing again; closing before the end stores nothing at all.
					sd.storeStreamBytes(url, buffer.toByteArray());
					buffer = null;
				}
			}
			return r;
		}
		@Override
		public void close() throws IOException {
			fin.close();
		}
	}
	
	public void storeBytes(String url,InputStream in,int size){
		if(in==null){
			// removeCache expects the hashed key, so the hash is applied here.
			removeCache(MD5.enCode(url, UTF_8));
		}
		else{
			byte[] input = null;
			if(size>0){
				input = new byte[size];
				int count = 0;
				int readCount = 0;
				while (count < size) {
					try{
						readCount = in.read(input, count, size - count);
					}catch(IOException e){
						HttpExHandler.uncaughtException(e, false);
						return;
					}
					if (readCount == -1) {
						break;
					}
					count += readCount;
					if (count == size) {
						break;
					}
				}
				if(count != size){
					return;
				}
			}else{
			    // Without a size, the stream is read in 512-byte chunks until it ends.
			    byte[] buf = new byte[512];
			    ByteArrayOutputStream baout = new ByteArrayOutputStream();
                int readCount = 0;
                try{
                    while( (readCount = in.read(buf)) != -1 ){
                        baout.write(buf ,0 , readCount);
                    }
                }catch(IOException e){
                    HttpExHandler.uncaughtException(e, false);
                    return;
                }
                input = baout.toByteArray();
			}
			// The raw URL is passed on because the array overload hashes it itself.
			storeBytes(url, input, 0, input.length);
		}
	}
	
	private void storeStreamBytes(String url, byte[] bb) {
		// The URL here is already hashed, because it was taken from getStreamFromCache.
		if(memcache!=null)
			memcache.storeBytes(url, bb, 0, bb.length);
	}
	
	private void removeCache(String url){
		if(memcache != null){
			// A null stream makes the memory cache drop the entry.
			memcache.storeBytes(url, (InputStream)null, 0);			
		}
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED) && Log.isSDCardReady()) {
			File sdCardDir = Environment.getExternalStorageDirectory();
	        char[] c = url.toCharArray();
	        String sub1 = String.valueOf(c[0]);
	        File cacheFile = new File(sdCardDir.getAbsolutePath() + "/" + CACHEDIR + "/" + sub1 + "/" + url);
	        // The delete result is ignored, so a missing file is a no-op.
	        cacheFile.delete();
		}
	}
	
	public void storeBytes(String url,byte[] bytes,int offset,int size){
		url = MD5.enCode(url, UTF_8);
		if(bytes==null){
			removeCache(url);
		}
		else{
			int le = bytes.length;
			// For example, a length of 10, offset 8 and size 4 leaves 2 bytes, so the call returns
			// without storing anything.
			if(le-offset<size){
				return;
			}
			// Copying the slice gives an exact-size array: offset 2 and size 3 of a 10-byte array
			// yield a 3-byte array.
			ByteBuffer bb = ByteBuffer.allocate(size);
			bb.put(bytes, offset, size);
			byte[] result = bb.array();
			if(memcache!=null)
				memcache.storeBytes(url, result, 0, size);
			if (Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED) && Log.isSDCardReady()) {	
				File sdCardDir = Environment.getExternalStorageDirectory();
		        char[] c = url.toCharArray();
		        String sub1 = String.valueOf(c[0]);
		        FileOutputStream fout = null;
		        // Write failures are swallowed, which can leave a partial or empty file;
		        // getBytesFromCache deletes empty ones.
		        try {
		        	StringBuilder sb = new StringBuilder(sdCardDir.getAbsolutePath() + "/" + CACHEDIR);
		        	File f = new File(sb.toString());
		        	// mkdir is called on each level and its result ignored, since the directory
		        	// may already exist.
		        	f.mkdir();
		        	f= new File(sb.append("/").append(sub1).toString());	
		        	f.mkdir();
			        // An existing file for this key is overwritten.
			        fout = new FileOutputStream(sb.append("/").append(url).toString());
			        ByteArrayInputStream bain = new ByteArrayInputStream(result);
			        CommonUtil.copyStream(bain, fout);
				} catch (IOException e) {
				}finally{
					if(fout!=null){
						try {
							fout.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}
	}
	
	public int checkExist(String url){
		int ec = 0;
		// The memory cache is consulted only when it exists.
		if(memcache!=null && memcache.checkExist(url)==1)
			return 1;
		else{
			// The key is not hashed here, so a file matches only when the argument already equals
			// the hashed name written by storeBytes.
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && Log.isSDCardReady()){	
				File sdCardDir = Environment.getExternalStorageDirectory();
		        char[] c = url.toCharArray();
		        String sub1 = String.valueOf(c[0]);
		        String name = sdCardDir.getAbsolutePath() + "/" + CACHEDIR + "/"+ sub1 + "/" + url;
		        File f = new File(name);
		        if(f.exists()){
		        	// A file found on disk returns DISK_STORED (2), while a miss or unmounted
		        	// storage falls through to 0.
		        	return ByteCache.DISK_STORED;
		        }
			}
			ec = 0;
		}
		return ec;
	}
}
