/*
 * Keeps three tab labels and a ViewPager of group pages in step, whether the user taps a label or
 * swipes. A label tap goes through selectLocalTab, selectRecomTab or selectMyGroupTab, each of
 * which skips the page already showing, and a swipe arrives through onPageChanged. Both paths end
 * in selectTab, which reports the visit for tabs 1 and 2, moves the pager, highlights one label
 * and reloads contacts for tab 0. refreshTabs and onResume pass lifecycle calls on to the page
 * presenters held by GroupPagerAdapter.
 */
package com.lenovo.vcs.weaverth.group;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.BiReporter;
import com.lenovo.vcs.weaverth.localcontact.LocalContactContainer;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.config.ConfigManager;

public class GroupTabController {
	private YouyueAbstratActivity activity;
	private View rootView;

	private ViewPager viewPager;
	private GroupPagerAdapter pageAdapter;
	private TextView tvRecom;
	private TextView tvLocal;
	private TextView tvMyGroup;
	/**
	 * True only while selectTab is moving the pager, so the page-selected callback does not
	 * re-enter selectTab.
	 */
	private boolean inSelectTab;

	public GroupTabController(YouyueAbstratActivity activity, View rootView) {
		this.rootView = rootView;
		this.activity = activity;
		// initViews must run first because it assigns viewPager. The adapter must exist before
		// selectTab, which reads its presenters for tab 0.
		initViews();
		pageAdapter = new GroupPagerAdapter(activity);
		viewPager.setAdapter(pageAdapter);
		selectTab(0);
	}

	final void selectLocalTab() {
		// Skipping the current page avoids a repeat report and contact reload when the user taps
		// that page's own label.
		if (viewPager.getCurrentItem() != 0) {
			selectTab(0);
		}
	}

	final void selectRecomTab() {
		if (viewPager.getCurrentItem() != 1) {
			selectTab(1);
		}
	}

	final void selectMyGroupTab() {
		if (viewPager.getCurrentItem() != 2) {
			selectTab(2);
		}
	}

	final void onPageChanged(int position) {
		// Ignored while selectTab is switching pages itself. A user swipe reaches selectTab with
		// the new position.
		if (!inSelectTab) {
			selectTab(position);
		}
	}

	private void initViews() {
		tvLocal = (TextView) rootView.findViewById(R.id.tv_local_person);
		tvLocal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectLocalTab();
			}
		});
		tvRecom = (TextView) rootView.findViewById(R.id.tv_recom_group);
		tvRecom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectRecomTab();
			}
		});

		tvMyGroup = (TextView) rootView.findViewById(R.id.tv_my_group);
		tvMyGroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectMyGroupTab();
			}
		});
		viewPager = (ViewPager) rootView.findViewById(R.id.vp_group);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				onPageChanged(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// The local tab's label comes from the config key local_tab_name. It falls back to the
		// random_chat_mask string when that value is null or empty.
		ConfigManager config = ConfigManager.getInstance(activity);
		String tabName = config.getConfig("local_tab_name");
		if (tabName == null || tabName.isEmpty()) {
			tabName = activity.getString(R.string.random_chat_mask);
		}
		tvLocal.setText(tabName);
	}

	public void refreshTabs() {
		// Makes the same three presenter calls as onResume, in a different order, and null-checks
		// each presenter.
		LocalContactContainer localView = pageAdapter.getLocalContactView();
		if (localView != null) {
			localView.loadSelfDetail();
		}
		RecomGroupContainer recomView = pageAdapter.getRecomGroupView();
		if (recomView != null) {
			recomView.onResume();
		}
		MyGroupPresenter myView = pageAdapter.getMyGroupView();
		if (myView != null) {
			myView.resume();
		}
	}

	public void selectTab(int position) {
		if (position == 1) {
			BiReporter.getInstance(YouyueApplication.getAppContext()).report("P1099", "E1622", "");
		} else if (position == 2) {
			BiReporter.getInstance(YouyueApplication.getAppContext()).report("P1099", "E1623", "P1100");
		}
		inSelectTab = true;
		// The finally resets the flag even if setCurrentItem throws, so later swipes are not
		// ignored.
		try {
			// Moves without smooth scrolling. The pager's page-selected callback can run inside
			// this call.
			viewPager.setCurrentItem(position, false);
		} finally {
			inSelectTab = false;
		}

		// Clears every label first so that exactly one ends up selected. A position outside 0 to 2
		// leaves none selected.
		tvLocal.setSelected(false);
		tvRecom.setSelected(false);
		tvMyGroup.setSelected(false);

		if (position == 0) {
			tvLocal.setSelected(true);
			LocalContactContainer localView = pageAdapter.getLocalContactView();
			if (localView != null) {
				localView.loadContacts();
			}
		} else if (position == 1) {
			tvRecom.setSelected(true);
		} else if (position == 2) {
			tvMyGroup.setSelected(true);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Called onResume; it resumes the my-group and recommended containers and reloads the local
	 * one.
	 */
	public void onResume() {
		MyGroupPresenter myView = pageAdapter.getMyGroupView();
		if (myView != null) {
			myView.resume();
		}
		LocalContactContainer localView = pageAdapter.getLocalContactView();
		if (localView != null) {
			localView.loadSelfDetail();
		}
		RecomGroupContainer recomView = pageAdapter.getRecomGroupView();
		if (recomView != null) {
			recomView.onResume();
		}

	}
}
