package com.lenovo.vcs.weaverth.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.lenovo.vcs.weaverhelper.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 2: the share sheet a show builds sends its link and titles to WeChat, the circle with the
 * title, a friend with the friend title and text.
 */
@RunWith(RobolectricTestRunner.class)
public class WeixinShareTest {
    private final List<BaseReq> sent = new ArrayList<BaseReq>();

    @After
    public void tearDown() {
        ReflectionHelpers.setField(ThirdPartyShare.getInstance(null), "wxApi", null);
    }

    @Test
    public void sheetSendsTheLinkAndTitles() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the WeChat API as the SDK stand-in hands it out, keeping what it is asked to send
        ReflectionHelpers.setField(ThirdPartyShare.getInstance(activity), "wxApi", new IWXAPI() {
            public int getWXAppSupportAPI() {
                return 0;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }

            public boolean sendReq(BaseReq req) {
                return sent.add(req);
            }
        });
        WeixinShareDialog dialog = new ShareDialogBuilder(activity, "http://weaver.test/show?id=7")
                .setTitle("Baby show").setFriendTitle("Look").setFriendDescription("My baby").build();

        dialog.show();
        dialog.findViewById(R.id.rl_share_wx_circle).performClick();
        dialog.show();
        dialog.findViewById(R.id.rl_share_wx_friend).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(2, sent.size());
        SendMessageToWX.Req circle = (SendMessageToWX.Req) sent.get(0);
        SendMessageToWX.Req friend = (SendMessageToWX.Req) sent.get(1);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, circle.scene);
        assertEquals("Baby show", circle.message.title);
        assertEquals("", circle.message.description);
        assertEquals("http://weaver.test/show?id=7&youyue=1&to=weixin",
                ((WXWebpageObject) circle.message.mediaObject).webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
        assertEquals("Look", friend.message.title);
        assertEquals("My baby", friend.message.description);
    }
}
