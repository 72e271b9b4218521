package com.lenovo.vcs.weaverth.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.webkit.WebView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.contacts.campaign.CampaignRoleActivity;
import com.lenovo.vcs.weaverth.contacts.localcontacts.CanvassListActivity;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stub.api.ApiServer;

/**
 * The share sheet a show builds sends its link and titles to WeChat, the circle with the
 * title, a friend with the friend title and text; the invite screen's WeChat button shares the
 * invite link through the same sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class WeixinShareTest {

    /** The requests WeChat was sent from that count on. */
    private static List<BaseReq> sentSince(int count) {
        // The list of sent requests keeps growing across tests. Passing the size taken before
        // acting leaves only this test's requests. count must not exceed the list's size.
        List<BaseReq> sent = WXAPIFactory.sent();
        return sent.subList(count, sent.size());
    }

    @Test
    public void sheetSendsTheLinkAndTitles() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int before = WXAPIFactory.sent().size();
        WeixinShareDialog dialog = new ShareDialogBuilder(activity, "http://weaver.test/show?id=7")
                .setTitle("Baby show").setFriendTitle("Look").setFriendDescription("My baby").build();

        // Each tap closes the sheet, as the assertion after the second tap checks, so the sheet is
        // shown again before the second tap.
        dialog.show();
        dialog.findViewById(R.id.rl_share_wx_circle).performClick();
        dialog.show();
        dialog.findViewById(R.id.rl_share_wx_friend).performClick();

        assertFalse(dialog.isShowing());
        List<BaseReq> sent = sentSince(before);
        assertEquals(2, sent.size());
        SendMessageToWX.Req circle = (SendMessageToWX.Req) sent.get(0);
        SendMessageToWX.Req friend = (SendMessageToWX.Req) sent.get(1);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, circle.scene);
        assertEquals("Baby show", circle.message.title);
        // The circle gets an empty description even though a friend description was set.
        assertEquals("", circle.message.description);
        // The link already has a query, so the two parameters are appended with "&".
        assertEquals("http://weaver.test/show?id=7&youyue=1&to=weixin",
                ((WXWebpageObject) circle.message.mediaObject).webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
        assertEquals("Look", friend.message.title);
        assertEquals("My baby", friend.message.description);
    }

    /** A detailed picture stays above the thumb's 32 KB even at the lowest JPEG quality. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void detailedPictureStillGetsAThumb() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A 1000 × 1000 picture of random black and white pixels, seeded with 7 so every run is
        // the same, stays above the limit at any quality.
        int[] pixels = new int[1000 * 1000];
        Random random = new Random(7);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = random.nextBoolean() ? Color.BLACK : Color.WHITE;
        }
        Bitmap picture = Bitmap.createBitmap(pixels, 1000, 1000, Bitmap.Config.ARGB_8888);
        // A thumb must still come back when it cannot fit under the limit.
        assertNotNull(ThirdPartyShare.getInstance(activity).compressThumb(picture));
    }

    @Test
    public void inviteScreenSharesItsLinkToTheCircle() throws Exception {
        // Reset before the server starts, so the sync reads this server's config.
        ConfigReset.reset();
        ApiServer.start();
        CanvassListActivity invite = Robolectric.buildActivity(CanvassListActivity.class).setup().get();
        assertTrue(ConfigManager.getInstance(invite).sync());
        // Counted after the sync, so only the share's request is counted.
        int before = WXAPIFactory.sent().size();

        invite.findViewById(R.id.rl_canvass_weixin).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.rl_share_wx_circle).performClick();

        List<BaseReq> sent = sentSince(before);
        assertEquals(1, sent.size());
        SendMessageToWX.Req circle = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, circle.scene);
        assertEquals(invite.getString(R.string.canvass_wx_share), circle.message.title);
        // The redirect URL has no query of its own, so "?" comes before the "&youyue=1&to=weixin"
        // part.
        assertEquals(ConfigManager.getInstance(invite).buildUrl(ApiAction.UPDATE_REDIRECT_Q) + "?&youyue=1&to=weixin",
                ((WXWebpageObject) circle.message.mediaObject).webpageUrl);
    }

    @Test
    public void campaignPageWhosePictureFailsStillSharesItsLink() throws Exception {
        ConfigReset.reset();
        ApiServer server = ApiServer.start();
        assertTrue(ConfigManager.getInstance(RuntimeEnvironment.getApplication()).sync());
        final CampaignRoleActivity campaign = Robolectric.buildActivity(CampaignRoleActivity.class,
                new Intent().putExtra("Action", CampaignRoleActivity.ACTION_ROLE_URL)
                        .putExtra("Url", server.url() + "/campaign?id=1")).setup().get();
        // the page reports its title and first picture, on a host that cannot be reached
        Object page = shadowOf((WebView) campaign.findViewById(R.id.campaign_web_view)).getJavascriptInterface("JSAPI");
        // The method is looked up by name on the page's interface object and made accessible
        // before it is invoked.
        Method title = page.getClass().getMethod("JSGetTitle", String.class, String.class);
        title.setAccessible(true);
        // Port 1 on the loopback address refuses connections, so the picture load fails.
        title.invoke(page, "Rules", "http://127.0.0.1:1/none.png");
        // Waits at most 100 × 50 ms for the load to finish, even as a failure. No assert follows,
        // so the share is tried either way.
        for (int i = 0; i < 100 && !(Boolean) ReflectionHelpers.getField(campaign, "mIsloadImgFinished"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int before = WXAPIFactory.sent().size();

        campaign.findViewById(R.id.image_share_btn).performClick();
        // Idling two seconds lets delayed work from opening the sheet run before the WeChat tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        campaign.findViewById(R.id.publish_weixin).performClick();

        List<BaseReq> sent = sentSince(before);
        assertEquals(1, sent.size());
        SendMessageToWX.Req circle = (SendMessageToWX.Req) sent.get(0);
        assertEquals("Rules", circle.message.title);
        // A failed picture leaves the request with no thumb, but it is still sent.
        assertNull(circle.message.thumbData);
    }
}
