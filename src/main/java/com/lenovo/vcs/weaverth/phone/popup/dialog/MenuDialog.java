/*
 * Popup menu that stacks one inflated row per MenuItem in a vertical layout and shows it inside
 * the base popup, where a background tap dismisses it. Each row shows the item's text and left
 * icon, carries the text as its tag, and uses the item's own click listener.
 */
package com.lenovo.vcs.weaverth.phone.popup.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.phone.popup.ShareSuccessDialog;

import java.util.List;

public class MenuDialog extends ShareSuccessDialog {

    private LinearLayout menuLayout = null;
    
    private float density = 0;
    
    public MenuDialog(Context context) {
        super(context, R.style.LePopDialog);
        initWindow();
    }

    private void initWindow() {
        density = getContext().getResources().getDisplayMetrics().density;
        menuLayout = new LinearLayout(getContext());
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        // Width comes from a dimension resource; height grows with the rows.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getContext().getResources().getDimension(
                        R.dimen.pop_dialog_width), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        menuLayout.setBackgroundResource(R.drawable.dialog_bg);
        menuLayout.setPadding(1, 1, 1, 1);
        menuLayout.setLayoutParams(layoutParams);
    }

    /**
     * Call once per dialog, because a second call adds menuLayout again and addView throws for a
     * view that already has a parent. An empty list still adds an empty menu.
     */
    @SuppressLint("InflateParams")
	public void setMenuItems(List<MenuItem> items) {
        for (int i = 0; i < items.size(); i++) {
            LinearLayout item = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.menu_item, null);
            TextView content = (TextView) item.findViewById(R.id.menu_content);

            View divider = item.findViewById(R.id.menu_divider);
            content.setText(items.get(i).text);
            content.setCompoundDrawablesWithIntrinsicBounds(items.get(i).icon, null, null, null);
            
            // Lets a shared listener tell rows apart through the tag.
            item.setTag(items.get(i).text);
            item.setOnClickListener(items.get(i).listener);
            
            // Only the last row loses its divider: with three items, the row at index 2.
            if (i == items.size() - 1) {
                divider.setVisibility(View.GONE);
            }

            menuLayout.addView(item);
        }
        
        addContentWithDismiss(menuLayout, true);
    }


}
