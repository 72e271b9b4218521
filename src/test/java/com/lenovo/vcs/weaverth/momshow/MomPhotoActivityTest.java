package com.lenovo.vcs.weaverth.momshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.cache.service.CacheCoreManager;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.api.Accounts;
import stub.api.ApiServer;
import stub.api.ShowsApi;

/** Job 2: signed in, a mother's photo screen lists her shows from the server, not others'. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YouyueApplication.class)
public class MomPhotoActivityTest {

    @Test
    public void listsTheMothersOwnShows() throws Exception {
        ConfigReset.reset();
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(ConfigManager.getInstance(app).sync());
        // as the app's IntegrationApplication does at start
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        AccountDetailInfo me = new AccountDetailInfo();
        me.setUserId(server.addAccount("86", "13600136221", "pw", "Viewer"));
        me.setToken(server.tokenFor("13600136221"));
        CacheCoreManager.getInstance(app).switchAccount(me);
        Accounts.Account mom = server.accounts.byId(server.addAccount("86", "13600136222", "pw", "Mom"));
        Accounts.Account other = server.accounts.byId(server.addAccount("86", "13600136223", "pw", "Other"));
        ShowsApi.addShow(mom, false, "park", "/files/p.jpg");
        ShowsApi.addShow(other, false, "beach", "/files/b.jpg");
        ShowsApi.addShow(mom, false, "garden", "/files/g.jpg");

        MomPhotoActivity screen = Robolectric.buildActivity(MomPhotoActivity.class,
                new Intent().putExtra("mom_showinfo", new ShowInfo(1L, mom.userId))).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list_photo);
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getCount());
        TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name);
        assertEquals("garden", first.getText().toString());
    }
}
