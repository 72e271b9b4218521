/*
 * HTTP callback for the raw list request. It shows a short toast reading new, using the activity
 * as context, and writes the response's text form into the result view.
 */
package com.lenovo.vcs.weaverth.babyshow;

import android.widget.Toast;

import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.List;

class BabyshowTestActivity$3$1 implements IHttpCallback<String> {

	final BabyshowTestActivity$3 listener;

	BabyshowTestActivity$3$1(BabyshowTestActivity$3 baby) {
		this.listener = baby;
	}

	@Override
	public void onResult(Response<List<String>> response) {
		Toast.makeText(listener.activity, "new", Toast.LENGTH_SHORT).show();
		listener.resultView.setText(response.toString());
	}
}
