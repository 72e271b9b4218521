/*
 * A pull-to-refresh list whose header is an inflated layout holding a tips text and an animated
 * sync icon. createHeaderView must run before the other header callbacks, because it sets the
 * tipsTextView and syncAnimView fields that they use. The sync icon animation is started in
 * changeHeaderForPull and stopped in changeHeaderForDone. changeHeaderForRefresh only logs.
 * setChatData only stores a source id, a source name and a chat list on this view.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.view.AbstractPullListView;
import com.lenovo.vctl.weaverth.common.log.Logger;

import java.util.List;

public class PullListView extends AbstractPullListView {

    private static String TAG = "PullListView";

    private LayoutInflater inflater;
    private ImageView syncAnimView;

    private View headerView;
    private TextView tipsTextView;
    private String sourceId;
    private String sourceName;
    private List<LeChatInfo> chatInfos;

    public PullListView(Context context) {
        super(context);

    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    /** 头部view开始初始化时调用 */
    public View createHeaderView(Context context) {
        inflater = LayoutInflater.from(context);
        // The header is inflated with a null parent, so layout parameters on the XML root are not
        // applied at inflation time.
        headerView = (LinearLayout) inflater.inflate(R.layout.dialog_pulllist_head, null);
        this.tipsTextView = ((TextView) this.headerView.findViewById(R.id.head_tipsTextView));
        this.syncAnimView = (ImageView) this.headerView.findViewById(R.id.sync_anim);
        return headerView;
    }

    @Override
    /** 下拉到有效距离时调用 */
    public void changeHeaderForRelease() {
        Logger.debug(TAG, "changeHeaderForRelease");
        // Nothing in this class hides the tips text again once it is shown here.
        this.tipsTextView.setVisibility(View.VISIBLE);
    }

    public void setChatData(String sourceId, String sourceName, List<LeChatInfo> list){
        this.sourceId = sourceId;
        this.sourceName = sourceName;
        this.chatInfos = list;
    }

    @Override
    /** 由下拉刷新状态变为依然下拉的状态时调用 */
    public void changeHeaderForPull() {
        Logger.debug(TAG, "changeHeaderForPull");

        // The cast requires the sync_anim image's drawable to be an AnimationDrawable. Any other
        // drawable type throws ClassCastException here.
        AnimationDrawable drawable = (AnimationDrawable) syncAnimView.getDrawable();
        drawable.start();
    }

    @Override
    @SuppressLint("NewApi")

    /** 由非加载状态变为加载状态时调用 */
    public void changeHeaderForRefresh() {

        Logger.info(TAG, "changeHeaderForRefresh");

    }

    @Override
    /** 加载状态结束且作出相应操作后调用， */
    public void changeHeaderForDone() {
        Logger.debug(TAG, "changeHeaderForDone");
        // Stops the same drawable that changeHeaderForPull started.
        AnimationDrawable drawable = (AnimationDrawable)syncAnimView.getDrawable();
        drawable.stop();


    }

    @Override
    /** changeHeaderForDone方法结束后调用 */
    public void resetHeader() {
        // Adds nothing to the base reset. In particular, the tips text made visible in
        // changeHeaderForRelease is left as it is.
        super.resetHeader();
    }

}
