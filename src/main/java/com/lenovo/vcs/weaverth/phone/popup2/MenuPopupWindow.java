/*
 * Builds a vertical menu from MenuItem rows and hands it to ContentPopupWindow with a dialog
 * window animation. Each showMenu call replaces the previous layout; the caller then displays it
 * with showDropDown.
 */
package com.lenovo.vcs.weaverth.phone.popup2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

import java.util.List;

public class MenuPopupWindow extends ContentPopupWindow {
    /**
     * Menu width in density-independent pixels. showMenu converts it to pixels; for example, 132
     * at density 2.0 gives 264 px.
     */
    private static int menuWidth = 132;
    private LinearLayout menuLayout;

    @SuppressLint({"InflateParams"})
    public void showMenu(Context context, List<MenuItem> items) {
        this.menuLayout = new LinearLayout(context);
        this.menuLayout.setOrientation(LinearLayout.VERTICAL);
        int menuWidthPx = (int) (((float) menuWidth) * context.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(menuWidthPx, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.CENTER;
        this.menuLayout.setBackgroundResource(R.drawable.pop_window_background);
        this.menuLayout.setPadding(1, 1, 13, 13);
        this.menuLayout.setLayoutParams(linearLayoutParams);
        // Each row inflates the item layout, shows the title with its icon on the left, carries
        // the title as its tag and uses the item's listener. Only the last row hides its divider,
        // and an empty list yields an empty menu.
        for (int i = 0; i < items.size(); i++) {
            LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.menu_item_popup_window, null);
            TextView menuContent = (TextView) itemLayout.findViewById(R.id.menu_content);
            View menuDivider = itemLayout.findViewById(R.id.menu_divider);
            menuContent.setText(items.get(i).title);
            menuContent.setCompoundDrawablesWithIntrinsicBounds(items.get(i).icon, null, null, null);
            itemLayout.setTag(items.get(i).title);
            itemLayout.setOnClickListener(items.get(i).listener);
            if (i == items.size() - 1) {
                menuDivider.setVisibility(View.GONE);
            }
            this.menuLayout.addView(itemLayout);
        }
        // The width is the computed pixel width. Height 0 makes setupContent use wrap content.
        super.setupContent(this.menuLayout, R.style.dialogWindowAnim, menuWidthPx, 0);
    }
}
