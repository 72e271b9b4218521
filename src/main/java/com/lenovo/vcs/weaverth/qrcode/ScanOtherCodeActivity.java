package com.lenovo.vcs.weaverth.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;

/**
 * 显示扫描结果
 *
 */
public class ScanOtherCodeActivity extends
		AbstractActivity {

	private TextView resultView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_other_code);

		RelativeLayout backView = (RelativeLayout) findViewById(R.id.rl_back);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
        TextView title = (TextView) findViewById(R.id.titletext);
        title.setText(R.string.scan_other);
        
        resultView = (TextView) findViewById(R.id.coderesult);
        Intent intent = this.getIntent();
        String result = null;
        if(intent != null && intent.getStringExtra("result") != null){
        	result = intent.getStringExtra("result");
        }
        resultView.setText(TextUtils.isEmpty(result)?"":result);
	}
}
