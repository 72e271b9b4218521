/*
 * An activity whose onCreate only runs the base YouyueAbstratActivity setup and sets no content
 * view.
 */
package com.lenovo.vcs.weaverth.feed;

import android.os.Bundle;

import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;

public class PublishFeedCommentActivity extends YouyueAbstratActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
}
