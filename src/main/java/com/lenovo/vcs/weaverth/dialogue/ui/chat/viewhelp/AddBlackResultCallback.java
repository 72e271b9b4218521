/*
 * Turns the result of a blacklist request into a toast for the chat fragment. onResult casts the
 * payload to a List and hands it to handleResult, which shows nothing unless showToast was set.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.ToastUtil;

import java.util.List;

class AddBlackResultCallback implements ResultCallback {
    final LeSingleChatView view;

    /**
     * When false, every result is ignored; reportUser passes false so that only the report outcome
     * is toasted, while the block menu entry passes true.
     */
    final boolean showToast;
    
    AddBlackResultCallback(LeSingleChatView view, boolean showToast) {
        this.view = view;
        this.showToast = showToast;        
    }
    
	public void handleResult(boolean success, int errorcode, List list) {
		if (showToast) {
			if (!success) {
				// Error code 801 shows the same add_blacked text as a success; any other failure
				// shows add_black_failed.
				if (errorcode == 801) {
					ToastUtil.showToast(view.getActivity(), view.getActivity()
							.getString(R.string.add_blacked));
				} else {
					ToastUtil.showToast(view.getActivity(), view.getActivity()
							.getString(R.string.add_black_failed));
				}
			} else {
				ToastUtil.showToast(view.getActivity(), view.getActivity()
						.getString(R.string.add_blacked));
			}
		}
	}

	@Override
	public void onResult(boolean success, int errorcode, Object data) {
		handleResult(success, errorcode, (List)data);
	};

}
