/*
 * Page listener that ignores every page index and only keeps the given activity.
 */
package com.lenovo.vcs.weaverth.profile.setting.label;

class NoOpPageSelectListener implements PageSelectListener {
    final LabelActivity activity;

    NoOpPageSelectListener(LabelActivity self) {
        this.activity = self;
    }

    @Override
    public void onPageSelected(int pageIndex) {
    }

}
