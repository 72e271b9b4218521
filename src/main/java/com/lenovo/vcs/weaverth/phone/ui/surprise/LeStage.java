/*
 * Holds one animation scene in a fixed design size (sW by sH), fits it into a view and drives its
 * actors by a progress value. init clears the end flag and hands the stage to
 * LeStageBuildRunnable.build. resizeStage must run with non-zero sizes before draw does anything,
 * because draw returns while scale is zero or no bitmap is loaded. draw records the first frame
 * time, starts the sound, turns elapsed milliseconds into a fraction of dr and draws every actor.
 * Once the fraction passes endRp, end either frees the bitmap and player or rewinds them for a
 * repeat.
 */
package com.lenovo.vcs.weaverth.phone.ui.surprise;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

public class LeStage
{
    public static final Paint pt = new Paint();
    private static final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter( 0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG );
    public String config = null;
    /**
     * One-element holder whose array object is also the lock, so reading the bitmap in drawing
     * code and recycling it in end happen one at a time.
     */
    public Bitmap[] aryBmp = new Bitmap[1];
    private long startTime = -1;
    private long lastDrawTime = -1;
    /**
     * Total duration in milliseconds; elapsed time is divided by it to get the progress fraction,
     * and a value of 0 only logs instead of drawing.
     */
    public long dr = 3000;
    public boolean isEnd = false;
    /**
     * 舞台的缩放
     */
    public float scale = 0;

    /**
     * 舞台的大小<br>
     * sW,sH<br>
     * vW,vH,vL,vT<br>
     * l,t,w,h可以随时可以更换位置之类的
     * 但是，sW,sH一经动画开始，就永久不变了的，动画会不同步的。
     */
    public int sW = 480;
    public int sH = 640;
    public int vW = 0;
    public int vH = 0;
    public int vL = 0;
    public int vT = 0;

    /**
     * 舞台的位置定位
     */
    public int l = 0;
    public int t = 0;
    public int w = 0;
    public int h = 0;

    /**
     * 其它信息
     */
    public String id = null;
    public String name = null;
    public String picUrl = null;
    public String mediaUrl = null;
    public boolean repeate = false;
    public boolean canBack = false;

    public MediaPlayer[] aryMp = new MediaPlayer[1];

    /**
     * 位置<br>
     * 0表示居中，1表示居上，2表示居下，3表示三分位置
     */
    public byte p = 0;
    /**
     * 缩放的方式
     */
    public float scaleType = 0;

    public List<LeActor> lst = new ArrayList<LeActor>();

    /**
     * Progress window: drawRp adds startRp to the incoming fraction and finishes the run once the
     * sum exceeds endRp. The temp values replace the live ones at every end, so their setters take
     * effect from the next run.
     */
    private float startRp = 0;
    private float endRp = 1.0f;
    private float tempStartRp = startRp;
    private float tempEndRp = endRp;
    public boolean tempRepeate = repeate;

    public LeStage( String config )
    {
        this.config = config;
    }

    public void init( Context ct )
    {
        isEnd = false;

        pt.setAntiAlias( true );

        LeStageBuildRunnable.build( ct, this );
    }

    public void resizeStage( int viewWidth, int viewHeight, int viewLeft, int viewTop )
    {
        this.vW = viewWidth;
        this.vH = viewHeight;
        this.vL = viewLeft;
        this.vT = viewTop;

        // With any zero size, scale and placement stay as they were, so a scale still at 0 keeps
        // draw disabled.
        if ( sW == 0 || sH == 0 || viewWidth == 0 || viewHeight == 0 )
            return;

        // Picks the largest scale at which both sides fit. For the default 480x640 in a 1080x1200
        // view, width gives 2.25, but 640*2.25=1440 exceeds 1200, so height gives 1.875.
        scale = 1.0f * viewWidth / sW;

        if ( sH * scale > viewHeight )
            scale = 1.0f * viewHeight / sH;
        else
        {
            float tmp = scale;
            scale = 1.0f * viewHeight / sH;
            if ( sW * scale > viewWidth )
                scale = tmp;
            else
            {
                scale = Math.max( scale, tmp );
            }
        }

        // scaleType 1 never enlarges past the design size; a value strictly between 0 and 1
        // shrinks by that factor, capped at 2; any other value keeps the fitted scale.
        if ( scaleType == 1 )
        {
            scale = Math.min( scale, 1 );
        }
        else if ( scaleType < 1 && scaleType > 0 )
        {
            scale = Math.min( scale * scaleType, 2 );
        }

        w = (int) ( scale * sW );
        h = (int) ( scale * sH );

        // Centres horizontally. p chooses the vertical placement: 1 top, 2 bottom, 3 one third of
        // the free space from the top, and anything else centred. For example, view height 1200, h
        // 1000 and p 3 give t = 66 + vT.
        l = ( viewWidth - w ) / 2 + viewLeft;
        if ( p == 1 )
        {
            t = 0 + viewTop;
        }
        else if ( p == 2 )
        {
            t = viewHeight - h + viewTop;
        }
        else if ( p == 3 )
        {
            t = ( viewHeight - h ) / 3 + viewTop;
        }
        else
        {
            t = ( viewHeight - h ) / 2 + viewTop;
        }
    }

    public void addActor( LeActor actor )
    {
        lst.add( actor );
    }

    /**
     * Throws IndexOutOfBoundsException when no actor has been added.
     */
    public LeActor getLastActor()
    {
        return lst.get( lst.size() - 1 );
    }

    public void drawRt( Canvas can, long rt )
    {
        if ( dr == 0 )
        {
            LeTool.log( "LeStage.drawRt():dr==0 - " + config );
        }
        else
        {
            // For example, elapsed 1500 ms with dr 3000 gives progress 0.5.
            drawRp( can, rt * 1.0f / dr );
        }

    }

    public void setEndRp( float endRp )
    {
        this.endRp = endRp;
    }

    public void setStartRp( float startRp )
    {
        this.startRp = startRp;
    }

    public void setTempEndRp( float endRp )
    {
        this.tempEndRp = endRp;
    }

    public void setTempStartRp( float startRp )
    {
        this.tempStartRp = startRp;
    }

    public void drawRp( Canvas can, float rp )
    {
        // rp is shifted by startRp before both the range check and the actors' draws.
        rp = rp + startRp;
        if ( rp <= endRp )
        {
            can.setDrawFilter( drawFilter );
            for ( int i = 0; i < lst.size(); i++ )
            {
                Bitmap bmp = null;
                // The bitmap is read and drawn while the lock is held, so end cannot recycle it
                // mid-draw; a null bitmap or an ended stage stops the loop.
                synchronized ( aryBmp )
                {
                    bmp = aryBmp[0];
                    if ( bmp != null && !isEnd )
                    {
                        LeActor actor = lst.get( i );
                        actor.draw( rp, can, bmp );
                    }
                    else
                        break;
                }
            }
        }
        else
        {
            // Past endRp the actors are drawn once more at endRp, so the frame shows the final
            // pose before end stops or rewinds the stage.
            LeTool.log( "LeStage.drawRt():rp=" + rp + " > dr=" + dr + " - " + ( config == null ? "config=null" : config ) );
            can.setDrawFilter( drawFilter );
            for ( int i = 0; i < lst.size(); i++ )
            {
                Bitmap bmp = null;
                synchronized ( aryBmp )
                {
                    bmp = aryBmp[0];
                    if ( bmp != null && !isEnd )
                    {
                        LeActor actor = lst.get( i );
                        actor.draw( endRp, can, bmp );
                    }
                    else
                        break;
                }
            }
            end();
        }

    }

    public boolean isDrawing()
    {
        synchronized ( aryBmp )
        {
            if ( LeTool.equalsZero( scale ) || aryBmp[0] == null )
                return false;

        }
        if ( isEnd )
            return false;
        return true;
    }

    public void draw( Canvas can, long t )
    {
        if ( isEnd )
            return;
        synchronized ( aryBmp )
        {
            if ( LeTool.equalsZero( scale ) || aryBmp[0] == null )
                return;
        }
        // The first frame after creation or after end stores its time as the zero point and starts
        // the sound, so audio and animation begin together.
        if ( startTime == -1 )
        {
            startTime = t;

            synchronized ( aryMp )
            {
                if ( aryMp[0] != null )
                    aryMp[0].start();
            }
        }

        if ( lastDrawTime == -1 )
        {

        }
        else
        {
            // The frame interval is passed to showFps from the second frame onward.
            LeTool.showFps( t - lastDrawTime );
        }

        lastDrawTime = t;

        long rt = t - startTime;

        drawRt( can, rt );
    }

    public void end()
    {
        // Without repeat the stage is marked ended, the actors reset, and the player and bitmap
        // released and cleared under their locks; draw then returns at once while isEnd stays set.
        if ( !repeate )
        {
            LeTool.log( "LeStage.end()" );
            isEnd = true;
            for ( int i = 0; i < lst.size(); i++ )
            {
                LeActor actor = lst.get( i );
                actor.reset();
            }

            synchronized ( aryMp )
            {
                if ( aryMp[0] != null )
                {
                    aryMp[0].stop();
                    aryMp[0].release();
                    aryMp[0] = null;
                }
            }
            synchronized ( aryBmp )
            {
                if ( aryBmp[0] != null )
                {
                    aryBmp[0].recycle();
                    aryBmp[0] = null;
                }
            }
        }
        else
        {
            // With repeat the actors reset and the player is stopped, prepared again and rewound
            // to 0, while the bitmap stays loaded for the next run.
            for ( int i = 0; i < lst.size(); i++ )
            {
                LeActor actor = lst.get( i );
                actor.reset();
            }

            if ( aryMp[0] != null )
            {
                aryMp[0].stop();
                try
                {
                    aryMp[0].prepare();
                    aryMp[0].seekTo( 0 );
                }
                catch ( Exception e )
                {
                    e.printStackTrace();
                }
            }
        }

        // Loading the temp values and clearing startTime makes the next draw begin a new run timed
        // from its own timestamp.
        startRp = tempStartRp;
        endRp = tempEndRp;
        repeate = tempRepeate;
        startTime = -1;
    }

    public boolean isEnd()
    {
        return isEnd;
    }

    public LeStage clone( String config )
    {
        // Returns a new stage carrying only the given config; no other field of this stage is
        // copied.
        return new LeStage( config );
    }
}
