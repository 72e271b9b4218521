/*
 * Renders one bulletin entry in a feed list: title, optional picture, action button, content with
 * a city placeholder filled in, comment and read counts, and a comment sort toggle. All binding
 * happens once in initView. Only the FeedItem constructor supplies data, so the XML constructors
 * just inflate the layout. Tapping the item or the comment count opens the comment detail screen
 * for a result. The action button launches the bulletin's intent, through login when required. The
 * sort toggle reports order changes to the listener given to setActionListener, and subclasses
 * change tap behaviour by overriding onCommentClick and onItemClick.
 */
package com.lenovo.vcs.weaverth.anon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.location.CityLocator;
import com.lenovo.vcs.weaverth.feed.FeedActionListener2;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vcs.weaverth.view.CropDirection;
import com.lenovo.vcs.weaverth.view.CropImageView;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.BulletinInfo;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.area.AreaManager;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

public class BulletinListItemView extends RelativeLayout implements View.OnClickListener {

    /**
     * Receives sort changes and goto taps. The sort toggle ignores taps while this is null, but
     * onGotoClick calls it directly, so it must be set before that path is used.
     */
    protected FeedActionListener2 actionListener;

    Context context;

    private View itemView;

    private FeedItem feedItem;

    BulletinInfo bulletinInfo;

    private ViewGroup sortLayout;

    TextView sortText;

    private TextView commentView;

    private TextView readCountView;

    private Button gotoButton;

    private CropImageView picView;

    private TextView titleView;

    private TextView contentView;

    /**
     * Current sort state. It is reset to false on bind and flipped only when a listener is
     * present, so the label and the reported order stay in step.
     */
    boolean newestFirst = false;

    public BulletinListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BulletinListItemView(Context context,
            AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The fields are set before initView because binding reads them. A null feedItem leaves
     * bulletinInfo null, and binding stops right after inflation.
     */
    public BulletinListItemView(Context context, FeedItem feedItem) {
        super(context);
        if (feedItem != null) {
            this.feedItem = feedItem;
            this.bulletinInfo = feedItem.getBulletinInfo();
        }
        initView(context);
    }

    private void initView(Context context) {
        Logger.d("BulletinListItemView", "init");
        this.context = context;
        // Inflating with this as the root attaches the layout to this view, and the returned root
        // is this view too.
        itemView = LayoutInflater.from(context).inflate(R.layout.view_item_bulletin, this);

        // Reached by both XML constructors, since they never set bulletinInfo. The view then stays
        // an unbound inflated layout with no click handlers.
        if (bulletinInfo == null) {
            Logger.e("BulletinListItemView", "mBulletinInfo == null");
            return;
        }

        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        titleView = (TextView)itemView.findViewById(R.id.tv_vib_title);
        titleView.setText(bulletinInfo.getTitle());

        picView = (CropImageView)itemView.findViewById(R.id.crop_vib_pic);
        picView.setsDirection(CropDirection.BULLETIN);

        // With no picture URL the image view is hidden entirely rather than left empty.
        String url = bulletinInfo.getPicUrl();
        if (TextUtils.isEmpty(url)) {
            picView.setVisibility(View.GONE);
        } else {
            picView.setVisibility(View.VISIBLE);
            CommonUtil.setImageByUrl(url, null, picView, PostProcess.POSTEFFECT.ORIGINAL);
        }

        gotoButton = (Button)itemView.findViewById(R.id.btn_vib_goto);
        gotoButton.setText(bulletinInfo.getButton());

        // The title is repeated as the first line of the content. For {city}, an area name
        // resolved from the country code is preferred, with the located city as fallback. Example:
        // "Hi\nWelcome to {city}" with no country code and located city Shanghai becomes
        // "Hi\nWelcome to Shanghai".
        String content = bulletinInfo.getTitle() + "\n" + bulletinInfo.getContent();
        contentView = (TextView)findViewById(R.id.tv_vib_content);
        if (content.contains("{city}")) {
            String countryCode = bulletinInfo.getCountryCode();
            String city = CityLocator.getInstance(context).getCity();
            if (!TextUtils.isEmpty(countryCode)) {
                String area = AreaManager.readArea(countryCode, AreaManager.LANGUAGE.ZH);
                if (!TextUtils.isEmpty(area)) {
                    content = content.replaceAll("\\{city\\}", area);
                } else {
                    content = content.replaceAll("\\{city\\}", city);
                }
            } else {
                content = content.replaceAll("\\{city\\}", city);
            }
        }
        contentView.setText(content);
        commentView = (TextView)itemView.findViewById(R.id.tv_vib_comment);
        // The comment count is shown as plain text. Tapping it goes through onClick to
        // onCommentClick.
        commentView.setText("" + feedItem.getCommentCount());
        commentView.setOnClickListener(this);

        readCountView = (TextView)itemView.findViewById(R.id.layout_read_count);
        // A positive visit count uses the formatted string with the number. Zero or less shows the
        // plain read label.
        if (feedItem.getVisitCount() > 0) {
            readCountView.setText(getContext().getString(R.string.group_read_count,
                    feedItem.getVisitCount()));
        } else {
            readCountView.setText(getContext().getString(R.string.group_read));
        }
        // The goto button gets a listener only when the intent exists and resolves to an activity.
        // Otherwise the button stays inert and an error is logged.
        final Intent intent = bulletinInfo.getIntent();
        if (intent == null || !CommonUtil.isIntentAvailable(context, intent)) {
            Logger.e("BulletinListItemView", "intent error: " + intent);
        } else {
            gotoButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Logger.d("BulletinListItemView", "click intent " + intent);
                    // A needLogin value of 1 routes the intent through LoginCheckUtil. Any other
                    // value starts it directly. The event is recorded either way.
                    if (bulletinInfo.getNeedLogin() == 1) {
                        LoginCheckUtil.getInstance().loginThenStartForResult(BulletinListItemView.this.context, intent, R.drawable.login_hint_default, R.string.login_hint_default);
                    } else {
                        BulletinListItemView.this.context.startActivity(intent);
                    }
                    WeaverBiRecorder.getInstance(BulletinListItemView.this.context).recordSimpleAct("P1054", "E1475",
                            "P1086");
                }
            });
        }

        // The sort layout starts hidden, and updateSortLayout decides later which of its children
        // to show.
        sortLayout = (ViewGroup)findViewById(R.id.anon_comment_sort_layout);
        if (sortLayout != null) {
            sortLayout.setVisibility(GONE);
        }
        sortText = (TextView)findViewById(R.id.anon_comment_sort_text);
        if (sortText != null) {
            // Each bind resets the toggle to its default label and icon, matching newestFirst =
            // false.
            newestFirst = false;
            sortText.setText(R.string.anon_comment_new);
            sortText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(
                    R.drawable.anon_comment_sort_new), null, null, null);
            sortText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        newestFirst = !newestFirst;
                        if (newestFirst) {
                            sortText.setText(R.string.anon_comment_early);
                            sortText.setCompoundDrawablesWithIntrinsicBounds(BulletinListItemView.this.context.getResources().getDrawable(
                                    R.drawable.anon_comment_sort_early), null, null, null);
                        } else {
                            sortText.setText(R.string.anon_comment_new);
                            sortText.setCompoundDrawablesWithIntrinsicBounds(BulletinListItemView.this.context.getResources().getDrawable(
                                    R.drawable.anon_comment_sort_new), null, null, null);
                        }
                        actionListener.onSortChanged(newestFirst);
                    }
                }
            });
        }
    }

    /**
     * Casts context to Activity, so this path needs the view to have been created with an Activity
     * context. The feed item and a from value of 2 go as extras, with request code 29.
     */
    private void openCommentDetail() {
        Intent it = new Intent("com.lenovo.vcs.weaverth.anon.comment.AnonCommentDetailActivity");
        it.putExtra("from", 2);
        it.putExtra("feed_item", feedItem);
        ((Activity)context).startActivityForResult(it, 29);
    }

    protected void onCommentClick() {
        openCommentDetail();

    }

    /**
     * Child 0 follows earlySortVisible and child 1 follows newSortVisible. The container is hidden
     * only when both are false. Example: (true, false) shows the container with child 0 gone and
     * child 1 visible.
     */
    public void updateSortLayout(boolean newSortVisible, boolean earlySortVisible) {
        if (sortLayout == null) {
            return;
        }
        if (earlySortVisible && newSortVisible) {
            sortLayout.setVisibility(VISIBLE);
            sortLayout.getChildAt(0).setVisibility(VISIBLE);
            sortLayout.getChildAt(1).setVisibility(VISIBLE);
        } else if (!earlySortVisible && !newSortVisible) {
            sortLayout.setVisibility(GONE);
        } else if (earlySortVisible) {
            sortLayout.setVisibility(VISIBLE);
            sortLayout.getChildAt(0).setVisibility(VISIBLE);
            sortLayout.getChildAt(1).setVisibility(GONE);
        } else if (newSortVisible) {
            sortLayout.setVisibility(VISIBLE);
            sortLayout.getChildAt(0).setVisibility(GONE);
            sortLayout.getChildAt(1).setVisibility(VISIBLE);
        }
    }

    /**
     * When offline, a network-disabled toast is shown and the listener is not called.
     */
    protected void onGotoClick() {
        if (!CommonUtil.checkNetwork(context)) {
            ToastUtil.showToast(context,
                    getResources().getString(R.string.network_disabled));
        } else {
            actionListener.onGotoClick(feedItem, null);
        }
    }

    protected void onItemClick() {
        openCommentDetail();
    }

    /**
     * Only the comment count view registers this class as its listener, so other ids fall through.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_vib_comment:
                onCommentClick();
                break;
            default:
                break;
        }
    }

    public void setActionListener(FeedActionListener2 actionListener) {
        this.actionListener = actionListener;
    }
}
