package com.lenovo.vcs.weaverth.profile.recommendationtoday.activity;

import android.app.Activity;

/**
 * The object today's recommendation page reaches as "js_recommend"; it holds the screen that
 * shows the page.
 */
public class RecommendationJsInterface {

    private final Activity activity;

    /**
     * This object holds the screen it is given for as long as the object itself is held.
     */
    public RecommendationJsInterface(Activity activity) {
        this.activity = activity;
    }
}
