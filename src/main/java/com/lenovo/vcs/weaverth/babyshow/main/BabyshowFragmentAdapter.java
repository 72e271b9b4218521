/*
 * Serves a fixed list of fragments to a FragmentPagerAdapter by position, with the page count
 * equal to the list size.
 */
package com.lenovo.vcs.weaverth.babyshow.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lenovo.vctl.weaverth.common.log.Logger;

import java.util.List;

public class BabyshowFragmentAdapter<T extends Fragment> extends android.support.v4.app.FragmentPagerAdapter {

    private final String TAG = "BabyshowFragmentAapter";

    private List<T> fragments;

    public BabyshowFragmentAdapter(FragmentActivity fm, List<T> fs) {
        super(fm.getSupportFragmentManager());
        fragments = fs;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        // A null list or a position past the end is logged and returns null instead of throwing.
        if (fragments == null || position > fragments.size() - 1) {
            Logger.error(TAG, "error list " + fragments);
            return f;
        }
        f = fragments.get(position);

        return f;
    }

    @Override
    public int getCount() {
        Logger.debug(TAG, "getCount = " + fragments.size());
        // A null list counts as zero pages.
        return (fragments == null) ? 0 : fragments.size();
    }

}
