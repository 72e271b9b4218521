/*
 * Receives the result of a block request and shows a success toast, using the context reached
 * through its two owner links. A false result shows nothing.
 */
package com.lenovo.vcs.weaverth.util;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;

import java.util.List;

class MaskResultCallback implements ResultCallback
{

	@Override
	public void onResult(boolean result, int random, Object obj) {
		// obj is cast to a list of strings, but handleMaskResult reads neither that list nor the
		// int value.
		handleMaskResult(result, random, (List<String>)obj);
	}
    final MaskConfirmDialogListener owner;

    MaskResultCallback(MaskConfirmDialogListener listener)
    {
        owner = listener;
    }

    public void handleMaskResult(boolean result, int i, List<String> error_list)
    {
        if (result)
            ToastUtil.showToast(owner.owner.context,
            		owner.owner.context.getString(R.string.anon_setting_succeed));
    }

}
