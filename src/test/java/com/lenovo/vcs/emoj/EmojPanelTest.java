package com.lenovo.vcs.emoj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.lenovo.vcs.emoj.expression.ExpressionSpan;
import com.lenovo.vcs.emoj.expression.ExpressionTextView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.view.CountWordEditView;
import com.lenovo.vcs.weaverth.view.OnCountChangeListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji panel of the chat input comes from assets/emoj/emoj_normal.xml, and an emoji
 * code in a message shows as its image.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YouyueApplication.class)
public class EmojPanelTest {

    private Application app;

    @Before
    public void setUp() {
        // Robolectric gives each test a fresh application, so the emoji table is loaded again for
        // every test.
        app = RuntimeEnvironment.getApplication();
        // What PhoneProcessInit.initEmoji does at the start.
        EmojManager.getInstance().reload();
    }

    /** 60 faces and a delete key a page, 7 x 3 to a page: clicks give the code or a backspace. */
    @Test
    public void panelShowsTheAssetFacesAndReportsClicks() {
        final List<String> events = new ArrayList<String>();
        LeEmojViewPager pager = new LeEmojViewPager(app, null);
        pager.setClickListener(new EmojiListener() {
            public void onEmojiClick(String code) {
                events.add(code);
            }

            public void onDeleteClick() {
                events.add("delete");
            }

            public void onEmojiPreview(String code) {
                events.add("preview " + code);
            }
        });
        // The listener is set before loading, so the cells built from here on report to it.
        pager.loadType(-1);

        // 60 faces at 20 a page make 3 pages; each page adds the delete key as its 21st cell.
        assertEquals(3, pager.adapter.getCount());
        View page = (View) pager.adapter.instantiateItem(new FrameLayout(app), 0);
        GridView grid = (GridView) page.findViewById(R.id.gv_leemoj_grid);
        ListAdapter cells = grid.getAdapter();
        // 7 columns x 3 rows = 21 cells: faces 0 to 19, then the delete key at 20.
        assertEquals(21, cells.getCount());
        // The click goes to the cell's root view, the one a tap on the cell reaches.
        cells.getView(0, null, grid).findViewById(R.id.rl_leemoj_root).performClick();
        cells.getView(20, null, grid).findViewById(R.id.rl_leemoj_root).performClick();

        // A plain click records no "preview" event, so the events are exactly the face code, then
        // the delete key.
        assertEquals(":/joy", events.get(0));
        assertEquals("delete", events.get(1));
    }

    /** A cell the grid hands back for another face reports the face it now shows. */
    @Test
    public void aRecycledCellReportsTheFaceItShows() {
        final List<String> events = new ArrayList<String>();
        LeEmojViewPager pager = new LeEmojViewPager(app, null);
        pager.setClickListener(new EmojiListener() {
            public void onEmojiClick(String code) {
                events.add(code);
            }

            public void onDeleteClick() {
                events.add("delete");
            }

            public void onEmojiPreview(String code) {
                events.add("preview " + code);
            }
        });
        pager.loadType(-1);

        View page = (View) pager.adapter.instantiateItem(new FrameLayout(app), 0);
        GridView grid = (GridView) page.findViewById(R.id.gv_leemoj_grid);
        ListAdapter cells = grid.getAdapter();
        View cell = cells.getView(0, null, grid);
        // Passing the cell built for face 0 as the convert view makes the adapter rebind it; the
        // click must then report face 1.
        cells.getView(1, cell, grid).findViewById(R.id.rl_leemoj_root).performClick();

        assertEquals(":/sad", events.get(0));
    }

    /**
     * A code in a message text gets its image, also when letters follow it (the longest known code
     * wins); an unknown code stays text.
     */
    @Test
    public void codeInAMessageShowsAsItsImage() {
        ExpressionTextView text = new ExpressionTextView(app);
        // ":/joy" runs from index 3 to 8 (5 chars) and "ful" stays text; ":/xq" is unknown and
        // gets no span.
        text.setText("hi :/joyful :/xq");

        Spanned shown = (Spanned) text.getText();
        ExpressionSpan[] spans = shown.getSpans(0, shown.length(), ExpressionSpan.class);
        assertEquals(1, spans.length);
        assertEquals(3, shown.getSpanStart(spans[0]));
        assertEquals(8, shown.getSpanEnd(spans[0]));
        assertNotNull(spans[0].getDrawable());
    }

    /** The delete key takes the whole face that ends the text, also after a face went in before it. */
    @Test
    public void deleteKeyTakesTheWholeFaceThatEndsTheText() {
        CountWordEditView input = new CountWordEditView(app);
        // as the publish screens, which count the words
        input.setWordCountChangeListener(new OnCountChangeListener() {
            public void onCountChanged(int count) {
            }
        });
        input.setText("hi");
        input.setSelection(2);
        // The text becomes "hi:/joy".
        input.insertEmoticon(":/joy");
        input.setSelection(0);
        // The text becomes ":/sadhi:/joy", with the cursor after ":/sad", not at the end.
        input.insertEmoticon(":/sad");

        // This removes the face that ends the text, ":/joy", as a whole, not the one before the
        // cursor.
        input.deleteLast();

        assertEquals(":/sadhi", input.getText().toString());
    }
}
