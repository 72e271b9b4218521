package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.PublishFeedHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Publishes a feed (text, picture, video or link, by type); the handler writes the server's id
 * and error code back onto the feed.
 */
public class PublishFeedTask extends ICloudTask<FeedItem> {

    private PublishFeedHandler mHandler;
    private JsonParse mJsonParse;
    private FeedItem mFeedItem;

    public PublishFeedTask(Context context, String token, FeedItem feed, ApiAction choice) {
        // Uses the feed's own type; the other constructor lets the caller send a different one.
        this(context, token, feed, choice, feed.getType());
    }

    public PublishFeedTask(Context context, String token, FeedItem feed, ApiAction choice, int type) {
        super(context, token);
        mHandler = new PublishFeedHandler(context, token, feed);
        mJsonParse = new JsonParse();
        mFeedItem = feed;
        initHandler(choice, type);
    }

    private void initHandler(ApiAction choice, int type) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", mToken);
        params.put("type", String.valueOf(type));
        if (mFeedItem.getContent() != null) {
            params.put("content", mFeedItem.getContent());
        }
        // The location goes only with a non-empty mapDesc; latitude and longitude alone are not
        // sent.
        if (mFeedItem.getMapDesc() != null && !mFeedItem.getMapDesc().isEmpty()) {
            params.put("latitude", String.valueOf(mFeedItem.getLatitude()));
            params.put("longitude", String.valueOf(mFeedItem.getLongitude()));
            params.put("mapDesc", mFeedItem.getMapDesc());
        }
        boolean hasPic = mFeedItem.getPicUrl() != null && !mFeedItem.getPicUrl().isEmpty();
        // Only the video, image and link types add media fields. Video also sends its length and
        // size as text.
        if (type == FeedItem.TYPE_VIDEO) {
            params.put("vlength", String.valueOf(mFeedItem.getTiemLength()));
            params.put("fsize", String.valueOf(mFeedItem.getVideoSize()));
            params.put("videoUrl", mFeedItem.getVideoUrl());
            params.put("ratio", mFeedItem.getRatio());
        } else if (type == FeedItem.TYPE_IMG) {
            params.put("ratio", mFeedItem.getRatio());
        } else if (type == FeedItem.TYPE_LINK) {
            params.put("linkUrl", mFeedItem.getLinkUrl());
            params.put("ratio", mFeedItem.getRatio());
        }
        // The first picture uses the plain key and later ones are numbered from 2, as the picture
        // uploads number theirs.
        if (hasPic) {
            params.put("picUrl", mFeedItem.getPicUrl().get(0));
            // For example, three pictures are sent as picUrl, picUrl2 and picUrl3.
            for (int i = 1; i < mFeedItem.getPicUrl().size(); i++) {
                params.put("picUrl" + (i + 1), mFeedItem.getPicUrl().get(i));
            }
        }
        // A balias of -1 means none, and allowGender goes only as "0", as with the pictures.
        if (mFeedItem.getBalias() != -1) {
            params.put("balias", String.valueOf(mFeedItem.getBalias()));
        }
        if ("0".equals(mFeedItem.getAllowGender())) {
            params.put("allowGender", "0");
        }
        mHandler.setParams(params);
        mHandler.setUrl(getApi(choice));
    }

    @Override
    public List<FeedItem> run() {
        return mJsonParse.getParseData(mHandler, NetConnect.POST, true);
    }
}
