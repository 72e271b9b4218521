/*
 * Keeps one shared MediaPlayer for feed videos, created lazily and registered as its own listener
 * for every player event. Callers load a source with setDataSource, which resets the player first,
 * then attach a Surface, prepare and start. pause saves the position that resume seeks back to.
 * Prepared and completion events go to the single PlayerListener last set. The tag passed with a
 * source lets a caller check whose video is loaded. release frees the player and drops the
 * instance, so the next getInstance builds a new one.
 */
package com.lenovo.vcs.weaverth.feed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;

import com.lenovo.vctl.weaverth.common.log.Logger;

import java.io.IOException;

public class MediaPlayerHelper implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener
{
    /**
     * The owner object given with the last successfully set source. It is assigned only after
     * every step of setDataSource succeeds.
     */
    private Object tag = null;
    
    private static MediaPlayerHelper instance;
    
    private static boolean instanceCreated;
    
    private MediaPlayer player;
    
    private PlayerListener listener;
    
    private String dataSource;

    private boolean paused;

    /**
     * Position in milliseconds recorded by the last successful pause. reset returns it to 0, so
     * resume after a new source starts from the beginning.
     */
    private int savedPosition;

    private MediaPlayerHelper()
    {
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnPreparedListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setScreenOnWhilePlaying(true);
    }

    /**
     * The first call creates the helper under the class lock. After release, the next call builds
     * a new player.
     */
    public static MediaPlayerHelper getInstance()
    {
        if (instance == null)
        {
            synchronized (MediaPlayerHelper.class)
            {
                if (instance == null)
                {
                    instance = new MediaPlayerHelper();
                    instanceCreated = true;
                }
            }
        }
        return instance;
    }

    /**
     * @param context
     *            Context.
     * @param dataSource
     *            Url of video data.
     */
    public void setDataSource(Context context, String dataSource, Object tag)
    {
        // reset runs before setDataSource because MediaPlayer accepts a data source only in the
        // Idle state, and reset returns it there. Any failure is printed and swallowed, and the
        // dataSource field keeps the new value.
        try
        {
            this.dataSource = dataSource;
            Uri.parse(this.dataSource);
            reset();
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setSpeakerphoneOn(true); // turn on loudspeaker.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(dataSource);
            player.setLooping(true);
            this.tag = tag;
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (SecurityException e)
        {
            e.printStackTrace();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public void setDisplay(Surface surface)
    {
        try
        {
            player.setSurface(surface);
        }
        catch (IllegalArgumentException exception)
        {

        }
    }

    public void setListener(PlayerListener listener)
    {
        this.listener = listener;
    }

    /**
     * Prepares synchronously. A failure is printed, and paused is still cleared.
     */
    public void prepare()
    {
        try
        {
            player.prepare();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        paused = false;
    }

    public void start()
    {
        try
        {
            player.start();
        }
        catch (IllegalStateException exception)
        {

        }
        paused = false;
    }

    public void reset()
    {
        savedPosition = 0;
        Logger.debug("MediaPlayerHelper", "reset");
        player.reset();
    }

    /**
     * The position is read after pausing. If the player is in a state where pause throws
     * IllegalStateException, neither the position nor the flag changes.
     */
    public void pause()
    {
        try
        {
            player.pause();
            savedPosition = player.getCurrentPosition();
            Logger.debug("MediaPlayerHelper", "pause mPosition = " + savedPosition);
            paused = true;
        }
        catch (IllegalStateException exception)
        {

        }
    }

    /**
     * Does nothing until a source has been set. After stop, MediaPlayer must be prepared again
     * before start will work.
     */
    public void stop()
    {
        if (dataSource != null)
        {
            try
            {
                player.stop();
                paused = false;
            }
            catch (IllegalStateException exception)
            {

            }
        }
    }

    @Override
    protected void finalize() throws Throwable
    {
        if (player != null)
        {
            player.release();
        }
        super.finalize();
    }

    /**
     * Seeks to the saved position and then starts. paused is not cleared here, so isPaused stays
     * true until start, prepare or a completion clears it.
     */
    public void resume()
    {
        try
        {
            Logger.debug("MediaPlayerHelper", "resume mPosition = " + savedPosition);
            player.seekTo(savedPosition);
            player.start();
        }
        catch (IllegalStateException exception)
        {

        }
    }

    public boolean isPlaying()
    {
        return player.isPlaying();
    }

    public boolean isPaused()
    {
        return paused;
    }

    /**
     * After this call the object's player is null, so callers must drop their reference. Calling
     * its other methods would throw.
     */
    public void release()
    {
        synchronized (MediaPlayerHelper.class)
        {
            instanceCreated = false;
            if (player != null)
            {
                player.release();
                player = null;
            }
            instance = null;
        }
    }

    public Object getTag()
    {
        return this.tag;
    }
    
    @Override
    public void onCompletion(MediaPlayer mp)
    {
        if (listener != null)
        {
            listener.onCompletion();
        }

        paused = false;
    }

    /**
     * Returning false makes MediaPlayer go on to call onCompletion, so the listener hears about
     * errors as completions.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        Log.d("jdoe", "what = " + what + " extra = " + extra);
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra)
    {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        Log.d("jdoe1", "aa onPrepared");
        if (listener != null)
        {
            listener.onPrepared();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp)
    {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
    {

    }
}
