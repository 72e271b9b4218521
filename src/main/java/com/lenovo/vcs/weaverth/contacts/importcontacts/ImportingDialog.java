/*
 * Progress popup shown while contacts upload, under the same UploadingContacts id that the import
 * prompt opens. getView sets the message, and initView starts the progressbar animation on the
 * image. onBack does no work.
 */
package com.lenovo.vcs.weaverth.contacts.importcontacts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.misc.IMenuViewProvider;

public class ImportingDialog implements IMenuViewProvider {

	@Override
	public View getView(Context ctx) {
		View loading=LayoutInflater.from(ctx).inflate(R.layout.importing_popup, null);
		TextView text=(TextView)loading.findViewById(R.id.popup_text);
		text.setText(R.string.uploadingcontacts);
		return loading;
	}

	@Override
	public void initView(Context ctx, View v,Bundle bundle) {
		Animation amin = AnimationUtils.loadAnimation(ctx, R.anim.progressbar);
		ImageView progressbar=(ImageView) v.findViewById(R.id.progressbar);
		progressbar.startAnimation(amin);
	}

	@Override
	public MenuType getId() {
		return MenuType.UploadingContacts;
	}

	@Override
	public void onBack() {
	}
}
