/*
 * Loads images asynchronously for Android screens, keeping one loader per Context with its own map
 * of decoded bitmaps keyed by URL plus effect. A request that misses that map becomes a task that
 * is either queued in one static priority queue served by four worker threads started by init(),
 * or run at once on its own thread, which pauses the workers until it ends. A thread first tries
 * the interpretor's byte cache, then fetches through the interpretor, decodes through the shared
 * recycler with the effect passed along, stores the bitmap and bytes, and posts a message to a
 * Handler on the main looper that passes the result to the caller's callback. Tasks for the same
 * URL share one outcome: the task that fetches marks the others, so they are answered from the
 * cache instead of fetching again. init() must run before any load, and a loader must be
 * constructed for a Context before loads for it do anything.
 */
package com.lenovo.vctl.weaverth.phone.helper.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.phone.cache.ByteCache;
import com.lenovo.vctl.weaverth.phone.helper.HttpExHandler;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.PriorityBlockingQueue;

import junit.framework.Assert;

public class InnerImageLoader {

	/**
	 * Number of queue workers init() starts; healthcheck() needs this many live threads, and
	 * workers pause while the thread list holds more than this, that is, while a primary fetch
	 * runs.
	 */
	private static final int CORETHREAD = 4;
	/**
	 * Minutes a failed task waits before it may run again: 1 * 60 * 1000 gives a 60000 ms delay.
	 */
	private static final int BANTIME = 1;
	/**
	 * Starting retry count for each task; the shown code only decrements it, and compareTo reads
	 * it when ordering.
	 */
	private static final int MAXTRY = 5;
	/**
	 * What codes for the per-task Handler: a decoded bitmap is in the tracker, raw bytes are in
	 * msg.obj, or the bitmap for the fallback cached URL is ready.
	 */
	private static final int AsyncImageLoader_MESSAGE = 0x1001;
	private static final int AsyncImageLoader_DATA = 0x1002;
	private static final int AsyncImageLoader_CACHE = 0x1003;

	/**
	 * One queue shared by every loader and thread, ordered by ImageUrlStruct.compareTo; 1024 is
	 * only the starting capacity, as PriorityBlockingQueue grows without bound.
	 */
	private static final PriorityBlockingQueue<ImageUrlStruct> loadingqueue = new PriorityBlockingQueue<ImageUrlStruct>(1024);
	/**
	 * Registry of live loaders; a Context missing here makes every lookup path return null and
	 * lets workers drop its background tasks.
	 */
	private static final HashMap<Context, InnerImageLoader> allLoader = new HashMap<Context, InnerImageLoader>();
	/**
	 * Every started worker and primary-fetch thread; close() interrupts them, and the workers
	 * compare its size with CORETHREAD.
	 */
	private static final ArrayList<Thread> tpe = new ArrayList<Thread>();
	/**
	 * Worker runnables whose current task field is scanned to find or mark tasks already being
	 * fetched.
	 */
	private static final ArrayList<UrlGet> runtargets = new ArrayList<UrlGet>();
	/**
	 * False after close(), which makes healthcheck() pass whatever the threads, until init() sets
	 * it again.
	 */
	private static boolean isAlive = true;
	/**
	 * Shared decoder that also takes back bitmap references, keyed by the loader Context's
	 * toString().
	 */
	private static final BitmapRecycler recycler = new BitmapRecycler();

	private static String TAG = InnerImageLoader.class.getSimpleName();

	/**
	 * Default images registered by setupDefaultImageRef; a tracker refuses them and recycleBitmap
	 * never releases them.
	 */
	private static final ArrayList<Bitmap> reserved = new ArrayList<Bitmap>();

	/**
	 * Guard used by the tracker's put: throws for a bitmap found in the reserved list, so a
	 * default image never becomes a tracker entry that removal or release paths hand to the
	 * recycler. Null passes.
	 */
	private static void throwsReservedImages(Bitmap b) {
		if (b==null) return;
        if (reserved.indexOf(b)!=-1) {
        	throw new RuntimeException("add default image!!!");
        }
	}
	
	/**
	 * Registers three default images from resources; each id must name a bitmap drawable or the
	 * cast throws. Calling it again appends them again, since the list is never cleared here.
	 */
	public static void setupDefaultImageRef(Context ctx, int unreg, int male, int female){
		BitmapDrawable dunreg = (BitmapDrawable)ctx.getResources().getDrawable(unreg);
		BitmapDrawable dmale = (BitmapDrawable)ctx.getResources().getDrawable(male);
		BitmapDrawable dfemale = (BitmapDrawable)ctx.getResources().getDrawable(female);
		Log.d(TAG, "unreg:"+dunreg.getBitmap());
		Log.d(TAG, "male:"+dmale.getBitmap());
		Log.d(TAG, "female:"+dfemale.getBitmap());
		
		reserved.add(dunreg.getBitmap());
		reserved.add(dmale.getBitmap());
		reserved.add(dfemale.getBitmap());
	}
	
	/**
	 * Returns a drawable only when the bitmap is already in this Context's tracker; on a miss it
	 * queues a fetch, returns null, and the image arrives later through callback. An unregistered
	 * Context yields null and queues nothing.
	 */
	public static Drawable loadDrawable(Context ctx, POSTEFFECT effect, String imageUrl,
			ImageCallback callback, String cachedUrl, URLProgress progress,
			ProtocolIntepretor getter) {
		InnerImageLoader loader = allLoader.get(ctx);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inInputShareable = true; 
		BitmapDrawable drawable;
		if (loader == null) {
			android.util.Log.d("loaderdbg", "loader is null -----");
			drawable = null;
		} else {
			Bitmap b = loader.loadBitmap(effect, imageUrl, callback, opts, cachedUrl, progress, getter);
			drawable = (b==null)?null:new BitmapDrawable(ctx.getResources(), b);
		}
		return drawable;
	}

    /**
     * Same as the loadDrawable above, but a miss starts a dedicated fetch thread at once instead
     * of queueing.
     */
    public static Drawable loadDrawableS(Context ctx, POSTEFFECT effect, String imageUrl,
            ImageCallback callback, String cachedUrl, URLProgress progress,
            ProtocolIntepretor getter) {
        InnerImageLoader loader = allLoader.get(ctx);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inInputShareable = true; 
        BitmapDrawable drawable;
        if (loader == null) {
            android.util.Log.d("loaderdbg", "loader is null -----");
            drawable = null;
        } else {
            Bitmap b = loader.loadBitmapS(effect, imageUrl, callback, opts, cachedUrl, progress, getter);
            drawable = (b==null)?null:new BitmapDrawable(ctx.getResources(), b);
        }
        return drawable;
    }
    
	/**
	 * Variant without a return value: a tracker hit calls callback.imageLoaded right away on the
	 * calling thread with null data; a miss is queued and reported later through the main-looper
	 * Handler.
	 */
	public static void loadDrawable(Context ctx, POSTEFFECT effect, String imageUrl,
			ImageCallback callback, String cachedUrl, ProtocolIntepretor getter) {
		InnerImageLoader loader = allLoader.get(ctx);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inInputShareable = true; 
		if (loader == null) {
			android.util.Log.d("loaderdbg", "loader is null -----");
		} else {
			Bitmap bm = loader.loadBitmap(effect, imageUrl, callback, opts, cachedUrl, null, getter);
			if (bm != null && callback != null) {
				Drawable drawable = new BitmapDrawable(ctx.getResources(), bm);
				callback.imageLoaded(drawable, imageUrl, null);
			}
		}
	}
	
	/**
	 * Contract: imageLoaded returning TASKABORT makes the handler drop the bitmap from tracker and
	 * cache; imageFailed returning TASKABORT removes queued tasks for the URL, while any other
	 * answer reschedules the task after BANTIME.
	 */
	public static interface ImageCallback {
		public static final int TASKCONTINUES = 0;
		public static final int TASKABORT = 1;
		/**
		 * Values stored in a task's callbackhandling; IMGNOTMATCH marks a URL whose fetch returned
		 * a negative code.
		 */
		public static final int IMGLOADED = 0;
		public static final int IMGCORRUPTED = 1;
		public static final int IMGNOTMATCH = 2;

		public int imageLoaded(Drawable imageDrawable, String imageUrl, byte[] data);
		public int imageFailed(String imageUrl);
	};

	/**
	 * Decoded bitmaps of this loader, keyed by effect URL strings and, for decodeResource, by
	 * boxed resource ids; put refuses reserved defaults.
	 */
	private Hashtable<Object, Bitmap> tracker = new Hashtable<Object, Bitmap>(){
		@Override
        public synchronized Bitmap put(Object key, Bitmap value) {
			throwsReservedImages(value);
			return super.put(key, value);
		}
	};

	private Context ctx;
	
	/**
	 * Registers this loader for ctx, replacing any earlier loader for an equal Context; loads for
	 * ctx return null until this runs.
	 */
	public InnerImageLoader(Context ctx) {
		this.ctx = ctx;
		allLoader.put(ctx, this);
	}

	/**
	 * leave the loader valuing, please manual to call markLoaderInvalid
	 */
	public void markLoaderInvalid() {
		markLoaderInvalid(ctx);
	}
	
	/**
	 * Unregisters without clearing the tracker or queue; afterwards lookups return null and
	 * workers drop this loader's queued background tasks.
	 */
	public static void markLoaderInvalid(Context ctx) {
		allLoader.remove(ctx);
	}
	
	/**
	 * Returns only an in-memory hit and never touches the byte cache. The key is the URL with
	 * ?effect appended unless the effect is null or ORIGINAL; for example "a.png" with an effect
	 * whose toString() is GRAY looks up "a.png?GRAY". A recycled bitmap counts as a miss.
	 */
	public Bitmap getCachedBitmap(String imageUrl, POSTEFFECT effect) {
		if (allLoader.get(ctx) == null) {
			return null;
		}
		String loadingUrl = imageUrl;
		if (effect != null && POSTEFFECT.ORIGINAL != effect) {
			loadingUrl = imageUrl + "?" + effect.toString();
		}
		Bitmap cached = tracker.get(loadingUrl);
		cached = (cached==null||cached.isRecycled())?null:cached;
		return cached;
	}
	
	/**
	 * Static lookup; null when ctx has no loader.
	 */
	public static Bitmap getCachedDrawable(Context ctx, String url, POSTEFFECT effect) {
		return allLoader.get(ctx)==null?null:allLoader.get(ctx).getCachedBitmap(url, effect);
	}
	
	public Bitmap loadBitmapS(POSTEFFECT effect, String imageUrl,
            ImageCallback callback, BitmapFactory.Options opts, String cachedUrl,
            URLProgress progress, ProtocolIntepretor getter) {
	    return practiceloadBitmap( effect,  imageUrl,
	            callback,  opts,  cachedUrl,
	             progress,  getter,  true);
	}
	
	public Bitmap loadBitmap(POSTEFFECT effect, String imageUrl,
			ImageCallback callback, BitmapFactory.Options opts, final String cachedUrl,
			URLProgress progress, ProtocolIntepretor getter) {

	    return practiceloadBitmap( effect,  imageUrl,
	             callback,  opts,  cachedUrl,
	              progress,  getter,  false);

	}
	
	/**
	 * Shared path for both load methods: returns a live tracker hit, otherwise builds a task,
	 * queues it (superiority false) or starts a primary thread for it (true), and returns null. A
	 * null imageUrl, an unregistered Context or a failed interpretor init returns null without
	 * creating a task.
	 */
	private Bitmap practiceloadBitmap(POSTEFFECT effect, String imageUrl,
	        ImageCallback callback, BitmapFactory.Options opts, final String cachedUrl,
	        URLProgress progress, ProtocolIntepretor getter, boolean superiority){
	    
	    if (imageUrl == null) {
            return null;
        }
        if (allLoader.get(ctx) == null) {
            return null;
        }
        // A null getter means plain HTTP through HttpImageIntepretor.
        if (getter == null) {
            getter = new HttpImageIntepretor();
        }
        if (!getter.init(ctx)) {
            Log.d(TAG, "failed to init protocol intepretor:" + getter.getClass().getName());
            return null;
        }
        final ByteCache imageCache = getter.getCache();
        
        String tmp = imageUrl;
        if (effect!=null && POSTEFFECT.ORIGINAL != effect) {
            tmp = imageUrl + "?" + effect.toString();
        }
        Bitmap cached = null;
        final String effectUrl = tmp;
        cached = tracker.get(effectUrl);
        if (cached != null && !cached.isRecycled()) {
            return cached;
        }
        ImageUrlStruct task = new ImageUrlStruct();
        // When a foreground task for the same URL is queued or running, this one stays background
        // with preemptive 0 and waits for that result; otherwise it becomes foreground and
        // preemptive, which sorts it ahead of tasks that have neither succeeded nor cache-loaded.
        ImageUrlStruct existing = checkRunningTargets(imageUrl);
        if (existing != null && existing.loadingclass == ImageUrlStruct.FOREGROUND_CLASS) {
        } else {
            task.loadingclass = ImageUrlStruct.FOREGROUND_CLASS;
            task.preemptive = 1;
        }
        task.loader = this;
        // Callbacks run on the main thread through this Handler; it reads the bitmap from the
        // tracker at delivery time, so a bitmap removed in between is skipped without any
        // callback.
        task.handler = new Handler(ctx.getMainLooper()) {
            
            @Override
            public void handleMessage(Message msg) {
                if (callback == null) {
                    return;
                }
                if (msg.what == AsyncImageLoader_MESSAGE) {
                    Bitmap b = tracker.get(effectUrl);
                    if (b != null) {
                        Drawable drawable = new BitmapDrawable(ctx.getResources(), b);
                        // TASKABORT drops the image everywhere: the byte cache entry is stored as
                        // null with -1, the tracker entry removed and the bitmap released unless
                        // it is a reserved default.
                        int abort = callback.imageLoaded(drawable, imageUrl, null);
                        if (abort == ImageCallback.TASKABORT) {
                            imageCache.storeBytes(imageUrl, null, -1);
                            tracker.remove(effectUrl);
                            recycleBitmap(b);
                        } else {
                            Log.i(TAG, "image called back:"+effectUrl+" ,bitmap:"+b);
                        }
                    }
                } else if (msg.what == AsyncImageLoader_DATA) {
                    callback.imageLoaded(null, imageUrl, (byte[]) msg.obj);
                    Log.i(TAG, "image called back:"+effectUrl+" ,data:"+msg.obj);
                } else if (msg.what == AsyncImageLoader_CACHE) {
                    // The fallback image is looked up under cachedUrl plus effect and is delivered
                    // before, or instead of, the real URL's image.
                    Bitmap b = getCachedBitmap(cachedUrl, effect);
                    if (b != null) {
                        Drawable drawable = new BitmapDrawable(ctx.getResources(), b);
                        callback.imageLoaded(drawable, imageUrl, null);
                        Log.i(TAG, "image called back from cache:"+effectUrl+" ,data:"+msg.obj);
                    }
                }
            }
            
        };
        task.effect = effect;
        task.imageUrl = imageUrl;
        task.effectUrl = effectUrl;
        task.opts = opts;
        task.cachedUrl = cachedUrl;
        task.intepretor = getter;
        task.progress = progress;
        task.callback = callback;
        // Queued tasks wait for one of the workers; primary tasks get their own thread at once.
        if (!superiority) {
            loadingqueue.offer(task);
            
            Log.d(TAG, "Loader:image submit to loading:"+imageUrl+",ctx:"+ctx);
        } else {
            //直接进行获取
            startPrimaryGet(task);
            Log.d(TAG, "Loader:image submit to primary loading:"+imageUrl+",ctx:"+ctx);
        }

        // Requires init() to have left at least CORETHREAD live threads while the loader is alive;
        // otherwise JUnit's Assert throws.
        Assert.assertEquals(true, healthcheck());
        // A miss always returns null; the result arrives through callback.
        return null;
	}
	
	    /**
	     * The thread is listed in tpe before it starts, so the workers' size check sees it and
	     * they pause until its finally removes it.
	     */
	    private void startPrimaryGet(ImageUrlStruct task) {
        PrimaryUrlGet primary = new PrimaryUrlGet();
        primary.task = task;
        final Thread t = new Thread(primary,"PrimaryUrlGet");
        synchronized (tpe) {
            tpe.add(t);
        }
        t.start();
	}

    /**
     * Applies one effect; an effect not matched here, such as ORIGINAL, RAWDATA or null, returns
     * the input unchanged. MOSAIC uses a block size of width / 24, so a 240-pixel-wide image gives
     * 10.
     */
    public static Bitmap postProcess(Bitmap original, POSTEFFECT effect) {
		if (effect == POSTEFFECT.BORDERED) {
			original = PostProcess.getBorderedBitmap(original, 1);
		} else if (effect == POSTEFFECT.ROUNDCORNERED) {
			original = PostProcess.getRoundedCornerBitmap(original);
		} else if (effect == POSTEFFECT.BORDERED_ROUNDCORNERED) {
			original = PostProcess.getRoundedCornerBitmap(original, 1);
		} else if (effect == POSTEFFECT.ROUNDED) {
			original = PostProcess.getRoundedBitmap(original);
		} else if (effect == POSTEFFECT.CIRCLE) {
			original = PostProcess.toRoundCorner(original, 100);
		} else if (effect == POSTEFFECT.MOSAIC) {
			original = PostProcess.toMisaic(original, original.getWidth() / 24);
		} else if (effect == POSTEFFECT.GAUSS_BLUR) {
			original = PostProcess.toGauss(original);
		} else if (effect == POSTEFFECT.GRAY) {
			original = PostProcess.toGray(original);
		} else if (effect == POSTEFFECT.EDGE) {
			original = PostProcess.toEdge(original);
		} else if (effect == POSTEFFECT.INVERT) {
			original = PostProcess.toInvert(original);
		}
		return original;
	}

	/**
	 * Returns the first foreground match found among running workers, then in the queue, then in
	 * the workers again; failing that, the first background match; null when none. The second
	 * worker pass catches a task a worker took from the queue during the queue scan. The lock is
	 * on the string object, so it excludes only callers passing that same instance.
	 */
	private static ImageUrlStruct checkRunningTargets(String imageUrl) {
		synchronized (imageUrl) {
			ImageUrlStruct runningstruct = null;
			for (int i = 0; i < runtargets.size(); i++) {
				UrlGet urlGet = runtargets.get(i);
				if (urlGet == null || urlGet.task == null || urlGet.task.imageUrl == null)
					continue;
				if (urlGet.task.imageUrl.equals(imageUrl)) {
					if (urlGet.task.loadingclass == ImageUrlStruct.FOREGROUND_CLASS) {// foreground
						// scheduled,return
						// immediately
						return urlGet.task;
					}
					if (runningstruct == null) {// record the first scheduled
						// background url
						runningstruct = urlGet.task;
					}
				}
			}
			// toArray takes a snapshot, so concurrent takes and offers do not disturb the loop.
			ImageUrlStruct[] lq = loadingqueue.toArray(new ImageUrlStruct[0]);
			for (int i = 0; i < lq.length; i++) {
				ImageUrlStruct ius = lq[i];
				if (ius == null || ius.imageUrl == null)
					continue;
				if (ius.imageUrl.equals(imageUrl)) {
					if (ius.loadingclass == ImageUrlStruct.FOREGROUND_CLASS) {
						return ius;
					}
					if (runningstruct == null) {
						runningstruct = ius;
					}
				}
			}
			for (int i = 0; i < runtargets.size(); i++) {
				UrlGet urlGet = runtargets.get(i);
				if (urlGet == null || urlGet.task == null || urlGet.task.imageUrl == null)
					continue;
				if (urlGet.task.imageUrl.equals(imageUrl)) {
					if (urlGet.task.loadingclass == ImageUrlStruct.FOREGROUND_CLASS) {// foreground
						// scheduled,return
						// immediately
						return urlGet.task;
					}
					if (runningstruct == null) {// record the first scheduled
						// background url
						runningstruct = urlGet.task;
					}
				}
			}
			return runningstruct;
		}
	}

	/**
	 * Sets success to 1 and the given stage on every task with this URL that is not yet marked, in
	 * workers and queue, so those tasks later answer from the cache or report failure instead of
	 * fetching; returns whether any task changed.
	 */
	private static boolean markSuccess(String imageUrl, int stage) {
		int c = 0;
		for (int i = 0; i < runtargets.size(); i++) {
			UrlGet urlget = runtargets.get(i);
			if (urlget.task != null && (urlget.task.imageUrl.equals(imageUrl))) {
				if (urlget.task.success != 1) {
					urlget.task.success = 1;
					urlget.task.callbackhandling = stage;
					c++;
				}
			}
		}
		ImageUrlStruct[] lq = loadingqueue.toArray(new ImageUrlStruct[0]);
		for (int i = 0; i < lq.length; i++) {
			ImageUrlStruct ius = lq[i];
			if (ius == null || !ius.imageUrl.equals(imageUrl))
				continue;
			if (ius.success != 1) {
				ius.success = 1;
				ius.callbackhandling = stage;
				c++;
			}
		}
		for (int i = 0; i < runtargets.size(); i++) {
			UrlGet urlget = runtargets.get(i);
			if (urlget.task != null && (urlget.task.imageUrl.equals(imageUrl))) {
				if (urlget.task.success != 1) {
					urlget.task.success = 1;
					urlget.task.callbackhandling = stage;
					c++;
				}
			}
		}
		Log.d(TAG, "mark slave loading success:" + c);
		return c > 0 ? true : false;
	}

	/**
	 * de-queuing all matched Urls
	 */
	private static void failTask(String imageUrl, boolean force) {
		ImageUrlStruct[] lq = loadingqueue.toArray(new ImageUrlStruct[0]);
		for (int i = 0; i < lq.length; i++) {
			ImageUrlStruct ius = lq[i];
			if (ius == null || !ius.imageUrl.equals(imageUrl))
				continue;
			if (ius.success == 1)
				continue;
			if (ius.callback == null || ius.callback.imageFailed(imageUrl) == ImageCallback.TASKABORT || force) {
				loadingqueue.remove(ius);
			}
		}
	}

	/**
	 * Sets cacheload to 1 on every task sharing this fallback URL that lacks it, so workers later
	 * send those tasks the cached-URL callback; returns whether any changed.
	 */
	private static boolean markCachedUrlSuccess(String cachedUrl) {
		synchronized (cachedUrl) {
			int c = 0;
			for (int i = 0; i < runtargets.size(); i++) {
				UrlGet urlget = runtargets.get(i);
				if (urlget.task != null && (cachedUrl.equals(urlget.task.cachedUrl))) {
					if (urlget.task.cacheload != 1) {
						urlget.task.cacheload = 1;
						c++;
					}
				}
			}
			ImageUrlStruct[] lq = loadingqueue.toArray(new ImageUrlStruct[0]);
			for (int i = 0; i < lq.length; i++) {
				ImageUrlStruct ius = lq[i];
				if (ius == null || !cachedUrl.equals(ius.cachedUrl))
					continue;
				if (ius.cacheload != 1) {
					ius.cacheload = 1;
					c++;
				}
			}
			for (int i = 0; i < runtargets.size(); i++) {
				UrlGet urlget = runtargets.get(i);
				if (urlget.task != null && (cachedUrl.equals(urlget.task.cachedUrl))) {
					if (urlget.task.cacheload != 1) {
						urlget.task.cacheload = 1;
						c++;
					}
				}
			}
			Log.d(TAG, "mark cached url loading success:" + c);
			return c > 0 ? true : false;
		}
	}

	/**
	 * Removes this loader's queued tasks. Tasks from other loaders stay queued. Returns whether
	 * this loader had any.
	 */
	private static boolean clearDeadTask(InnerImageLoader loader) {
		ArrayList<ImageUrlStruct> dead = new ArrayList<ImageUrlStruct>();
		ImageUrlStruct[] lq = loadingqueue.toArray(new ImageUrlStruct[0]);
		for (int i = 0; i < lq.length; i++) {
			ImageUrlStruct ius = lq[i];
			if (ius == null || ius.loader != loader)
				continue;
			dead.add(ius);
		}
		Iterator<ImageUrlStruct> iter = dead.iterator();
		while (iter.hasNext()) {
			ImageUrlStruct deadius = iter.next();
			loadingqueue.remove(deadius);
		}
		Log.d(TAG, "");
		return dead.size() > 0 ? true : false;
	}

	/**
	 * Waits while primary loaders hold extra threads.
	 */
	private static void wait4superiorityLoading() throws InterruptedException {
		// Polls every 100 ms; with four workers, one primary thread makes the size 5 and holds all
		// of them here.
		while (tpe.size() > CORETHREAD) {
			Thread.sleep(100);
		}
	}

	/**
	 * Runs one task on its own thread with the same cache-then-fetch steps as a worker, minus the
	 * queue handling; the task enters the queue only after it succeeds or needs a retry.
	 */
	private static class PrimaryUrlGet implements Runnable {
	    private volatile ImageUrlStruct task;
	    
	    @Override
	    public void run(){
	        try{
	            Thread.currentThread().setName("PrimaryUrlGet-" + task.imageUrl);
	            // Clearing preemptive lowers its priority if the task is queued again.
	            task.preemptive = 0;
	            ByteCache imageCache = task.intepretor.getCache();
	            // A bitmap already decodable from the byte cache is delivered without a fetch; the
	            // task is queued marked done, so a worker discards it, and other tasks for the URL
	            // are marked.
	            Bitmap properimage = task.loader.loadBitmapFromCache(task.imageUrl, task.effect, task.intepretor);
	            if (properimage != null) {
	                task.handler.sendMessage(task.handler.obtainMessage(AsyncImageLoader_MESSAGE));
	                task.callbackhandling = 1;
	                task.success = 1;
	                markSuccess(task.imageUrl, task.callbackhandling);
	                loadingqueue.offer(task);
	                return;
	            }// else also load cached url in case the target url is not found but cached url is found
	            // While the real image is fetched, a bitmap for the fallback URL is shown first
	            // and every task sharing that fallback is flagged.
	            if (task.cachedUrl != null) {
	                Bitmap cachedimage = task.loader.loadBitmapFromCache(task.cachedUrl, task.effect, task.intepretor);
	                if (cachedimage != null) {
	                    task.handler.sendMessage(task.handler.obtainMessage(AsyncImageLoader_CACHE));
	                    markCachedUrlSuccess(task.cachedUrl);
	                    task.cachedloadflag = 1;
	                    task.cacheload = 0;
	                }
	            }
	            final byte[] b;
	            ByteArrayOutputStream out = new ByteArrayOutputStream();
	            // ret starts at 1, so an exception from intepret counts as a retryable miss rather
	            // than a hard failure.
	            int ret = 1;
	            try {
	                ret = task.intepretor.intepret(task.imageUrl, task.progress, out);
	            } catch (Exception e) {
                    HttpExHandler.uncaughtException(e, false);
	            }
	            // Thread.interrupted() also clears the flag; an interrupted fetch ends without
	            // callback or retry.
	            if (Thread.interrupted()) {
	                return;
	            }
	            if (ret == 0) {
	                b = out.toByteArray();
	            } else {
	                b = null;
	            }
	            // Negative codes are final: queued tasks for the URL are removed, this callback is
	            // told, and tasks held elsewhere get IMGNOTMATCH so they report failure too; this
	            // task is not queued again.
	            if (ret < 0) {
	                Log.e(TAG, "image loading failed:["+(b != null ? b.length : null)+"]"+task.imageUrl+", reason is " + ret);
	                failTask(task.imageUrl, true);
	                if (task.callback != null)
	                    task.callback.imageFailed(task.imageUrl);
	                markSuccess(task.imageUrl, ImageCallback.IMGNOTMATCH);
	                task.callbackhandling = ImageCallback.IMGNOTMATCH;
	                task.success = 1;
	                return;
	            }
	            if (b != null) {
	                // RAWDATA skips decoding and hands the bytes to imageLoaded.
	                if (task.effect == POSTEFFECT.RAWDATA) {
	                    task.handler.sendMessage(task.handler.obtainMessage(AsyncImageLoader_DATA, b));
	                    imageCache.storeBytes(task.imageUrl, b, 0, b.length);
	                    markSuccess(task.imageUrl, 1);
	                    task.callbackhandling = 1;
	                    task.success = 1;
	                    loadingqueue.offer(task);
	                    return;
	                }
	                Log.e(TAG, "decoding url:["+b.length+"]"+task.imageUrl);
	                // Reuses the caller's options, giving them a 32 KB decode buffer once.
	                if (task.opts.inTempStorage == null) {
	                    task.opts.inTempStorage = new byte[32*1024];
	                }
	                // On success the bytes go to the cache and the bitmap to the owning loader's
	                // tracker before the Handler message is sent, since the handler reads the
	                // bitmap from there.
	                final Bitmap bitmap = decodeBitmap(task.loader.ctx.toString(), task.effectUrl, b, 0, b.length, task.opts, task.effect);
	                if (bitmap != null) {
	                    imageCache.storeBytes(task.imageUrl, b, 0, b.length);
	                    // return new calculated image
	                    task.loader.tracker.put(task.effectUrl, bitmap);
	                    task.handler.sendMessage(task.handler.obtainMessage(AsyncImageLoader_MESSAGE));
	                    markSuccess(task.imageUrl, 1);
	                    task.callbackhandling = 1;
	                    task.success = 1;
	                    loadingqueue.offer(task);
	                    return;
	                } else {
	                    // Bytes that fail to decode lead to a null store for the URL, as
	                    // loadBitmapFromCache does.
	                    imageCache.storeBytes(task.imageUrl, null, 0, 0);
	                }
	            }
	            // Positive code or failed decode: the callback decides. TASKABORT drops queued
	            // tasks whose own callbacks also abort; otherwise the task is requeued one minute
	            // later with one fewer retry.
	            if (task.callback != null && task.callback.imageFailed(task.imageUrl) == ImageCallback.TASKABORT) {
	                failTask(task.imageUrl, false);
	                Log.d(TAG, "abort task, img url:" + task.imageUrl);
	            } else {
	                task.duetime = System.currentTimeMillis() + BANTIME * 60 * 1000;
	                task.retry--;
	                loadingqueue.offer(task);
	                Log.d(TAG, "primary get failed, handle it next time, img url:" + task.imageUrl + ", time to execute:" + task.duetime);
	            }
	        } finally {
	            // Always leaves tpe so the workers resume.
	            synchronized (InnerImageLoader.tpe) {
	                InnerImageLoader.tpe.remove(Thread.currentThread());
	            }
	        }
	    }
	}
	
	
	/**
	 * Worker loop: takes the highest-priority task, answers tasks already settled by another
	 * thread, and otherwise fetches; it runs until interrupted.
	 */
	private static class UrlGet implements Runnable {
		private volatile ImageUrlStruct task = null;
		public void run() {

			String tname = Thread.currentThread().getName();
			while (!Thread.currentThread().isInterrupted()) {
				try {
					// Cleared first so the exception handler never requeues the task from the
					// previous round.
					task = null;
					Thread.currentThread().setName(tname);
					// Blocks while a primary fetch thread exists.
					wait4superiorityLoading();
					if (Thread.interrupted()) {
						return;
					}
					task = loadingqueue.take();

					// Background tasks of an unregistered loader are dropped; foreground ones
					// still run.
					if (!allLoader.containsValue(task.loader) && task.loadingclass == ImageUrlStruct.BACKGROUND_CLASS && task.loadingclass == ImageUrlStruct.BACKGROUND_CLASS) {
						Log.d(TAG, "skip loading task because of dead activity, img url:"+task.imageUrl);
						continue;
					}
					// Not yet due: requeue after a 100 ms nap, so a delayed task keeps cycling
					// through a worker until its time.
					if (System.currentTimeMillis() < task.duetime) {
						Thread.sleep(100);
						loadingqueue.offer(task);
						continue;
					}
					// A finished foreground task is dropped once its callback was sent; otherwise,
					// as after IMGNOTMATCH, it becomes background so the next block reports its
					// outcome.
					if (task.loadingclass == ImageUrlStruct.FOREGROUND_CLASS && task.success == 1) {
						if (task.callbackhandling == 1) {
							continue;
						}
						task.loadingclass = ImageUrlStruct.BACKGROUND_CLASS;
					}
					final ByteCache imageCache = task.intepretor.getCache();

					// Background tasks never fetch while another thread holds the URL: they reuse
					// a settled result, show the fallback image, or wait.
					if (task.loadingclass == ImageUrlStruct.BACKGROUND_CLASS) { // load internal Url
						if (task.success == 1) {
							// IMGNOTMATCH means the fetch failed for good: tell this callback and
							// drop the task. Stage 3 is dropped without a callback.
							if (task.callbackhandling == ImageCallback.IMGNOTMATCH) {
								if (task.callback != null)
									task.callback.imageFailed(task.imageUrl);
								continue;
							} else if (task.callbackhandling == 3) {
								continue;
							} else if (task.effect == POSTEFFECT.RAWDATA) {
								byte[] softRef = imageCache.getBytesFromCache(task.imageUrl);
								if (softRef != null) {
									task.handler.sendMessage(task.handler.obtainMessage(AsyncImageLoader_DATA, softRef));
									task.callbackhandling = 1;
									continue;
								}
                            }else {
								final Bitmap bitmap = task.loader.loadBitmapFromCache(task.imageUrl, task.effect, task.intepretor);
								if (bitmap != null) {
									task.handler.sendMessage(task.handler
											.obtainMessage(AsyncImageLoader_MESSAGE));
									task.callbackhandling = 1;
									continue;
								}
							}
							Log.e(TAG, "image should have been found here:" + task.imageUrl);
						} else if (task.cacheload == 1) {
							final Bitmap bitmap = task.loader.getCachedBitmap(task.cachedUrl, task.effect);
							if (bitmap != null) {
								task.handler.sendMessage(task.handler.obtainMessage(AsyncImageLoader_CACHE));
							}
							task.cachedloadflag = 1;
							task.cacheload = 0;
							task.duetime = System.currentTimeMillis() + 100;
							loadingqueue.offer(task);
							continue;
						}

						// If a foreground task for the URL is running or queued, wait 100 ms and
						// check again; otherwise this task takes over as the foreground fetcher.
						ImageUrlStruct ius = checkRunningTargets(task.imageUrl);
						if (ius == null || ius.loadingclass == ImageUrlStruct.BACKGROUND_CLASS) {
						} else {
							task.duetime = System.currentTimeMillis() + 100;
							loadingqueue.offer(task);
							continue; //;load process executed by other threads
						}
						task.loadingclass = ImageUrlStruct.FOREGROUND_CLASS;
						task.callbackhandling = 0;
					}

					Thread.currentThread().setName("UrlGet-" + task.imageUrl);

					task.preemptive = 0;
					Bitmap properimage = task.loader.loadBitmapFromCache(task.imageUrl, task.effect, task.intepretor);
					if (properimage != null) {
						// preload success and mark all slave runners
						task.handler.sendMessage(task.handler.obtainMessage(AsyncImageLoader_MESSAGE));
						task.callbackhandling = 1;
						task.success = 1;
						markSuccess(task.imageUrl, task.callbackhandling);
						// Requeued marked done; the foreground check above drops it on the next
						// take.
						loadingqueue.offer(task);
                        Thread.currentThread().setName(tname);
                        continue;
					}// else also load cached url in case the target url is not found but cached url is found
					if (task.cachedUrl != null) {
						Bitmap cachedimage = task.loader.loadBitmapFromCache(task.cachedUrl, task.effect, task.intepretor);
						if (cachedimage != null) {
							task.handler.sendMessage(task.handler.obtainMessage(AsyncImageLoader_CACHE));
							markCachedUrlSuccess(task.cachedUrl);
							task.cachedloadflag = 1;
							task.cacheload = 0;
						}
					}
					final byte[] b;
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					// Unlike the primary path, an exception here reaches the catch below and
					// schedules a retry.
					final int ret = task.intepretor.intepret(task.imageUrl, task.progress, out);
					Thread.currentThread().setName(tname);
					// An interrupt during the fetch ends the worker through the
					// InterruptedException catch.
					if (Thread.interrupted()) {
						throw new InterruptedException();
					}
					if (ret == 0) {
						b = out.toByteArray();
					} else {
						b = null;
					}
					// Same hard-failure handling as the primary path; continuing without a requeue
					// removes the task.
					if (ret < 0) {
						Log.e(
								TAG,
								"image loading failed denied:["
										+ (b != null ? b.length : null) + "]"
										+ task.imageUrl + ", reason is " + ret);
						failTask(task.imageUrl, true);
						if (task.callback != null)
							task.callback.imageFailed(task.imageUrl);
						markSuccess(task.imageUrl, ImageCallback.IMGNOTMATCH);
						task.callbackhandling = ImageCallback.IMGNOTMATCH;
						task.success = 1;
						continue;// reject the task ahead
					}
					if (b != null) {
						if (task.effect == POSTEFFECT.RAWDATA) {
							task.handler.sendMessage(task.handler.obtainMessage(
									AsyncImageLoader_DATA, b));
							imageCache.storeBytes(task.imageUrl, b, 0, b.length);
							markSuccess(task.imageUrl, 1);
							task.callbackhandling = 1;
							task.success = 1;
							loadingqueue.offer(task);
							continue;
						}
						Log.e(TAG, "decoding url:[" + b.length + "]"
								+ task.imageUrl);
						if (task.opts.inTempStorage == null) {
							task.opts.inTempStorage = new byte[32 * 1024];
						}
						final Bitmap bitmap = decodeBitmap(
								task.loader.ctx.toString(), task.effectUrl, b,
								0, b.length, task.opts, task.effect);
						if (bitmap != null) {
							imageCache.storeBytes(task.imageUrl, b, 0, b.length);
							// return new calculated image
							task.loader.tracker.put(task.effectUrl, bitmap);
							task.handler.sendMessage(task.handler.obtainMessage(
									AsyncImageLoader_MESSAGE));
							markSuccess(task.imageUrl, 1);
							task.callbackhandling = 1;
							task.success = 1;
							loadingqueue.offer(task);
							continue;
						} else {
							imageCache.storeBytes(task.imageUrl, null, 0, 0);
						}
					}
					// Positive code or failed decode: TASKABORT drops matching queued tasks,
					// anything else retries one minute later.
					if (task.callback != null
							&& task.callback.imageFailed(task.imageUrl) == ImageCallback.TASKABORT) {
						failTask(task.imageUrl, false);
						Log.d(TAG, "abort task, img url:" + task.imageUrl);
					} else {
						task.duetime = System.currentTimeMillis() + BANTIME * 60 * 1000;
						task.retry--;
						loadingqueue.offer(task);
						Log.d(TAG, "handle it next time, img url:" + task.imageUrl
								+ ", time to execute:" + task.duetime);
					}
				} catch (InterruptedException e) {
					return;
				} catch (Exception e) {
					if (task != null) {
						task.retry--;
						task.duetime = System.currentTimeMillis() + BANTIME * 60 * 1000;
						loadingqueue.offer(task);
						Log.d(TAG,
								"Exception in loading, handle it next time, img url:"
										+ task.imageUrl + ", time to execute:"
										+ task.duetime
						);
					} 
					HttpExHandler.uncaughtException(e, false);
				}
                finally {
					// An interrupted worker leaves its task out of the queue.
					if (Thread.currentThread().isInterrupted()) {
						loadingqueue.remove(task);
					}
				}
			}
		}
	}

	private class ImageUrlStruct implements Comparable<ImageUrlStruct> {
		InnerImageLoader loader;
		POSTEFFECT effect;
		String imageUrl;
		String effectUrl;
		String cachedUrl;
		ProtocolIntepretor intepretor;
		public BitmapFactory.Options opts;
		Handler handler;
		URLProgress progress;

		// class type
		int loadingclass = 0;
		/**
		 * Foreground tasks fetch; background tasks wait for a result another task produces, and
		 * are promoted only when no foreground task holds the URL.
		 */
		final static int FOREGROUND_CLASS = 1;
		final static int BACKGROUND_CLASS = 0;

		// retry control
		int retry = MAXTRY;
		/**
		 * Earliest time in ms the task may run; 0 means at once.
		 */
		public long duetime = 0;
		/**
		 * 1 for a newly requested foreground task; cleared when a thread starts on it.
		 */
		int preemptive = 0;

		// callback
		ImageCallback callback;
		/**
		 * 1 once the URL's image was delivered or its fetch failed for good, whether by this task
		 * or through markSuccess.
		 */
		int success = 0;

		// cache loading
		int cacheload = 0;
		/**
		 * cacheload of 1 asks a worker to send this task the fallback-URL callback; cachedloadflag
		 * records that it was sent.
		 */
		int cachedloadflag = 0;

		// callback handling
		int callbackhandling = 0;

		/**
		 * Orders the queue so finished tasks come first, then tasks whose cached URL loaded, then
		 * preemptive tasks, then by due time. Foreground tasks outrank background ones only while
		 * retries remain. Example: two pending tasks due 500 ms apart compare as negative, so the
		 * earlier one is taken first.
		 */
		public int compareTo(ImageUrlStruct another) {
			// The 0/1 flags are summed: 2 means both set, any other nonzero sum means exactly one
			// is set and that task goes first; success 1 against 0 gives 0 - 1 = -1 for the
			// finished task.
			if (this.success + another.success == 2) {
				return 0; // no need to load
			} else if (this.success + another.success != 0) {
				return another.success - this.success;
			} else if (this.cacheload + another.cacheload == 2) {
				return 0; // just wait
			} else if (this.cacheload + another.cacheload != 0) {
				return another.cacheload - this.cacheload;
			} else if (this.preemptive + another.preemptive == 2) { // preempt a place out from the pool
				return 0;
			} else if (this.preemptive + another.preemptive != 0) { // preempt a place out from the pool
				return another.preemptive - this.preemptive;
			} else if (this.retry <= 0 || this.loadingclass == another.loadingclass) {
				// The due times are compared by sign only, so any gap orders correctly.
				return this.duetime < another.duetime ? -1 : (this.duetime == another.duetime ? 0 : 1);
			}
			// A foreground task against a background one gives 0 - 1 = -1, so the foreground task
			// is taken first.
			return another.loadingclass - this.loadingclass;
		}

	}

	/**
	 * True when the loader is closed or at least CORETHREAD listed threads are alive; primary
	 * fetch threads count too.
	 */
	public static boolean healthcheck() {
		if (!isAlive)
			return true;
		int alivethread = 0;
		synchronized (tpe) {
			Iterator<Thread> iter = tpe.iterator();
			while (iter.hasNext()) {
				Thread t = iter.next();
				if (t.isAlive())
					alivethread++;
			}
		}
		if (alivethread >= CORETHREAD) {
			return true;
		}
		return false;
	}

	/**
	 * Interrupts and forgets all threads and empties the queue and worker list; loaders and their
	 * trackers stay registered.
	 */
	public static void close() {
		Log.d(InnerImageLoader.class.getSimpleName(), "closing image loaders");

		isAlive = false;

		synchronized (tpe) {
			Iterator<Thread> iter = tpe.iterator();
			while (iter.hasNext()) {
				Thread t = iter.next();
				Log.i(TAG, "interrupte thread:" + t.getName());
				t.interrupt();
				iter.remove();
			}
		}
		loadingqueue.clear();
		runtargets.clear();
	}

	/**
	 * Restarts from scratch when threads exist, then starts CORETHREAD workers named ImageLoader-0
	 * to ImageLoader-3.
	 */
	public static void init() {
		if (!tpe.isEmpty()) {
			close();
		}
		isAlive = true;
		for (int i = 0; i < CORETHREAD; i++) {
			UrlGet urlget = new UrlGet();
			runtargets.add(urlget);
			Thread t = new Thread(urlget);
			t.setName("ImageLoader-" + i);
			t.start();
			synchronized (tpe) {
				tpe.add(t);
			}
		}
	}

	/**
	 * Decodes a resource once per loader and caches it in the tracker under the boxed id; null
	 * opts get a 32 KB buffer, no density scaling and purgeable input.
	 */
	private static Bitmap decodeResource(Context ctx, int resid, BitmapFactory.Options opts) {
		InnerImageLoader ctxloader = allLoader.get(ctx);
		if (ctxloader == null) {
			return null;
		}
		Bitmap cached = ctxloader.tracker.get(resid);
		cached = (cached == null || cached.isRecycled()) ? null : cached;
		if (cached != null)
			return cached;
		if (Thread.currentThread() == ctx.getMainLooper().getThread()) {
			Log.w(TAG, "warning: decoding image in main thread is not recommended.");
		}
		if (opts == null) {
			opts = new BitmapFactory.Options();
			opts.inTempStorage = new byte[32 * 1024];
			opts.inScaled = false;
			opts.inPurgeable = true;
			opts.inInputShareable = true; 
		}
		final Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(),
				resid, opts);
		ctxloader.tracker.put(resid, bitmap);
		return bitmap;
	}

	/**
	 * Static synchronized, so decodes from every thread and loader run one at a time.
	 */
	private static synchronized Bitmap decodeBitmap(String caller, String url, byte[] data, int offset,
			int length, BitmapFactory.Options opts, POSTEFFECT posteffect) {
        Bitmap javabitmap = recycler.decodeBitmap(caller, url, data, offset,
                length, opts, posteffect); 
        return javabitmap;
    }

    /**
     * Releases a bitmap to the recycler under this loader's Context key, skipping null and
     * reserved defaults.
     */
    private void recycleBitmap(Bitmap b) {
    	if ((b != null) && (reserved.indexOf(b)==-1)){
    		Log.d("CommonUtil", "recycling bitmap:"+b+", ctx:"+ctx);
    		recycler.releaseBitmapReference(ctx.toString(), b);
    	}
    }

    /**
     * Removes the exact key url from ctx's tracker and releases its bitmap; an image loaded with
     * an effect must be passed in its ?effect form.
     */
    public static void removeBitmapReference(Context ctx, String url)
    {
    	InnerImageLoader loader = allLoader.get(ctx);
		if (loader == null) {
			android.util.Log.d("InnerImageLoader", "loader is null -----");
		} else {
			Bitmap b = loader.tracker.get(url);
			if(b!=null)
			{
			    android.util.Log.d("InnerImageLoader", "remover url = "+url);
				loader.tracker.remove(url);
				recycler.releaseBitmapReference(ctx.toString(), b);
			}
		}
    }
    
	public static void recycleBitFromTracker(Context ctx, String imageUrl)
	{
		InnerImageLoader loader = allLoader.get(ctx);
		if (loader == null) {
			android.util.Log.d("loaderdbg", "loader is null -----");
		} else {
			// Acts only when the key is present; the tracker entry is then removed in every case.
			if(imageUrl!=null && loader.tracker.containsKey(imageUrl))
			{
				Bitmap b = loader.tracker.get(imageUrl);
				if(b!=null && !b.isRecycled())
				{
				    b=null;
				}
				loader.tracker.remove(imageUrl);
				recycler.releaseBitmapReference(ctx.toString(), b);
				Log.d("CommonUtil", "recycleBitFromTracker bitmap:"+b+", ctx:"+ctx);
			}
		}
	}

	/**
	 * Memory first, then byte cache: returns a live tracker hit, else decodes the bytes stored
	 * under the plain URL with the effect and keeps the result under the effect URL. Bytes that
	 * fail to decode get a null store; null when nothing is cached. Meant for worker threads and
	 * warns on the main thread.
	 */
	public Bitmap loadBitmapFromCache(String imageUrl,
			POSTEFFECT effect, ProtocolIntepretor intepretor) {
		if (imageUrl == null) {
			return null;
		}
		if (intepretor == null) {
			intepretor = new HttpImageIntepretor();
		}
		if (!intepretor.init(ctx)) {
			Log.d(TAG, "failed to init protocol intepretor:"
					+ intepretor.getClass().getName());
			return null;
		}
		final ByteCache imageCache = intepretor.getCache();
		String tmp = imageUrl;
		if (effect != null && POSTEFFECT.ORIGINAL != effect) {
			tmp = imageUrl + "?" + effect.toString();
		}
		final String effectUrl = tmp;
		synchronized (effectUrl) {
			Bitmap cached = null;
			cached = tracker.get(effectUrl);
			if (cached != null && !cached.isRecycled()) {
				return cached; // return postprocessed image
			} else {
				if (Thread.currentThread() == ctx.getMainLooper().getThread()) {
					Log.w(TAG, "warning: decoding image in main thread is not recommended.");
				}
				final byte[] data = imageCache.getBytesFromCache(imageUrl);
				Log.i("cachedbg", "2 whether image is null "+(data == null));
				if (data != null) {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inTempStorage = new byte[32768];
					opts.inInputShareable = true;
					final Bitmap bitmap = decodeBitmap(ctx.toString(), effectUrl, data, 0, data.length, opts, effect);
					if (bitmap != null) {
						tracker.put(effectUrl, bitmap);
						return bitmap;
					} else {
						imageCache.storeBytes(imageUrl, null, 0, 0);
					}
				}
			}
			return null;
		}
	}
	
	/**
	 * Static form; null when ctx has no loader.
	 */
	public static Bitmap loadBitmapFromCache(Context ctx, String imageUrl,
			POSTEFFECT effect, ProtocolIntepretor intepretor) {
		InnerImageLoader loader = allLoader.get(ctx);
		return loader == null ? null : loader.loadBitmapFromCache(imageUrl,
				effect, intepretor);
	}

	/**
	 * Tears down this loader: releases every tracked bitmap except reserved ones, empties the
	 * tracker, unregisters, and drops its queued tasks. Tasks already running on a thread still
	 * post to their handlers.
	 */
	public void release() {
		ArrayList<Bitmap> tmp = new ArrayList<Bitmap>();
		tmp.addAll(tracker.values());
		Iterator<Bitmap> iter = tmp.iterator();
		while (iter.hasNext()) {
			Bitmap b = iter.next();
			recycleBitmap(b);
		}
		tracker.clear();
		allLoader.remove(ctx);

		clearDeadTask(this);
	}

}
