/*
 * Keeps a process-wide registry of surprise views and stages and routes surprise requests to them.
 * Views are pushed and popped explicitly, and lookups filter them by the Context they were created
 * with and by whether they accept broadcasts. getInstance builds the singleton and fills the
 * id-to-config map from LeSurpriseConfig; hasStage and getStageById answer only for ids in that
 * map. sendSurprise broadcasts a send request, while getSurprise hands an incoming one to the
 * eligible views in order and reports the outcome.
 */
package com.lenovo.vcs.weaverth.phone.ui.surprise;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lenovo.vcs.weaverth.phone.ui.surprise.menu.LeSpMenuManager;
import com.lenovo.vcs.weaverth.phone.ui.surprise.menu.LeSpSelectorTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeStageFactory
{
    private static final String TAG = LeStageFactory.class.getSimpleName();
    /**
     * Stages cached by id; only getStageById with add set to true stores into this map.
     */
    private static Map<String, LeStage> mapStage = new HashMap<String, LeStage>();
    /**
     * Maps each id to its config path and is filled by initMapConfig; getMapConfig calls
     * getInstance first so the map is filled before it is returned.
     */
    private static Map<String, String> mapConfig = new HashMap<String, String>();
    private static LeStageFactory instance = null;

    private List<LeSurpriseView> lstView = new ArrayList<LeSurpriseView>();
    /**
     * Filter flags for getViewLst: NONE keeps every view of the context, TRUE only those that
     * accept broadcasts, and FALSE only those that don't.
     */
    public static final byte NONE = 0;
    public static final byte FALSE = -1;
    public static final byte TRUE = 1;

    public void pushView( LeSurpriseView v )
    {
        if ( v != null )
        {
            synchronized ( lstView )
            {
                lstView.add( v );
            }
        }
    }

    /**
     * Stops the view before removing it, both under the list lock.
     */
    public void popView( LeSurpriseView v )
    {
        if ( v != null )
        {
            synchronized ( lstView )
            {
                v.stop();
                lstView.remove( v );
            }
        }
    }

    public void popView( Context ct )
    {
        // getViewLst returns a separate list, so removing views from lstView does not disturb this
        // loop.
        List<LeSurpriseView> lst = getViewLst( ct );
        if ( lst != null )
        {
            for ( int i = 0; i < lst.size(); i++ )
            {
                popView( lst.get( i ) );
            }
        }
    }

    public List<LeSurpriseView> getViewLst( Context ct )
    {
        return getViewLst( ct, NONE );
    }

    public List<LeSurpriseView> getViewLst( Context ct, byte flag )
    {
        List<LeSurpriseView> lst = null;
        // A null context yields null rather than an empty list, which the callers check for.
        if ( ct == null )
            return lst;
        lst = new ArrayList<LeSurpriseView>();
        synchronized ( lstView )
        {
            for ( int i = 0; i < lstView.size(); i++ )
            {
                LeSurpriseView v = lstView.get( i );
                if ( v == null )
                    continue;
                Context c = v.getContext();
                if ( c == null )
                    continue;
                // A view matches only when its context's hash code equals that of the given
                // context.
                int h1 = ct.hashCode(); // activity的hashcode
                int h2 = c.hashCode();// view中context的hashcode
                // 这里只判断activity的hashcode.是否相等??
                if ( h1 != h2 )
                    continue;

                if ( flag == NONE )
                {
                    lst.add( v );
                }
                else if ( flag == TRUE && v.canReceiveBroadcast() )
                {
                    lst.add( v );
                }
                else if ( flag == FALSE && !v.canReceiveBroadcast() )
                {
                    lst.add( v );
                }
            }
        }
        return lst;
    }

    public void setViewActivityShow( Context ct, boolean show )
    {
        List<LeSurpriseView> lst = getViewLst( ct );
        if ( lst != null )
        {
            for ( int i = 0; i < lst.size(); i++ )
            {
                LeSurpriseView v = lst.get( i );
                if ( v != null )
                    v.setActivityShow( show );
            }
        }
    }

    public void sendSurprise( Context ct, String id, String to, String tag, String msgType )
    {
        // Does nothing without a context or an id; the other extras may be null.
        if ( ct == null || id == null )
            return;

        Intent it = new Intent( LeSurpriseMainReceiver.SEND );
        it.putExtra( LeSurpriseMainReceiver.ID, id );
        it.putExtra( LeSurpriseMainReceiver.TO, to );
        it.putExtra( LeSurpriseMainReceiver.TAG, tag );
        it.putExtra( LeSurpriseMainReceiver.MINE_TYPE, msgType );
        ct.sendBroadcast( it );
    }

    public void getSurprise( Context ct, String id, String to, byte sq, String tag )
    {
        Log.d( TAG, "------getSurprise-----" );
        Log.d( TAG, "id: " + id );
        Log.d( TAG, "to: " + to );
        Log.d( TAG, "sq: " + sq );
        Log.d( TAG, "tag: " + tag );

        // b records whether any visible, broadcast-accepting view existed, and it is reported even
        // when nothing was played.
        boolean b = false;
        synchronized ( lstView )
        {
            for ( int i = 0; i < lstView.size(); i++ )
            {
                LeSurpriseView v = lstView.get( i );
                if ( v == null )
                    continue;

                Log.d( TAG,
                        "LeStageFactory.getSurprise: v.canReceiveBroadcast=" + v.canReceiveBroadcast() + ";   v.isActivityShow="
                                + v.isActivityShow() );

                if ( !v.canReceiveBroadcast() || !v.isActivityShow() )
                {
                    continue;
                }
                b = true;

                // For an id without a config the loop stops at the first eligible view, and for
                // some tag values the surprise is first requested for download through
                // LeSpMenuManager.
                if ( !hasStage( id ) )
                {
                    if ( "P0026".endsWith( tag ) )
                    {
                        LeSpMenuManager mm = LeSpMenuManager.getInstance( ct );
                        mm.downloadSurpriseBySpId( v.getContext(), id );
                    }
                    break;
                }
                // Stops at the first view that starts the surprise; otherwise the next eligible
                // view is tried.
                if ( v.startReceivedSurprise( id, to ) )
                {
                    break;
                }
            }
        }
        LeSpSelectorTool.sendPlayResult( ct, b, sq, tag, to );
    }

    public static Map<String, String> getMapConfig()
    {
        getInstance();
        return mapConfig;
    }

    /**
     * Synchronized so that concurrent first calls create one instance and fill the config map
     * once.
     */
    public synchronized static LeStageFactory getInstance()
    {
        if ( instance == null )
        {
            instance = new LeStageFactory();
            initMapConfig();
        }
        return instance;
    }

    /**
     * Clears and refills the map, pairing each id with the path at the same index. Bottle entries
     * are added last, so they overwrite any equal id.
     */
    public static void initMapConfig()
    {

        mapConfig.clear();
        for ( int i = 0; i < LeSurpriseConfig.aryId.length; i++ )
        {
            mapConfig.put( LeSurpriseConfig.aryId[i], LeSurpriseConfig.aryRes[i] );
        }
        for ( int i = 0; i < LeSurpriseConfig.aryBottleId.length; i++ )
        {
            mapConfig.put( LeSurpriseConfig.aryBottleId[i], LeSurpriseConfig.aryBottleRes[i] );
        }

    }

    public boolean hasStage( String id )
    {
        Log.d( TAG, "----hasStage----" + "id: "+ id );
        if ( mapConfig.get( id ) == null )
        {
            Log.d( TAG, "mapConfig.get(id) == null" );
            return false;
        }

        return true;
    }

    public LeStage getStageById( String id, boolean add )
    {
        LeStage st = null;
        Log.d( TAG, "----getStageById----" ); 
        Log.d( TAG, "id: "+ id  ); 
        Log.d( TAG, "add: " +add ); 
        // Returns null for ids without a config. A cached stage is reused only after it has ended,
        // and one still playing is replaced by a fresh stage with the same config that is not
        // cached. A new stage is cached only when add is true.
        if ( hasStage( id ) )
        {
            st = mapStage.get( id );
            String config = mapConfig.get( id );
            if ( st == null )
            {
                Log.d( TAG, "mapStage.get(id)==null " +id  );  
                st = new LeStage( config );
                if ( add )
                    mapStage.put( id, st );
                st.isEnd = false;
            }
            else
            {
                Log.d( TAG, "mapStage.get(id)!=null" +id  );  
                Log.d( TAG, "st.isEnd: "+st.isEnd  );  
                if ( !st.isEnd )
                {
                    st = st.clone( config );
                }
            }
        }
        else
        {
            Log.w( TAG, "getStageById(" + id + ")==null" );
        }

        return st;
    }

    public LeStage getStageById( String id )
    {
        return getStageById( id, true );
    }

    public void setTo( String to, Context ct )
    {
        LeTool.log( "LeSpLinearLayout.setTo:" + ( to == null ? "to==null" : to ) );
        LeStageFactory f = getInstance();
        // Passes the recipient to each view of this context that accepts broadcasts.
        List<LeSurpriseView> lst = f.getViewLst( ct, TRUE );
        if ( lst == null )
            return;
        for ( int i = 0; i < lst.size(); i++ )
        {
            LeSurpriseView v = lst.get( i );
            if ( v != null )
            {
                v.setTo( to );
            }
        }
    }
}
