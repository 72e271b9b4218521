/*
 * Shows two pages stacked in one FrameLayout, one driven by an AddContactController and one by a
 * QyContactListController, and swaps them with a two-stage 3D flip. A click on the change button
 * calls flipOut, which rotates the container from 0 to -90 degrees. When that ends, a handler
 * message carries the page being left; the handler swaps the groups' visibility, and flipIn
 * rotates the container from 90 back to 0. currentPage is toggled at click time, before either
 * animation runs, and the views must be bound before the controllers that take the groups are
 * built.
 */
package com.lenovo.vcs.weaverth.relation.ui.qycontact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.model.ContactCloud;

public class QyContactActivity extends YouyueAbstratActivity{

	private FrameLayout container;
	private ViewGroup relationGroup;
	private ViewGroup contactGroup;
	/**
	 * These page codes are compared with currentPage, which comes from the "SHOW_PAGER" intent
	 * extra and picks the page brought to front at creation.
	 */
	private final int PAGE_RELATION = 0;
	private final int PAGE_CONTACT = 1;
	private final int ANIMATION_DURATION = 300;
	/**
	 * Overwritten with half the container width before each flip.
	 */
	private int pivotX = 300;
	private final int MSG_ANIMATION_END = 1000;
	private final int MSG_SWITCH_DONE= 1001;

	View changeButton = null;
	
	AddContactController relationController = null;
	QyContactListController contactController = null;
	
	int currentPage = 0;
	/**
	 * 提取Intent中的数据
	 */
	private void readIntent() {
		currentPage = getIntent().getIntExtra("SHOW_PAGER", 0);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Object object = msg.obj;
			// MSG_ANIMATION_END carries the page that was showing when the flip began. Once the
			// groups are swapped, the flip back in starts from 90 degrees, so the new face turns
			// into view.
			switch (msg.what) {
			case MSG_ANIMATION_END:
				if (object != null) {
					int page = (Integer) object;
					showPage(page);
				}
				flipIn(90, 0);
				break;
			}
		}
	};
	
	/**
	 * Takes the page being left, not the one to show: leaving PAGE_RELATION makes the contact
	 * group visible, and leaving PAGE_CONTACT makes the relation group visible. INVISIBLE, unlike
	 * GONE, keeps both groups laid out in the container.
	 */
	private void showPage(int page) {
		switch(page) {
		case PAGE_RELATION:
			contactGroup.setVisibility(View.VISIBLE);
			relationGroup.setVisibility(View.INVISIBLE);
			break;
		case PAGE_CONTACT:
			contactGroup.setVisibility(View.INVISIBLE);
			relationGroup.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	final void flipOut(final int page, float start, float end) {
		// Find the center of the container
        final float centerX = container.getWidth() / 2.0f;
        final float centerY = container.getHeight() / 2.0f;

        // The centre and the pivot both come from the container's size, so the flip turns about
        // its middle; the final argument is true here and false in flipIn.
        pivotX = (int)centerX;
        // Create a new 3D rotation with the supplied parameter The animation
        // listener is used to trigger the next animation
        final Rotate3DAnimation rotation =
                new Rotate3DAnimation(start, end, centerX, centerY, pivotX, true);
        rotation.setDuration(ANIMATION_DURATION);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// This page is the value currentPage held before the click handler toggled it.
				postMessage(MSG_ANIMATION_END, page);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
        });
        container.startAnimation(rotation);
	}

	private void flipIn(int start, int end) {
		// Runs from the handler after the groups swap. Its decelerating curve follows the
		// accelerating flip out, and each stage lasts ANIMATION_DURATION.
		final float centerX = container.getMeasuredWidth() / 2.0f;
        final float centerY = container.getMeasuredHeight() / 2.0f;

        pivotX = (int)centerX;
        final Rotate3DAnimation rotation =
                new Rotate3DAnimation(start, end, centerX, centerY, pivotX, false);
        rotation.setDuration(ANIMATION_DURATION);
        rotation.setInterpolator(new DecelerateInterpolator());
        rotation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				postMessage(MSG_SWITCH_DONE, null);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
        	
        });
        container.startAnimation(rotation);
	}
	
	private void bindListeners() {
		findViewById(R.id.qyc_title_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				QyContactActivity.this.finish();
				// The back action is recorded after the activity is asked to finish.
				WeaverBiRecorder.getInstance(getApplicationContext()).recordSimpleAct("P1049","E1264","");
			}
		});
		changeButton = findViewById(R.id.qyc_change_layout);
		// With no change button in the layout, no page switching is wired.
		if(changeButton != null) {
			changeButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					switch(currentPage) {
					case PAGE_RELATION:
						{
							// Before leaving the relation page, the list page is initialised with
							// the relation view's centre contact, when there is one.
							ContactCloud contact = relationController.getCenterContact();
							if(contact != null) contactController.init(contact);
						}
						// Both branches rotate the same way; only the page recorded as current
						// differs.
						flipOut(currentPage, 0, -90);
						currentPage = PAGE_CONTACT;
						break;
					case PAGE_CONTACT:
						flipOut(currentPage, 0, -90);
						currentPage = PAGE_RELATION;
						break;
					default:
						break;
					}
				}
			});
		}
	}
	
	private void bindViews() {
		container = (FrameLayout) findViewById(R.id.qyc_container);
		relationGroup = (ViewGroup) findViewById(R.id.qyc_relation_group);
		contactGroup = (ViewGroup) findViewById(R.id.qyc_contact_group);
	}
	
	/**
	 * bringToFront raises the group to the top of the FrameLayout's drawing order. It runs only
	 * once, from onCreate.
	 */
	private void bringCurrentPageToFront() {
		switch(currentPage) {
		case PAGE_RELATION:
			relationGroup.bringToFront();
			break;
		case PAGE_CONTACT:
			contactGroup.bringToFront();
			break;
		}
	}

	public void postMessage(int what, Object obj) {
		// Sending through the handler runs the page swap and the second flip as a separate step on
		// the handler's thread, after the animation callback has returned.
		Message msg = handler.obtainMessage(what, obj);
		handler.sendMessage(msg);
	}

	public void showContact(final ContactCloud contact) {
		// The delay of ANIMATION_DURATION * 2 + 100 = 700 ms covers the flip out and the flip in,
		// 300 ms each, plus a margin before the relation controller is asked to show the contact.
		changeButton.performClick();
		final Handler h = new Handler();
		h.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				relationController.showContact(contact);
			}
		}, ANIMATION_DURATION * 2 + 100);
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the relation controller receives activity results.
		if(relationController != null) relationController.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qy_contact_activity);
		// readIntent sets currentPage before bringCurrentPageToFront reads it. bindListeners may
		// run before bindViews because its listeners read the views only when clicked.
		readIntent();
		bindListeners();
		bindViews();
		relationController = new AddContactController(this, relationGroup);
		contactController = new QyContactListController(this, contactGroup);
		bringCurrentPageToFront();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both controllers are sent onPause when the activity is destroyed.
		if(relationController != null) relationController.onPause();
		if(contactController != null) contactController.onPause();
	}
}
