/*
 * Holds a context, a locate flag that starts true, and a listener for location results.
 * initLocationClient(listener) stores the listener and then calls the no-argument
 * initLocationClient, whose body is empty here, so nothing in this class ever calls
 * onRequestFinished.
 */
package com.lenovo.vcs.weaverth.location;

import android.content.Context;

public class LocationHelper {
    
    public static final String LOCATIONFETCHACTION = "com.lenovo.vctl.weaverth.action.fetchlocation";
    
    private Context mContext;
    
    private boolean mIsLocate = true;
    
    private String tempcoor="gcj02";
    
    public interface RequetListener  {
        
        public void onRequestFinished(String locationinfo);
        
    }
    
    private static LocationHelper INSTANCE;
    
    RequetListener mListener;
    
    public LocationHelper(Context context) {
        mContext = context;
        
    }
    
    public void setIsLocate(boolean isLocate) {
        mIsLocate = isLocate;
    }
    
    public boolean isLocate() {
        return mIsLocate;
    }

    public void initLocationClient(RequetListener ls) {
         mListener = ls;
         initLocationClient();
   }

    public void initLocationClient() {
    }

}
