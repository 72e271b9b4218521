/*
 * Downloads one image for a SpeechBubble in the background, saves it as a PNG under a hashed path
 * and hands the result back to ImageLoader on the UI thread. The view's tag holds a TaskRef to its
 * current task, and isCurrent checks against it, so work for a bubble that has since asked for
 * another URL is skipped or discarded. After each delivery the task frees its slot in
 * ImageLoader's shared running-task counter and posts a job that starts the most recently queued
 * pending task.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import com.lenovo.vcs.weaverth.relation.ui.chain.sprite2.SpeechBubble;
import com.lenovo.vctl.weaverth.common.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

class BitmapDownloadTask extends AsyncTask<String, Void, Bitmap> {
    
    final ImageLoader loader;
    /**
     * Not final: doInBackground overwrites it with the executed parameter, and deliver uses it as
     * the memory cache key.
     */
    String url;
    private String cachePath;
    /**
     * Weak, so a queued or running download does not keep a discarded bubble alive; get() may then
     * return null, and getTaskOf(null) returns null, so the task counts as stale.
     */
    private final WeakReference<SpeechBubble> targetRef;
    
    public BitmapDownloadTask(ImageLoader loader, String url, SpeechBubble target) {
        super();
        this.loader = loader;
        this.targetRef = new WeakReference<SpeechBubble>(target);
        this.url = url;
        // The disk path is fixed at construction from the constructor's url, not from the
        // parameter later passed to execute.
        this.cachePath = loader.getCachePath(null, url);
    }
    
    /**
     * Decodes the stream only while this task is still the bubble's current one, then writes the
     * bitmap to path; errors and OutOfMemoryError are logged and whatever was decoded is returned.
     * The caller owns and closes the stream.
     */
    private Bitmap decodeAndSave(InputStream inputStream, String path) {
        if (inputStream == null) {
            return null;
        }
        
        Bitmap bitmap = null;
        FileOutputStream out = null;
        try {
            if (isCurrent()) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
            
            File localFile = new File(path);
            out = new FileOutputStream(localFile);
            // PNG is lossless, so Android ignores the quality argument of 80 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
            out.flush();
        } catch (OutOfMemoryError e) {
            Logger.error(ImageLoader.TAG, e.toString());
        } catch (Exception e) {
            Logger.error(ImageLoader.TAG, e.toString());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
        
        return bitmap;
    }
    
    /**
     * Performs a blocking GET on the background thread; any status other than 200 yields null.
     * Whether it succeeds or fails, the finally block closes the stream, consumes the entity and
     * closes the client, in that order.
     */
    private Bitmap download(String url, String path) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        HttpEntity entity = null;
        HttpGet request = null;

        AndroidHttpClient client = AndroidHttpClient.newInstance("VodGetAgent");
        try {
            request = new HttpGet(url);
            HttpResponse response = client.execute(request);
            final int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                Logger.warn(ImageLoader.TAG, "Error " + statusCode +
                        " url:" + url);
                return null;
            }

            entity = response.getEntity();
            Logger.info(ImageLoader.TAG, "downloadBitmap");
            // Skips reading the body when the bubble has moved on to another task, so no bandwidth
            // or decode time is spent on a result nobody will show.
            if (entity != null && isCurrent()) {
                inputStream = entity.getContent();
                bitmap = decodeAndSave(inputStream, path);
            }
        } catch (Exception e) {
            // Aborting releases the connection when the failure happened mid-request.
            if (request != null) {
                request.abort();
            }
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (entity != null) {
                try {
                    entity.consumeContent();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (client != null) {
                client.close();
            }
        }
        return bitmap;
    }
    
    private boolean isCurrent() {
        // True only while the task is not cancelled and the bubble's tag still points at this very
        // instance; a recycled bubble that was given a new URL fails the identity check.
        return !isCancelled() && targetRef != null && this == ImageLoader.getTaskOf(targetRef.get());
    }
    
    @Override
    protected Bitmap doInBackground(String... params) {
        // The parameter replaces the field, so the URL actually executed becomes the cache key.
        url = params[0];
        return download(url, cachePath);
    }
    
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        deliver(bitmap);
    }
    
    /**
     * Runs on the UI thread from onPostExecute, which AsyncTask calls only for tasks that were not
     * cancelled.
     */
    protected void deliver(Bitmap bitmap) {
        if (bitmap != null) {
            // The bitmap is cached even when the bubble no longer wants it, so a later display of
            // the same URL finds it in memory.
            loader.putInCache(url, bitmap);
            
            if (!isCancelled() && targetRef != null) {
                final SpeechBubble target = targetRef.get();
                // Re-checks ownership on the UI thread, where the tag is changed, so an image
                // never lands on a bubble that now waits for a different URL.
                if (this == ImageLoader.getTaskOf(target)) {
                    loader.applyBitmap(target, bitmap);
                }
            }
        }
        
        synchronized (loader) {
            // Cancelled tasks are skipped because cancelStaleTask already decremented the counter
            // when it cancelled them; the > 0 guard keeps the count from going negative.
            if (ImageLoader.runningTasks > 0 && !isCancelled()) {
                ImageLoader.runningTasks--;
            }
        }
        
        // Promotion is posted rather than done inline so it runs after this delivery returns.
        // Locks are taken in the order loader, then pendingTasks.
        loader.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                BitmapDownloadTask next = null;
                synchronized (loader) {
                    if (ImageLoader.runningTasks < ImageLoader.Max_RUNNING_TASKS) {
                        synchronized (ImageLoader.pendingTasks) {
                            if (!ImageLoader.pendingTasks.isEmpty()) {
                                // Takes the last element, so pending tasks run newest first: with
                                // A, B and C queued, C starts first.
                                next = ImageLoader.pendingTasks.remove(ImageLoader.pendingTasks.size() - 1);
                                ImageLoader.runningTasks++;
                            }
                        }
                    }
                }

                if (next != null) {
                    next.execute(next.url);
                }
            }
        });

    }
}
