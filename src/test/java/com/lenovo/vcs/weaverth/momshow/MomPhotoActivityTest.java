package com.lenovo.vcs.weaverth.momshow;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.feed.FeedAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.api.Accounts;
import stub.api.ApiServer;
import stub.api.ShowsApi;

/** Signed in, a mother's photo screen lists her shows from the server, not others'. */
@RunWith(RobolectricTestRunner.class)
public class MomPhotoActivityTest {

    @Test
    public void listsTheMothersOwnShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeedAccount.signIn(app, "13600136221", "Viewer");
        ApiServer server = ApiServer.get();
        // A second account's show is added so the list must filter by mother, not just list
        // everything.
        Accounts.Account mom = server.accounts.byId(server.addAccount("86", "13600136222", "pw", "Mom"));
        Accounts.Account other = server.accounts.byId(server.addAccount("86", "13600136223", "pw", "Other"));
        ShowsApi.addShow(mom, false, "park", "/files/p.jpg");
        ShowsApi.addShow(other, false, "beach", "/files/b.jpg");
        // Added last but expected first in the list: newest first.
        ShowsApi.addShow(mom, false, "garden", "/files/g.jpg");

        MomPhotoActivity screen = Robolectric.buildActivity(MomPhotoActivity.class,
                new Intent().putExtra("mom_showinfo", new ShowInfo(1L, mom.userId))).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list_photo);
        FeedAccount.await(() -> list.getAdapter().getCount() > 0);
        // Waiting only for a non-empty list, then requiring exactly 2, catches the other account's
        // show slipping in.
        assertEquals(2, list.getAdapter().getCount());
        TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name);
        assertEquals("garden", first.getText().toString());
        FeedAccount.signOut(app);
    }
}
