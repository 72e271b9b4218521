/*
 * Shows a row of banner images in a BannerViewPager and turns a tap on a banner into navigation.
 * Each HeadPicInfo becomes one full-size CropImageView whose background is loaded from the info's
 * URL. The views are built up front and reused by instantiateItem rather than created on demand. A
 * tap runs handleItemClick, which picks a target by the info's toType (web page, activity,
 * tab-change broadcast or anonymous feed comment page) and then records a BI event chosen by
 * bannerType and position. setPicInfos replaces the list and rebuilds every view.
 */
package com.lenovo.vcs.weaverth.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cache.FlashContent.AnonymousFeedList;
import com.lenovo.vcs.weaverth.feed.comment.FeedStore;
import com.lenovo.vcs.weaverth.headpic.data.HeadPicInfo;
import com.lenovo.vcs.weaverth.noti.NotifyActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vctl.weaverth.model.BulletinInfo;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    /**
     * Prebuilt page views, one per entry of picInfos at the last rebuild; getCount and
     * instantiateItem read only this list.
     */
    private List<View> pageViews;

    private Context context;

    /**
     * Needed before any views are built, since createPageViews creates each image view with this
     * pager's context.
     */
    private BannerViewPager viewPager;

    private List<HeadPicInfo> picInfos = new ArrayList<HeadPicInfo>();

    /**
     * Selects which BI events handleItemClick records; the default 0 matches no case, so nothing
     * is recorded until setBannerType is called.
     */
    private int bannerType = 0;

    public BannerPagerAdapter(Context context, BannerViewPager viewPager, List<HeadPicInfo> picInfos) {
        // The pager is stored before setPicInfos runs, because setPicInfos calls createPageViews,
        // which reads viewPager.
        this.viewPager = viewPager;
        this.context = context;
        setPicInfos(picInfos);
        // With a null list setPicInfos does nothing, so this builds from the empty initial list
        // and the adapter shows no pages; with a non-null list the views are built a second time
        // here.
        pageViews = createPageViews();
    }

    /**
     * Looks the feed up by object id in the anonymous feed store; a null result makes
     * handleItemClick open nothing.
     */
    private FeedItem loadFeedItem(String feedId) {
        return FeedStore.findByObjectId(context, feedId, AnonymousFeedList.CONTENT_URI);
    }

    /**
     * Opens the anonymous comment detail page for the feed item with request code 29; the context
     * must be an Activity for the cast to succeed.
     */
    private void openBulletinComment(BulletinInfo bulletinInfo, FeedItem item) {
        if (bulletinInfo.getNeedLogin() == 1) {// need login
            // When the bulletin needs login, the page opens only if loginIfNeeded returns true.
            if (LoginCheckUtil.getInstance().loginIfNeeded(context)) {
                Intent commentDetail = new Intent("com.lenovo.vcs.weaverth.anon.comment.AnonCommentDetailActivity");
                commentDetail.putExtra("feed_item", item);
                ((Activity)context)
                        .startActivityForResult(commentDetail,
                                29);
            }
        } else {
            Intent commentDetail = new Intent("com.lenovo.vcs.weaverth.anon.comment.AnonCommentDetailActivity");
            commentDetail.putExtra("feed_item", item);
            ((Activity)context).startActivityForResult(commentDetail,
                    29);
        }
    }

    /**
     * A toType other than 0, 1, 2 or 100 opens nothing, but the BI step below still runs.
     */
    final void handleItemClick(int position) {
        switch (picInfos.get(position).getToType()) {
            case 0:// web
                Intent intent = new Intent("com.lenovo.vcs.weaverth.dialog.chat.notifaction.NotifyActivity");
                intent.putExtra(NotifyActivity.TITLE_EXTRA, picInfos.get(position).getTitle());
                intent.putExtra(NotifyActivity.URL_EXTRA, picInfos.get(position).getTo());
                intent.putExtra("useToken", false);
                context.startActivity(intent);
                break;
            case 1:// activity
                // The info's target string is used directly as the intent action.
                Intent actInent = new Intent(picInfos.get(position).getTo());
                context.startActivity(actInent);
                break;
            case 2:// fragment
                // Tab switches go out as a broadcast carrying the target in the "tab" extra
                // instead of starting an activity.
                Intent fragInent = new Intent("com.lenovo.vcs.weaver.headpic.changeTab");
                fragInent.putExtra("tab", picInfos.get(position).getTo());
                context.sendBroadcast(fragInent);
                break;

            case 100:// feedId
                FeedItem feedItem = loadFeedItem(picInfos.get(position).getTo());
                if (feedItem != null) {
                    openBulletinComment(feedItem.getBulletinInfo(), feedItem);
                }
                break;

        }
        // bi 
        switch (bannerType) {
            // Only the first banner (type 1) or the first two banners (types 2 and 3) are
            // recorded; taps on later positions send no event.
            case 1:
                if (position == 0) {
                    WeaverBiRecorder.getInstance(context).recordSimpleAct("P1055", "E1442", "");
                }
                break;
            case 2:
                if (position == 0) {
                    WeaverBiRecorder.getInstance(context).recordSimpleAct("P1054", "E1428", "");
                } else if (position == 1) {
                    WeaverBiRecorder.getInstance(context).recordSimpleAct("P1054", "E1429", "");
                }
                break;
            case 3:
                if (position == 0) {
                    WeaverBiRecorder.getInstance(context).recordSimpleAct("P1079", "E1421", "");
                } else if (position == 1) {
                    WeaverBiRecorder.getInstance(context).recordSimpleAct("P1079", "E1422", "");
                }
        }
    }

    private List<View> createPageViews() {
        List<View> views;
        if (picInfos == null) {
            views = new ArrayList<View>();
        } else {
            views = new ArrayList<View>();
            for (int i = 0; i < picInfos.size(); i++) {
                CropImageView imageView = new CropImageView(viewPager.getContext());
                imageView.setsDirection(CropDirection.BULLETIN);

                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                CommonUtil.setBackgroundByUrl(picInfos.get(i).getUrl(), null, imageView,
                        POSTEFFECT.ORIGINAL);
                views.add(imageView);
            }
        }
        return views;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The pager is told which view now fills this position before the view is attached.
        viewPager.onPageDataChanged(position, pageViews.get(position));
        container.addView(pageViews.get(position));
        pageViews.get(position).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Exceptions from the click, such as a missing activity or a context that is not
                // an Activity, are printed instead of leaving the click handler.
                try {
                    handleItemClick(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The view itself is the page key, which isViewFromObject matches by identity.
        return pageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page the pager gave, which may come from an older page list after setPicInfos
        // replaced it.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Counts the built views rather than picInfos, so the two agree only after createPageViews
        // has run on the current list.
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }

    public void setPicInfos(List<HeadPicInfo> list) {
        if (null != list) {
            // The new list is copied and all page views are rebuilt. A null list keeps
            // the current pages.
            picInfos.clear();
            picInfos = new ArrayList<HeadPicInfo>(list);
            // The pager is not notified here; the caller has to do that for the new pages to show.
            pageViews = createPageViews();
        }
    }

    public void setBannerType(int type) {
        bannerType = type;

    }

}
