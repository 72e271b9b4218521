package com.lenovo.vcs.weaverth.photo.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.photo.LePhotoInfo;
import com.lenovo.vcs.weaverth.photo.gallery.GalleryActivity;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.phone.activity.ActivityStack;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.api.ApiServer;
import stub.api.StatsApi;

/**
 * The picker lists the gallery's photos by folder and hands back the one checked,
 * which the statistics server hears of (through WeaverBiRecorder); the gallery
 * pages through a feed's pictures with its text.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickTest {

    /** The host's media store: the rows a test puts there. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Each test sets this before registering the provider. query reads it on every call, so a
         * null here throws inside query.
         */
        static Object[][] rows;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The column order matches each row's layout: path, display name, modification time.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED});
            // The uri, selection and order are ignored, so the picker gets every row in array
            // order.
            for (Object[] row : rows) {
                c.addRow(row);
            }
            return c;
        }

        @Override
        public boolean onCreate() { return true; }

        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @After
    public void tearDown() {
        // The shared activity stack would otherwise carry one test's activities into the next.
        ActivityStack.getInstance().clear();
    }

    /**
     * Creates an empty file, making its folder first. Only the path's existence matters to these
     * tests, not image data.
     */
    private static File photo(File dir, String name) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        f.createNewFile();
        return f;
    }

    /**
     * The sleep gives background loading time to post back, then the main looper runs what it
     * queued. Callers cap this at 200 rounds, about 4 seconds of sleep.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void checkedPhotoOfAFolderIsHandedBack() throws Exception {
        ApiServer.start();
        // Events recorded earlier in the run sit before this index, so only events after it can
        // satisfy the check below.
        int sent = StatsApi.events("Act").size();
        Application app = RuntimeEnvironment.getApplication();
        File a = photo(new File(app.getFilesDir(), "Camera"), "a.jpg");
        File b = photo(new File(app.getFilesDir(), "Screens"), "b.png");
        // The rows come newest first by the third column. The path /gone/c.jpg has no file behind
        // it.
        MediaStoreProvider.rows = new Object[][] {{b.getPath(), "b.png", 20L}, {a.getPath(), "a.jpg", 10L},
                {"/gone/c.jpg", "c.jpg", 5L}};
        // This is registered under the media store's authority so the picker's image query reaches
        // it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);

        // With a limit of 2, the finish label reads count/2, as in "1/2" below.
        Intent pick = new Intent("com.lenovo.vcs.weaverth.photo.select").putExtra("maxSelectNum", 2);
        LePhotoSelectActivity picker = Robolectric.buildActivity(LePhotoSelectActivity.class, pick).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.gv_photos);
        // The grid has no adapter until the photo load has posted its result.
        for (int i = 0; i < 200 && grid.getAdapter() == null; i++) {
            idle();
        }
        ListView folders = (ListView) picker.findViewById(R.id.lv_folder);
        assertEquals(3, folders.getAdapter().getCount());
        // Cell 0 is the camera cell (see the recreate test), so 3 is that cell plus the two files
        // that exist; c.jpg is not counted.
        assertEquals(3, grid.getAdapter().getCount());

        // Folder order is not fixed, so the Camera folder is found by name.
        int camera = -1;
        for (int i = 0; i < 3; i++) {
            if ("Camera".equals(((PhotoFolder) folders.getAdapter().getItem(i)).getFolderName())) {
                camera = i;
            }
        }
        folders.performItemClick(null, camera, camera);
        // In the Camera folder the grid holds the camera cell and a.jpg.
        assertEquals(2, grid.getAdapter().getCount());

        // Cell 1 is a.jpg, the first photo after the camera cell.
        View cell = grid.getAdapter().getView(1, null, grid);
        ((CheckBox) cell.findViewById(R.id.child_checkbox)).setChecked(true);
        TextView finish = (TextView) picker.findViewById(R.id.btn_finish);
        assertTrue(finish.isEnabled());
        assertEquals(picker.getString(R.string.dialog_photo_finish, "1/2"), finish.getText().toString());
        finish.performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Arrays.asList(a.getPath()),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("select_url"));
        // The event arrives on its own schedule, so this polls up to 100 times, 50 ms apart. If it
        // never comes, act stays null and the last line throws rather than failing an assertion.
        JSONObject act = null;
        for (int i = 0; i < 100 && act == null; i++) {
            List<JSONObject> events = StatsApi.events("Act");
            for (JSONObject e : events.subList(sent, events.size())) {
                if ("E1230".equals(e.getString("action"))) {
                    act = e;
                }
            }
            Thread.sleep(50);
        }
        assertEquals("P1043", act.getJSONObject("params").getString("page_in"));
    }

    @Test
    public void photoCheckedInAllStaysCheckedInItsFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File a = photo(new File(app.getFilesDir(), "Camera"), "a.jpg");
        File b = photo(new File(app.getFilesDir(), "Screens"), "b.png");
        MediaStoreProvider.rows = new Object[][] {{b.getPath(), "b.png", 20L}, {a.getPath(), "a.jpg", 10L}};
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);

        Intent pick = new Intent("com.lenovo.vcs.weaverth.photo.select").putExtra("maxSelectNum", 2);
        LePhotoSelectActivity picker = Robolectric.buildActivity(LePhotoSelectActivity.class, pick).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.gv_photos);
        for (int i = 0; i < 200 && grid.getAdapter() == null; i++) {
            idle();
        }
        // The order of a.jpg and b.png in the full list is not fixed. Cell 0 is the camera cell,
        // so a.jpg sits at 1 or 2.
        int cellOfA = a.getPath().equals(((LePhotoInfo) grid.getAdapter().getItem(1)).getPath()) ? 1 : 2;
        ((CheckBox) grid.getAdapter().getView(cellOfA, null, grid).findViewById(R.id.child_checkbox)).setChecked(true);

        ListView folders = (ListView) picker.findViewById(R.id.lv_folder);
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            if ("Camera".equals(((PhotoFolder) folders.getAdapter().getItem(i)).getFolderName())) {
                folders.performItemClick(null, i, i);
            }
        }
        assertEquals(2, grid.getAdapter().getCount());
        // In the Camera folder a.jpg is cell 1, and the check made in the full list must still
        // show there.
        assertTrue(((CheckBox) grid.getAdapter().getView(1, null, grid).findViewById(R.id.child_checkbox)).isChecked());
    }

    @Test
    public void cameraShotIsHandedBackAfterThePickerIsRecreated() throws Exception {
        // With no rows, the grid holds only the camera cell.
        MediaStoreProvider.rows = new Object[0][];
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ActivityController<LePhotoSelectActivity> controller = Robolectric.buildActivity(
                LePhotoSelectActivity.class, new Intent("com.lenovo.vcs.weaverth.photo.select")).setup();
        GridView grid = (GridView) controller.get().findViewById(R.id.gv_photos);
        for (int i = 0; i < 200 && grid.getAdapter() == null; i++) {
            idle();
        }
        // Tapping the camera cell starts a capture intent whose "output" extra names where the
        // shot goes.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.child_image).performClick();
        Intent camera = shadowOf(controller.get()).getNextStartedActivity();
        Uri output = camera.getParcelableExtra("output");

        // the system recreates the picker while the camera is in front
        controller.recreate();
        // get() now returns the new instance. The output path must survive recreation for this
        // result to be handed back.
        LePhotoSelectActivity picker = controller.get();
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(output.getPath()),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("select_url"));
    }

    @Test
    public void galleryPagesThroughAFeedsPictures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeedItem feed = new FeedItem();
        feed.setType(2);
        feed.setContent("Lake trip");
        feed.setCommentCount(3);
        // Two pictures; "image_select_position" 1 opens the gallery on the second.
        feed.setPicUrl(new ArrayList<String>(Arrays.asList("file:///p/1.jpg", "file:///p/2.jpg")));
        ArrayList<FeedItem> feeds = new ArrayList<FeedItem>();
        feeds.add(feed);
        // as a picture feed's row opens it
        Intent intent = new Intent(app, GalleryActivity.class).putExtra("type", 2)
                .putParcelableArrayListExtra("list_photoinfo", feeds).putExtra("feed_item_position", 0)
                .putExtra("image_select_position", 1);
        Activity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();

        android.support.v4.view.ViewPager pager =
                (android.support.v4.view.ViewPager) gallery.findViewById(R.id.vp_gallery);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Lake trip", ((TextView) gallery.findViewById(R.id.content)).getText().toString());
        assertEquals("3", ((TextView) gallery.findViewById(R.id.feed_comment)).getText().toString());
        // Passing false skips the scroll animation, so the page changes at once.
        pager.setCurrentItem(0, false);
        assertEquals(0, pager.getCurrentItem());
        gallery.findViewById(R.id.title_back).performClick();
        assertTrue(gallery.isFinishing());
    }
}
