/*
 * Exercises the popup service through the manager that getInstance returns. Before each test,
 * FeedAccount.init registers the popups. Each test then shows the ForceLogout popup and reads both
 * the manager's current type and the popup's view, which comes from the manager's private "menus"
 * map. Three cases are checked: a cancelled press on the popup's own button hides the popup,
 * dismissing a different type leaves it open, and an error toast leaves it attached and visible.
 * Tests that do not close the popup through its button call dismissPopup at their end, so the
 * manager has no current popup afterwards.
 */
package com.lenovo.vcs.weaverth.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.FeedAccount;
import com.lenovo.vcs.weaverth.misc.IMenuViewProvider.MenuType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PopupMenuServiceTest {

    /**
     * Shared by all tests: getCurrent names the popup that is shown, and findShown reaches its
     * view.
     */
    private final MenuProviderManager manager = MenuProviderManager.getInstance();

    @Before
    public void register() throws Exception {
        // the app's init registers the popups
        FeedAccount.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aShownPopupClosesThroughItsOwnButton() {
        PopupMenuService.popup(MenuType.ForceLogout);

        assertEquals(MenuType.ForceLogout, manager.getCurrent());
        View popup = findShown(MenuType.ForceLogout);
        assertEquals(View.VISIBLE, popup.getVisibility());
        TextView text = (TextView) popup.findViewById(R.id.popup_text);
        assertTrue(text.getText().length() > 0);

        // a cancelled press on the button closes the popup without logging out
        View ok = popup.findViewById(R.id.popup_btn_ok);
        // The DOWN and CANCEL events share one down time, and the CANCEL comes 10 ms after the
        // DOWN, so they form a single press.
        long t = SystemClock.uptimeMillis();
        ok.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ok.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_CANCEL, 1, 1, 0));

        assertNull(manager.getCurrent());
        assertEquals(View.GONE, popup.getVisibility());
    }

    @Test
    public void dismissingAnotherPopupLeavesTheShownOneOpen() {
        PopupMenuService.popup(MenuType.ForceLogout);

        PopupMenuService.dismissPopup(MenuType.DownloadCompleted);

        assertEquals(MenuType.ForceLogout, manager.getCurrent());
        assertEquals(View.VISIBLE, findShown(MenuType.ForceLogout).getVisibility());
        PopupMenuService.dismissPopup(MenuType.ForceLogout);
    }

    @Test
    public void aToastWhileAPopupIsShownLeavesThePopupShown() {
        PopupMenuService.popup(MenuType.ForceLogout);

        PopupMenuService.toastErr("no network");
        // Runs the main looper for a second so that work the toast posts, including any delayed
        // work, has run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // After that second the manager holds no error toast, yet the popup's view keeps its
        // parent and stays visible.
        assertNull(manager.getToastErr());
        View popup = findShown(MenuType.ForceLogout);
        assertNotNull(popup.getParent());
        assertEquals(View.VISIBLE, popup.getVisibility());
        PopupMenuService.dismissPopup(MenuType.ForceLogout);
    }

    /**
     * Returns null if no view was registered for that type.
     */
    private View findShown(MenuType id) {
        Map<MenuType, View> menus = ReflectionHelpers.getField(manager, "menus");
        return menus.get(id);
    }
}
