/*
 * Publishes a new leave message. The constructor stores the message, then initHandler builds the
 * request from it: content, token and type always, the friend's id or mobile, location when a map
 * description exists, and media fields that depend on type. run posts the request through
 * JsonParse and returns the parsed messages.
 */
package com.lenovo.vcs.weaverth.leavemsg.task;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.leavemsg.handle.PublishLeaveMsgHandle;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMessage;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishLeaveMsgTask extends ICloudTask<LeaveMessage> {

    private IJsonHandler<LeaveMessage> mHandler;
    private JsonParse mJsonParse;
    private LeaveMessage mFeedItem;
    /**
     * 
     * @param context
     * @param currentLastModified
     * @param content
     * @param choice
     * @param type 2 : picture-cloud; 3. Video-cloud
     */
    public PublishLeaveMsgTask(Context context, String currentLastModified,
    		LeaveMessage content, ApiAction choice,int type) {
        super(context, currentLastModified);
        mHandler = new PublishLeaveMsgHandle(context, currentLastModified,content);
        mJsonParse = new JsonParse();
        // Must be set before initHandler, which reads the friend, location and media fields from
        // mFeedItem.
        mFeedItem = content;

        initHandler(choice, content.getContent(),type);
    }
    
    /**
     * The parameters are built once in the constructor, so replacing the item here does not change
     * what run sends.
     */
    public void setVideoFileInfl(LeaveMessage feedItem){
    	mFeedItem = feedItem;
    }

    @Override
    public List<LeaveMessage> run() throws WeaverException {
        return mJsonParse.getParseData(mHandler, NetConnect.POST,
                true);
    }

    /**
     * 
     * @param choice
     * @param content
     * @param type 2 : picture-cloud; 3. Video-cloud
     */
    public void initHandler(ApiAction choice, String content, int type) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("content", content);
        params.put("token", mToken);
        params.put("type", String.valueOf(type));

            // friendId is sent unless the uid is 11 characters long as text, e.g. uid 12345 (5
            // characters) is sent while an 11-character uid is left out; friendMobile is added
            // independently whenever a mobile number is set.
            if((String.valueOf(mFeedItem.getUid())).length()!=11){
                params.put("friendId", mFeedItem.getUid());
            }
            if(!TextUtils.isEmpty(mFeedItem.getMobileNo())){
                params.put("friendMobile", mFeedItem.getMobileNo());
            }
        
        // Latitude, longitude and mapDesc are sent together, and only when mapDesc is non-empty.
        if(mFeedItem.getMapDesc()!=null && !mFeedItem.getMapDesc().isEmpty()
        		) {
        	params.put("latitude", mFeedItem.getLatitude());
            params.put("longitude", mFeedItem.getLongitude());
            params.put("mapDesc", mFeedItem.getMapDesc());  
		}
        // Type 3 adds length, size, first picture URL, video URL and ratio; type 2 adds first
        // picture URL and ratio; type 4 adds the link URL and first picture URL; any other type
        // adds no media fields.
        if(type == 3){//Video
        	params.put("vlength", mFeedItem.getTiemLength());
        	params.put("fsize", mFeedItem.getVideoSize());
        	if(mFeedItem.getPicUrl()!=null && !mFeedItem.getPicUrl().isEmpty()){
                params.put("picUrl", mFeedItem.getPicUrl().get(0));
            }
        	params.put("videoUrl", mFeedItem.getVideoUrl());
        	params.put("ratio", mFeedItem.getRatio());
        } else if(type == 2){//Picture
        	if(mFeedItem.getPicUrl()!=null && !mFeedItem.getPicUrl().isEmpty()){
                params.put("picUrl", mFeedItem.getPicUrl().get(0));
            }
        	params.put("ratio", mFeedItem.getRatio());
        } else if(type == 4){//shared Link
        	params.put("linkUrl", mFeedItem.getLinkUrl());
        	
        	if(mFeedItem.getPicUrl()!=null && !mFeedItem.getPicUrl().isEmpty()){
                params.put("picUrl", mFeedItem.getPicUrl().get(0));
            }
        }

        mHandler.setParams(params);
        mHandler.setUrl(getApi(choice));
    }

}
