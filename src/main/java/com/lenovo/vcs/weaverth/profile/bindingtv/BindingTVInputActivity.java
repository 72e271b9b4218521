/*
 * Lets the user bind a TV account by typing its account and password. Pressing confirm logs the
 * action through WeaverBiRecorder and submits a BindingTVOp with both field texts. The outcome
 * arrives in onBindingTVResult, which stores a successful binding locally and requests the binding
 * list again.
 */
package com.lenovo.vcs.weaverth.profile.bindingtv;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.profile.bindingtv.op.BindingTVOp;
import com.lenovo.vcs.weaverth.profile.bindingtv.op.GetBindingTVListOp;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

public class BindingTVInputActivity extends MyBaseAbstractContactActivity {

	EditText accountInput, pwdInput;
	private Button confirmButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindingtv_input);
		initTitle(R.string.bindingtv_menu_input);

		
		accountInput = (EditText) findViewById(R.id.et_bindingtv_account);
		pwdInput = (EditText) findViewById(R.id.et_bindingtv_pwd);
		
		confirmButton = (Button) findViewById(R.id.et_bindingtv_confirm);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WeaverBiRecorder.getInstance(YouyueApplication.getAppContext()).recordSimpleAct("P1028", "E1170", "");
				// Both texts are passed exactly as typed, so empty fields are submitted as empty
				// strings.
				BindingTVOp op = new BindingTVOp(BindingTVInputActivity.this, accountInput.getText().toString(), pwdInput.getText().toString());
				ViewDealer.getVD().submit(op);
			} 
			
		});
		
	}
	
	@Override
	public void onBindingTVResult(Response<ContactCloud> response) {
		// On success the new contact is stored locally, the binding list is requested again and a
		// success toast appears. This screen stays open; the list screen fetches its own data
		// again when it resumes.
		if(null != response && null == response.exception){
			RelationControl.getInstance().addToLocal(response.result);
			GetBindingTVListOp op = new GetBindingTVListOp(BindingTVInputActivity.this);
			ViewDealer.getVD().submit(op);
			Toast.makeText(BindingTVInputActivity.this, R.string.bindingtv_success,2000).show();
		}else{
			// ERROR_00402 selects the bindingtv_failed_binded message; other errors and a null
			// response show the generic failure toast.
			if(null != response && "ERROR_00402".equals(response.exception.getErrorCode())){
				Toast.makeText(BindingTVInputActivity.this, R.string.bindingtv_failed_binded,2000).show();
			}else{
				Toast.makeText(BindingTVInputActivity.this, R.string.bindingtv_failed,2000).show();
			}
		}
	}
}
