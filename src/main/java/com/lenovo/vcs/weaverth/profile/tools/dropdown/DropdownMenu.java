/*
 * Wraps a PopupWindow holding a ListView of strings and shows it as a drop-down under an anchor
 * view. The menu owns one list that it shares with its StringListAdapter, so setItems refills that
 * list in place. Tapping a row reports its position to the registered ItemSelectListener and then
 * closes the popup. The popup width is reset to the anchor's width each time it is shown.
 */
package com.lenovo.vcs.weaverth.profile.tools.dropdown;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lenovo.vcs.weaverhelper.R;

import java.util.ArrayList;
import java.util.List;

public class DropdownMenu implements AdapterView.OnItemClickListener {

    private Context context;
    private LayoutInflater inflater;
    private List<String> items;

    private PopupWindow popupWindow;
    private ListView listView;
    private ItemSelectListener listener;

    public DropdownMenu(Context context) {
        this.context = context;
        // This list instance is handed to the adapter below and never replaced, so its contents
        // are what the menu displays.
        items = new ArrayList<String>(5);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popmenu, null);

        listView = (ListView) contentView.findViewById(R.id.listView);
        StringListAdapter adapter = new StringListAdapter(context, items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);

        // The starting width is 300 pixels; showAsDropDown replaces it with the anchor's measured
        // width.
        popupWindow = new PopupWindow(contentView, 300, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable; on older platform versions PopupWindow needs a
        // background for outside touches to dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Returns the live backing list, so a caller's edits change the displayed rows.
     */
    public List<String> getItems() {
        return items;
    }

    public void setWidth(int width) {
        popupWindow.setWidth(width);
    }

    public void showAsDropDown(View v) {

        // The anchor's measured width is 0 before the anchor has been measured, and it overrides
        // any width set through setWidth.
        popupWindow.setWidth(v.getMeasuredWidth());
        popupWindow.showAsDropDown(v, 0, 0);

        // The focus and outside-touch flags are set after showing, so update() is needed to apply
        // them to the visible popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void setOnItemSelectedListener(final ItemSelectListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        // Copies into the shared list rather than reassigning the field, which would cut it off
        // from the adapter; no change notification is sent.
        this.items.clear();
        for (int i = 0; i < items.size(); i++) {
            this.items.add(items.get(i));
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // Only the row position is reported; it indexes into the list returned by getItems.
            listener.onItemSelected(position);
        }

        Log.d("TMP", "MMMMMMMMMmm onItemClick:" + position);
        this.dismiss();
    }

}
