/*
 * Builds the fixed catalogue of five props as parallel arrays of ids, name resources and image
 * resources, and turns them into PropInfo items for the prop toolbar. Prop ids start at PROP_CLEAR
 * (100000) and do not overlap the photo-frame range (1000 to 1005).
 */
package com.lenovo.vcs.weaverth.videostream.render.effects.prop;

import com.lenovo.vcs.weaverhelper.R;

import java.util.ArrayList;
import java.util.List;

public class GetPropListInfo {
	public static final int PROP_CLEAR = 100000; 
	public static final int PROP_EYESHADE = 100001; 
	public static final int PROP_EYESHADE1 = 100002;
	public static final int PROP_EYESHADE2 = 100003; 
	public static final int PROP_EYESHADE3 = 100004; 
	
	/**
	 * Returns a fresh list on each call. Entry i of the three arrays forms item i, so the arrays
	 * must keep the same length and order.
	 */
	public static List<PropInfo> getPropInfo(){
		final int[] idlist = {PROP_CLEAR
								, PROP_EYESHADE
								, PROP_EYESHADE1
								, PROP_EYESHADE2
								, PROP_EYESHADE3		
		};
		
		final int[] namelist = {R.string.videocall_clear_prop
								, R.string.videocall_prop_eyeshade
								, R.string.videocall_prop_eyeshade1
								, R.string.videocall_prop_eyeshade2
								, R.string.videocall_prop_eyeshade3
		};
		
		// Several props reuse the same drawable, so thumbnails are not unique per prop.
		final int[] imagelist = {R.drawable.videocall_clear_filter
								, R.drawable.videocall_filter_meibai
								, R.drawable.photo_frame_180p2
								, R.drawable.videocall_filter_meibai
								, R.drawable.videocall_filter_meibai
		};		
		
		
	    List<PropInfo> ll = new ArrayList<PropInfo>();
	    
	    for (int index_ = 0; index_ < idlist.length; index_++) {
	    	PropInfo propInfo = new PropInfo();
	    	propInfo.setPropId(idlist[index_]);
	    	propInfo.setPropNameId(namelist[index_]);
	    	propInfo.setImageId(imagelist[index_]);
	    	
	    	ll.add(propInfo);
		}
		return ll;
	}
}
