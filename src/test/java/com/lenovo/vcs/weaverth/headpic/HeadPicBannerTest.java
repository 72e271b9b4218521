package com.lenovo.vcs.weaverth.headpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.babyshow.main.BabyMainActivity;
import com.lenovo.vcs.weaverth.feed.FeedAccount;
import com.lenovo.vcs.weaverth.headpic.data.HeadPicInfo;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshHeaderGridView;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import stub.api.ApiServer;
import stub.api.MiscApi;
import stub.api.ShowsApi;

/**
 * The banner pictures a page asks the server for (HeadPicOp): the baby show's main screen shows the
 * shows' banner with its title and the page it opens, and with no pictures it hides the empty
 * banner, whose header row keeps the grids' tap positions.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadPicBannerTest {

    @Test
    public void showsMainScreenGetsTheShowsBanner() throws Exception {
        // The configuration is reset so that the sync below starts from nothing.
        ConfigReset.reset();
        String pic = ApiServer.start().url() + "/files/banner.png";
        assertTrue(ConfigManager.getInstance(RuntimeEnvironment.getApplication()).sync());
        // Only position 3's picture is expected on this screen; the "?feeds" suffix keeps position
        // 1's picture apart from it.
        MiscApi.addHeadPic(1, pic + "?feeds", "Feeds", "http://weaver.test/feeds");
        MiscApi.addHeadPic(3, pic, "Top babies", "http://weaver.test/top");

        BabyMainActivity screen = Robolectric.buildActivity(BabyMainActivity.class).setup().get();
        // About 200 polls of at least 20 ms each, so up to 4 seconds for the answer.
        for (int i = 0; i < 200 && ReflectionHelpers.getField(screen, "headPics") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<HeadPicInfo> shown = ReflectionHelpers.getField(screen, "headPics");
        // Position 1's picture is left out, so exactly one picture is shown.
        assertEquals(1, shown.size());
        assertEquals(pic, shown.get(0).getUrl());
        assertEquals("Top babies", shown.get(0).getTitle());
        assertEquals("http://weaver.test/top", shown.get(0).getTo());
    }

    @Test
    public void showsMainScreenWithNoPicturesHidesTheBannerAndATapOpensTheShowTapped() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String userId = FeedAccount.signIn(app, "13600136271", "Banner");
        // With no pictures, the answer is empty and the banner stays hidden.
        MiscApi.clearHeadPics();
        long seeded = ShowsApi.addShow(ApiServer.start().accounts.byId(userId), true, "no banner", "/files/n.jpg");

        // the answer comes before the pager builds the hot page, which it builds once shown
        final ActivityController<BabyMainActivity> controller = Robolectric.buildActivity(BabyMainActivity.class).create();
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() {
                // An empty answer also counts, since the field is then set but not null.
                return ReflectionHelpers.getField(controller.get(), "headPics") != null;
            }
        });
        final BabyMainActivity screen = controller.start().resume().visible().get();
        View banner = ReflectionHelpers.getField(screen, "bannerView");
        assertEquals(View.GONE, banner.getVisibility());

        screen.findViewById(R.id.bm_title_hot_textview).performClick();
        final GridView hot = ((PullToRefreshHeaderGridView) screen.findViewById(R.id.bm_hot_pullgrid)).getRefreshableView();
        final List<BabyshowInfo> shows = ReflectionHelpers.getField(screen, "hotInfos");
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() {
                return !shows.isEmpty();
            }
        });
        // the cells after the banner's header row
        int position = hot.getNumColumns();
        // The seeded show must be among the hot shows, or get runs past the list's end.
        while (shows.get(position - hot.getNumColumns()).getId() != seeded) {
            position++;
        }
        hot.performItemClick(null, position, position);
        BabyshowInfo opened = shadowOf(screen).getNextStartedActivity().getParcelableExtra("BabyshowInfo");
        // The started screen receives the tapped show, so the header row shifts no tap onto
        // another show.
        assertEquals(seeded, opened.getId());
    }
}
