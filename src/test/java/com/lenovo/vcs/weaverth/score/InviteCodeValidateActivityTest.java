package com.lenovo.vcs.weaverth.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.FeedAccount;
import com.lenovo.vcs.weaverth.main.YouyueApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.api.ApiServer;
import stub.api.ShowsApi;

/**
 * Signed in, a wrong invite code on the check screen is refused and the screen says so; a
 * friend's code is accepted and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YouyueApplication.class)
public class InviteCodeValidateActivityTest {

    @Test
    public void wrongCodeIsRefusedAndAFriendsCodeAccepted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeedAccount.signIn(app, "13600136411", "Guest");
        ApiServer server = ApiServer.get();

        InviteCodeValidateActivity screen = Robolectric.buildActivity(InviteCodeValidateActivity.class)
                .setup().get();
        // The host is added after the screen is built, and its code is the one the guest will
        // enter.
        String friend = ShowsApi.inviteCode(server.accounts.byId(server.addAccount("86", "13600136412", "pw", "Host")));
        // Picks a wrong code that can never equal the friend's: "9999", or "9998" when the
        // friend's code is "9999".
        enter(screen, friend.equals("9999") ? "9998" : "9999");
        awaitToast(app.getString(R.string.invite_code_validate_fail));
        // A refused code leaves the screen open.
        assertTrue(!screen.isFinishing());

        enter(screen, friend);
        awaitToast(app.getString(R.string.invite_code_validate_ok));
        assertTrue(screen.isFinishing());
        FeedAccount.signOut(app);
    }

    /**
     * Puts one character into each of the four boxes, then taps the check button. The code must
     * have at least four characters, or substring throws.
     */
    private static void enter(InviteCodeValidateActivity screen, String code) {
        int[] boxes = {R.id.invite_code_validate_edit01, R.id.invite_code_validate_edit02,
                R.id.invite_code_validate_edit03, R.id.invite_code_validate_edit04};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) screen.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        screen.findViewById(R.id.invite_code_validate_btn).performClick();
    }

    /**
     * Waits at most 200 × 50 ms, about 10 s. Only the latest toast is compared, so an earlier
     * matching toast does not count.
     */
    private static void awaitToast(String text) throws InterruptedException {
        for (int i = 0; i < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
