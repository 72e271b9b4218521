/*
 * Supplies the error toast under MenuType.ToastErr. It inflates the message dialog layout, fills
 * the message text from the bundle's "tv_msg" string each time it is shown, and does nothing on
 * Back.
 */
package com.lenovo.vcs.weaverth.misc;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

public class GlobalToastErr implements IMenuViewProvider {

    @Override
    public View getView(Context ctx) {
        return LayoutInflater.from(ctx).inflate(R.layout.anim_msg_dialog, null);
    }

    @Override
    public void initView(Context ctx, View v, Bundle bundle) {
        TextView tv = (TextView) v.findViewById(R.id.tv_msg);
        String s = bundle.getString("tv_msg");
        tv.setText(s);
    }

    @Override
    public MenuType getId() {
        return MenuType.ToastErr;
    }

    @Override
    public void onBack() {
    }

}
