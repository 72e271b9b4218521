/*
 * Builds a two-button confirmation dialog on top of ShareSuccessDialog. The constructor inflates
 * the edit_sex_dialog layout and wires the OK view to the registered ConfirmListener and the
 * cancel view to dismiss. It then hands the view to addContent, so setListener must run before an
 * OK click can do anything.
 */
package com.lenovo.vcs.weaverth.profile.persion.edit.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.phone.popup.ShareSuccessDialog;

public class EditSexDialog extends ShareSuccessDialog {
    private Context context;
    
    /**
     * Package-visible and null until setListener runs; it is read on each OK click.
     */
    ConfirmListener listener; 
    
    public EditSexDialog(Context context) {
        super(context);
        this.context = context;
        initWindow();
    }

    private void initWindow() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; addContent then places the view in the dialog.
        View dialog = inflater.inflate(R.layout.edit_sex_dialog, null, false);
        TextView tv=(TextView)dialog.findViewById(R.id.dialog_anonlabel_ok);
        tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
		 // With no listener set, an OK click neither notifies nor dismisses, so the dialog stays
		 // open.
		 if(listener != null){
			listener.onConfirm();
			dismiss();
		 }
			}
		});
        TextView tv1=(TextView)dialog.findViewById(R.id.dialog_anonlabel_cancel);
        tv1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
        addContent(dialog);
    }
    
    public void setListener(ConfirmListener listener) {
		this.listener = listener;
	}
    
    @Override
    public void dismiss() {
    	super.dismiss();
    }
}
