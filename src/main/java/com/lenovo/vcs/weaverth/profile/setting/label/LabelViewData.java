/*
 * Stores label data for a paged label screen, looked up by page index. Each page entry holds its
 * id, its label list and two titles.
 */
package com.lenovo.vcs.weaverth.profile.setting.label;

import java.util.ArrayList;
import java.util.List;

public class LabelViewData {

    public List<ViewData> viewDataList = new ArrayList<ViewData>();

    public class ViewData {
        public long pageID;

        public List<LabelItem> labelItemList;

        public String title1 = "";

        public String title2 = "";

    }

    public List<LabelItem> getPageData(int pageIndex) {

        return viewDataList.get(pageIndex).labelItemList;
    }

    /**
     * Returns a new two-element list with the first title, then the second; an index with no page
     * throws.
     */
    public List<String> getTitle(int pageIndex) {
        List<String> list = new ArrayList<String>();
        ViewData data = viewDataList.get(pageIndex);
        list.add(data.title1);
        list.add(data.title2);
        return list;
    }

    public void setPageDate(int pageIndex, List<LabelItem> mListViews, String str1, String str2, long pageID) {
        // An index past the end appends one page instead of placing it at that index, so with 2
        // pages stored, index 5 becomes page 2; any other index overwrites the page already there.
        if (viewDataList.size() - 1 < pageIndex) {
            ViewData data = new ViewData();
            data.pageID = pageID;
            data.labelItemList = mListViews;
            data.title1 = str1;
            data.title2 = str2;
            viewDataList.add(data);
        }
        else {
            ViewData data = viewDataList.get(pageIndex);
            data.pageID = pageID;
            data.labelItemList = mListViews;
            data.title1 = str1;
            data.title2 = str2;
        }
    }
}
