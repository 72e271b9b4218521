/*
 * Records an analytics action when a comment or reply is tapped on a profile feed item. The page
 * code it sends depends on the type chosen at construction.
 */
package com.lenovo.vcs.weaverth.profile.profilepage;

import android.content.Context;

import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.feed.BaseFeedListItemView;

public  class ProfileBiInterface implements BaseFeedListItemView.BiInterface {
private int type;
private Context context;
/**
 * Private, so callers must supply a type and context.
 */
private ProfileBiInterface(){
	
}
public ProfileBiInterface(int type,Context context){
	this.type = type;
	this.context = context;
}
@Override
public void onCommentClick() {
	// Only types 2 and 1 record anything; any other type makes the tap a no-op.
	if(type == 2)	
		WeaverRecorder.getInstance(context).recordAct("", "PHONE", "P0030", "E0095", "", "", "", true);	
	else if(type == 1)	
		WeaverRecorder.getInstance(context).recordAct("", "PHONE", "P0017", "E0095", "", "", "", true);
	
}

@Override
public void onAnswerCommentClick() {
	// Uses the same type-to-page split as comment clicks, with an extra code in the fifth
	// argument.
	if(type == 2)	
		WeaverRecorder.getInstance(context).recordAct("", "PHONE", "P0030", "E0096", "P0055", "", "", true);	
	else if(type == 1)	
		WeaverRecorder.getInstance(context).recordAct("", "PHONE", "P0017", "E0096", "P0055", "", "", true);
	
	}
};
