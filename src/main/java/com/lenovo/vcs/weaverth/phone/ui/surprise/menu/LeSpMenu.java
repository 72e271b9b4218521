/*
 * A RelativeLayout menu that pairs a tab strip (LeSpTab inside a HorizontalScrollView) with a
 * paged grid of items (LeSpViewPager). On construction it hides itself and registers with the
 * shared LeSpMenuManager. It then polls through a Handler every DELAY ms until both child views
 * can be found, and the second one found triggers update(), which rebuilds tabs and pages from the
 * manager's group list. Tab clicks, page swipes and setSelection keep the tab highlight, the
 * current page and the strip's scroll position in step. Item clicks start the item on the stage
 * factory's surprise views and may send it; onDestroy unregisters the menu and clears the
 * manager's shared caches once no menu remains.
 */
package com.lenovo.vcs.weaverth.phone.ui.surprise.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.phone.ui.surprise.LeStageFactory;
import com.lenovo.vcs.weaverth.phone.ui.surprise.LeSurpriseView;
import com.lenovo.vcs.weaverth.phone.ui.surprise.LeTool;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverth.phone.ui.surprise.shop.widget.LeSpAddBtnGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class LeSpMenu extends RelativeLayout {

    private static final String TAG = LeSpMenu.class.getSimpleName();

    /**
     * GET_VP and GET_TB are the Handler message codes for locating the pager and the tab strip;
     * DELAY is the retry interval in milliseconds between lookup attempts.
     */
    private static int GET_VP = 0;
    private static int GET_TB = 1;
    private static int DELAY = 100;

    private LeSpViewPager vp = null;
    private LeSpTab tb = null;
    private HorizontalScrollView hs = null;
    /**
     * Inner width of the scroll view minus its horizontal padding, kept current by the layout
     * listener added in changeTbHsColor; it stays 0 until the first layout pass.
     */
    private int hsWidth = 0;

    private Handler hd = null;

    private String type = "";
    private int normalTbBg = LeSpTab.NORMAL_BG;
    private int checkedTbBg = LeSpTab.CHECKED_BG;
    /**
     * Follows visibility: setVisibility sets it true only for VISIBLE, and onDestroy sets it
     * false.
     */
    private boolean canCheckPic = false;
    private int hsBg = LeSpTab.HS_BG;
    private int menuHeightResId = R.dimen.surprise_menu_height;

    private int vpTvColor = Color.rgb(255, 255, 255);

    /**
     * The item's tag is a map whose "id" entry is the relative path. Every non-null surprise view
     * with a non-null getTo() is started with that path. If any of them returns true,
     * onShowAndSend fires and the surprise is sent.
     */
    private OnClickListener vpOnClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.d(TAG, "---menu---item---onClick---");

            if (vpCb != null) {
                vpCb.onClick();
            }

            boolean isShowAndSend = false;
            String to = null;

            @SuppressWarnings("unchecked")
            HashMap<String, String> mapTag = (HashMap<String, String>) v.getTag();
            String relativePath = mapTag.get("id");

            LeStageFactory sf = LeStageFactory.getInstance();
            List<LeSurpriseView> lst = sf.getViewLst(getContext(), (byte) 1);
            if (lst != null) {
                for (int i = 0; i < lst.size(); i++) {
                    LeSurpriseView sv = lst.get(i);
                    if (sv != null) {
                        String svTo = sv.getTo();

                        if (svTo != null) {
                            to = svTo;
                            // Once one view has reported true, later views are still started, but
                            // their return values are ignored.
                            if (!isShowAndSend) {
                                isShowAndSend = sv.start(relativePath);
                            } else {
                                sv.start(relativePath);
                            }
                        }
                    }
                }
            }

            if (isShowAndSend) {
                if (vpCb != null) {
                    vpCb.onShowAndSend();
                }

                // to holds the getTo() of the last view that had one, which need not be the view
                // whose start returned true.
                sf.sendSurprise(getContext(), relativePath, to, myTag, type);
            }

            // The action is recorded on every click, whether or not anything was sent.
            WeaverRecorder.getInstance(getContext()).recordAct("",
                    "PHONE", myTag, "E0056", "", relativePath, "", true);
        }
    };

    /**
     * Starts a preview with PREVIEW_BC on every non-null surprise view, and fires onPreview at
     * most once per long press. Returning true consumes the long press, so Android does not also
     * deliver a click.
     */
    private OnLongClickListener vpOnLongClick = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            if (vpCb != null) {
                vpCb.onLongClick();
            }

            @SuppressWarnings("unchecked")
            String path = ((HashMap<String, String>) v.getTag()).get("id");
            boolean isPreview = false;

            LeStageFactory sf = LeStageFactory.getInstance();
            List<LeSurpriseView> lst = sf.getViewLst(getContext(), (byte) 1);
            if (lst != null) {
                for (int i = 0; i < lst.size(); i++) {
                    LeSurpriseView sv = lst.get(i);
                    if (sv != null) {
                        sv.start(path, LeSpLinearLayout.PREVIEW_BC);

                        if (vpCb != null) {
                            if (!isPreview) {
                                isPreview = true;
                                vpCb.onPreview();
                            }
                        }
                    }
                }
            }

            return true;
        }
    };

    /**
     * Tab tags are Object[] arrays holding the tab index at [0] and its page index at [1], as read
     * in setSelection. Passing true makes the pager jump to that page.
     */
    private OnClickListener tbOnClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (tbCb != null) {
                tbCb.onClick();
            }

            Object[] tag = (Object[]) v.getTag();
            int tbIndex = (Integer)tag[0];
            setSelection(tbIndex, true);
        }
    };

    private boolean hasChecked = false;
    /**
     * Owner tag, "P0040" unless replaced by setOwner; it is used for the isCall check,
     * sendSurprise and recordAct.
     */
    private String myTag = "P0040";
    private SpVpCallback vpCb = null;
    private SpTbCallback tbCb = null;

    public LeSpMenu(Context context) {
        super(context);
        init();
    }

    public LeSpMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LeSpViewPager getVp() {
        return vp;
    }

    public LeSpTab getTb() {
        return tb;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCanCheckPic(boolean canCheckPic) {
        this.canCheckPic = canCheckPic;
    }

    public boolean canCheckPic() {
        return canCheckPic;
    }

    /**
     * The new colours are applied at once if the tab strip exists; otherwise they take effect at
     * the next selection.
     */
    public void setTbBg(int normal, int checked) {
        normalTbBg = normal;
        checkedTbBg = checked;

        if (tb != null) {
            int tbIndex = tb.getTbIndex();
            changeTbColor(tbIndex);
        }
    }

    /**
     * changeTbHsColor looks the scroll view up again and paints it. If the view is not found yet,
     * the stored colour is applied when setTb runs.
     */
    public void setHsBg(int color) {
        hsBg = color;
        changeTbHsColor();
    }

    /**
     * Needs layout params to be set already, because getLayoutParams() is written to directly; the
     * argument is a dimension resource id.
     */
    public void setmenuHeight(int resourceid) {
        menuHeightResId = resourceid;
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.height = (int) this.getResources().getDimension(menuHeightResId);
        this.setLayoutParams(layoutParams);
    }

    @Override
    public void setVisibility(int visibility) {
        // Captured before super.setVisibility, which runs last, so the comparison below sees the
        // old state.
        int preVisibility = 0;
        preVisibility = getVisibility();

        if (visibility == View.VISIBLE) {
            setCanCheckPic(true);
        } else {
            setCanCheckPic(false);
        }

        // checkGroup runs only on a change to VISIBLE, and not when LeSpSelectorTool.isCall(myTag)
        // is true. The INVISIBLE set in init starts from the default VISIBLE state, so it never
        // triggers this.
        if (preVisibility != visibility) {
            if (visibility == View.VISIBLE) {
                LeSpMenuManager mm = LeSpMenuManager.getInstance(getContext());
                if (!LeSpSelectorTool.isCall(myTag)) {
                    mm.checkGroup(getContext());
                    hasChecked = true;
                }
            }
        }

        super.setVisibility(visibility);
    }

    /**
     * Acts only on a visible tab child that has a tag. isFromTb is false when the pager already
     * moved (swipe), which avoids setting its page again. The strip's scroll is corrected even
     * when tbIndex is out of range.
     */
    public void setSelection(int tbIndex, boolean isFromTb) {
        Log.d(TAG, "---setSelection---" + tbIndex);
        if (tb == null || vp == null) {
            return;
        }

        if (tbIndex < tb.getChildCount()) {

            View v = tb.getChildAt(tbIndex);
            if (v != null) {
                int visibility = v.getVisibility();
                if (visibility == View.VISIBLE) {
                    Object[] tag = (Object[]) v.getTag();
                    if (tag != null) {
                        int vpIndex = (Integer)tag[1];
                        LeTool.log("LeSpTab.onClick() id: " + vpIndex);

                        if (isFromTb) {
                            vp.setCurrentItem(vpIndex);
                        }
                        changeTbColor(tbIndex);

                        tb.setTbIndex(tbIndex);
                    }
                }
            }
        }
        resetTbCheckedPosition();
    }

    /**
     * Assumes every tab is childWidth wide. Example: childWidth 100, tbIndex 4 gives pStart 400
     * and pEnd 500. With hsWidth 320 and scrollX 0, 500 > 320, so the strip scrolls to 400,
     * putting the tab at the left edge. A tab left of scrollX also scrolls to its start; a fully
     * visible tab causes no scroll.
     */
    private void resetTbCheckedPosition() {
        int childWidth = 0;

        if (tb == null || hs == null) {
            return;
        }

        int tbIndex = tb.getTbIndex();
        childWidth = tb.getTbChildWidth();

        // Zero means the tabs are not measured yet; without this guard every index would compute
        // position 0.
        if (childWidth == 0) {
            return;
        }

        int pStart = tbIndex * childWidth;
        int pEnd = pStart + childWidth;

        int sx = hs.getScrollX();

        LeTool.log("pStart=" + pStart + ";   sx=" + sx);
        if (pEnd > hsWidth + sx) {
            hs.smoothScrollTo(pStart, 0);
        } else if (pStart < sx) {
            hs.smoothScrollTo(pStart, 0);
        }
    }

    /**
     * Every child, hidden ones included, gets the normal colour except the one at position.
     * Callers must ensure tb is non-null.
     */
    private void changeTbColor(int position) {
        for (int i = 0; i < tb.getChildCount(); i++) {
            View v = tb.getChildAt(i);
            if (i == position) {
                v.setBackgroundColor(checkedTbBg);
            } else {
                v.setBackgroundColor(normalTbBg);
            }
        }
    }

    @SuppressLint("NewApi")
    private void changeTbHsColor() {
        hs = (HorizontalScrollView) findViewById(R.id.sp_tab_hs);
        if (hs != null) {
            hs.setBackgroundColor(hsBg);
            hs.addOnLayoutChangeListener(new OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                        int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Padding is excluded so that hsWidth is the visible content width used by
                    // resetTbCheckedPosition.
                    hsWidth = right - left - v.getPaddingLeft() - v.getPaddingRight();
                }
            });
        }
    }

    public void setOwner(String tag) {
        this.myTag = tag;
    }

    /**
     * Order matters: the Handler must exist before getChild posts, because getChild silently does
     * nothing while hd is null. Children are not yet available in the constructor, so they are
     * polled for.
     */
    private void init() {
        // 将状态设为不可见
        setVisibility(View.INVISIBLE);

        // 初始化Handler
        initHd();

        // 通过Handler来获取UI对象
        getChild(GET_VP);
        getChild(GET_TB);

        // 管理器中加入自己
        LeSpMenuManager mm = LeSpMenuManager.getInstance(getContext());
        // Registration lets the manager reach every live menu; onDestroy removes this entry.
        mm.getLstSpMenu().add(this);
    }

    private void setVp() {
        vp = (LeSpViewPager) findViewById(R.id.sp_menu_vp);
        if (vp != null) {
            // Keeps the tab selection in step with swipes.
            vp.setOnPageChangeListener(new LeOnPageChangeListener());
        }
    }

    private void setTb() {
        tb = (LeSpTab) findViewById(R.id.sp_tab_ln);
        if (tb != null) {
            changeTbHsColor();
        }
    }

    /**
     * Each message tries once to find its child. If the child is still missing, the message
     * reposts itself after DELAY and keeps retrying until it is found. Whichever child is found
     * second calls update(). A message for an already-found child is ignored.
     */
    private void initHd() {
        if (hd == null) {
            hd = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == GET_VP) {
                        if (vp == null) {
                            setVp();
                            if (vp != null) {
                                LeTool.log("get vp");
                                if (tb != null) {
                                    update();
                                }
                            } else {
                                getChild(msg.what);
                            }
                        }
                    } else if (msg.what == GET_TB) {
                        if (tb == null) {
                            setTb();
                            if (tb != null) {
                                LeTool.log("get tb");
                                if (vp != null) {
                                    update();
                                }
                            } else {
                                getChild(msg.what);
                            }
                        }
                    }
                }
            };
        }
    }

    private void getChild(int what) {
        if (hd != null) {
            Message m = Message.obtain();
            m.what = what;
            hd.sendMessageDelayed(m, DELAY);
        }
    }

    /**
     * 需要各个最新的工程的send mm的最新group顺序，然后创建view的时候动态生成各个tb和vp
     */
    public void update() {
        Log.d(TAG, "----update----");
        if (vp == null || tb == null) {
            return;
        }

        Log.d(TAG, "----vp != null && tb != null---");

        // Without an adapter nothing is rebuilt, but the first tab is still selected at the end.
        LePagerAdapter pa = (LePagerAdapter) vp.getAdapter();
        if (pa != null) {
            Log.d(TAG, "----pa != null---");

            // ----动态建立最新的各个tab----
            // 例如所有现有的动态表情
            // pic1 pic2 pic3 pic4 pic5 pic6 pic7 ...... pic23 pic24 ...
            // 则保存到tab中的tag的是pageIndex与groupIndex、childIndex的一些关系，回调时候，能用最新的值来回调
            List<View> lst = pa.getLst();
            // The page list and tab strip are emptied so the rebuild starts from nothing.
            lst.clear();

            int tbIndex = 0;
            int vpIndex = 0;
            // Page 0 and tab 0 are built with a null group as a leading entry ahead of the
            // manager's groups, and tab 0's tag points at page 0.
            vp.buildView(null, tbIndex, vpOnClick, vpOnLongClick, vpTvColor, false);
            // 保存到tab的tag中
            tb.removeAllViews();
            Log.d(TAG, "----buildView first tab---");
            tb.buildView(null, tbIndex, vpIndex, tbOnClick);
            vpIndex++;

            LeSpMenuManager mm = LeSpMenuManager.getInstance(getContext());
            List<LeSpGroup> lstGroup = mm.getLstSpGroup();

            // --将每5个成员：放在viewpager，并将tab与viewpager的关系（即tag）--//
            List<LeSpMember> lstTmp = new ArrayList<LeSpMember>();

            // Each group gets one tab whose tag points at the group's first page (the current
            // vpIndex), and its members are split into pages of at most five. Example: groups of 7
            // and 3 members give tab 1 → pages 1 (5 items) and 2 (2 items), then tab 2 → page 3 (3
            // items). That is four pages and three tabs in all. A group with no members gets a tab
            // but no page.
            for (int i = 0; i < lstGroup.size(); i++) {
                tbIndex++;

                LeSpGroup sg = lstGroup.get(i);
                Log.d(TAG, "----buildView " + i + " tab---");
                tb.buildView(sg, tbIndex, vpIndex, tbOnClick);

                List<LeSpMember> lstMember = sg.getLst();

                for (int j = 0; j < lstMember.size(); j++) {
                    LeSpMember sm = lstMember.get(j);
                    lstTmp.add(sm);

                    // The second condition flushes the last partial chunk of each group, so chunks
                    // never mix members of two groups.
                    if (lstTmp.size() == 5 || j == lstMember.size() - 1) {
                        vp.buildView(lstTmp, tbIndex, vpOnClick, vpOnLongClick, vpTvColor, false);
                        Log.d(TAG, "vp=" + vpIndex + ";   tb=" + tbIndex);
                        vpIndex++;

                        lstTmp.clear();
                    }
                }
            }

            Log.d(TAG, "----pa.notifyDataSetChanged()----");
            // Notified only after the whole page list is rebuilt.
            pa.notifyDataSetChanged();

            // 由于vp已经给各个pic加入了tag，则pic就知道嘞自己的id
            // 此时调用管理器的checkPic()功能，找到管理器的最后一个方法找到对应的同id的pic，设置图片
            mm.checkVpPic();
            mm.checkTbPic();
        }

        // 手动选中第一个tab并设置其选中颜色
        setSelection(0, true);
    }

    /**
     * After this, vp and tb are null, so update and setSelection return early.
     */
    public void onDestroy() {
        setCanCheckPic(false);

        LeSpMenuManager mm = LeSpMenuManager.getInstance(getContext());
        List<LeSpMenu> lst = mm.getLstSpMenu();
        lst.remove(this);

        if (vp != null) {
            vp.onDestroy();
            vp = null;
        }

        if (tb != null) {
            tb.onDestroy();
            tb = null;
        }

        if (hs != null) {
            hs = null;
        }

        // The shared bitmap maps and dirty list are cleared only when no registered menu remains.
        if (lst.size() == 0) {
            LeTool.log("LeSpMenu.onDestroy: lstSpMenu.size()=0");
            mm.getMapVpBmp().clear();
            mm.getMapTbBmp().clear();
            mm.getLstDirty().clear();
        }
    }

    public interface SpVpCallback {
        void onClick();

        void onLongClick();

        void onPreview();

        void onShowAndSend();
    }

    public interface SpTbCallback {
        void onClick();
    }

    public void setSpVpCallback(SpVpCallback cb) {
        vpCb = cb;
    }

    public void setSpTbCallback(SpTbCallback cb) {
        tbCb = cb;
    }

    /**
     * The tab strip is asked first and the pager is the fallback; the result is null whenever tb
     * is null, even if vp exists.
     */
    public String getDownloadPic() {
        String id = null;

        if (tb != null) {
            id = tb.getDownloadPic();
            if (id == null && vp != null) {
                id = vp.getDownloadPic();
            }
        }

        return id;
    }

    /**
     * 设置vp中各个group的对应文字颜色
     */
    public void setTvColor(int color) {
        vpTvColor = color;

        // 如果视图存在，则立即重置颜色
        if (vp != null) {
            LePagerAdapter pa = (LePagerAdapter) vp.getAdapter();
            if (pa != null) {
                List<View> lst = pa.getLst();

                for (int i = 0; i < lst.size(); i++) {
                    // Every adapter page is cast to LeSpLinearLayout. The stored colour also
                    // applies to pages that update() builds later.
                    LeSpLinearLayout ln = (LeSpLinearLayout) lst.get(i);
                    if (ln != null) {
                        ln.setTvColor(color);
                    }
                }
            }
        }
    }
    
    public class LeOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Maps the new page to its tab through VpItemTag.tbIndex. It calls setSelection with false
         * so the pager is not moved again. It then has the manager re-check pictures for the newly
         * shown page.
         */
        @Override
        public void onPageSelected(int position) {
            if (vp == null) {
                return;
            }

            vp.setSelection(position);

            LePagerAdapter pa = (LePagerAdapter) vp.getAdapter();
            if (pa != null) {
                List<View> lst = pa.getLst();
                if (position < lst.size()) {
                    View v = lst.get(position);
                    Object obj = v.getTag();
                    if (obj != null) {
                        LeSpViewPager.VpItemTag tag = (LeSpViewPager.VpItemTag) obj;
                        int tbIndex = tag.tbIndex;

                        setSelection(tbIndex, false);
                        LeTool.log("Menu: vp=" + position + ";   tb=" + tbIndex);
                    }
                }
            }

            LeSpMenuManager mm = LeSpMenuManager.getInstance(vp.getContext());
            if (mm != null) {
                mm.checkVpPic();
                mm.checkTbPic();
            }
        }

    }
    
    /**
     * Both shop-button methods are no-ops when the layout has no sp_add_tab_group view.
     */
    public void setShopBtnNew() {
        View view = findViewById(R.id.sp_add_tab_group);
        if (view == null) {
            return;
        }
        LeSpAddBtnGroup leSpAddBtnGroup = (LeSpAddBtnGroup) view;
        leSpAddBtnGroup.setBtnNew();

    }
    
    public void setShopBtnUnNew() {
        View view = findViewById(R.id.sp_add_tab_group);
        if (view == null) {
            return;
        }
        LeSpAddBtnGroup leSpAddBtnGroup = (LeSpAddBtnGroup) view;
        leSpAddBtnGroup.setBtnUnNew();

    }
}
