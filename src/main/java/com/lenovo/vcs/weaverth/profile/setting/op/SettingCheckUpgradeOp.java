/*
 * Checks for an upgrade from the about screen. exec runs the inherited check and records through
 * the hasUpdate and noUpdate overrides whether a new version exists. op hides the activity's
 * progress and then either pops the upgrade menu or shows the already-latest message.
 */
package com.lenovo.vcs.weaverth.profile.setting.op;

import android.app.Dialog;
import android.content.Context;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.misc.IMenuViewProvider.MenuType;
import com.lenovo.vcs.weaverth.misc.PopupMenuService;
import com.lenovo.vcs.weaverth.profile.setting.AboutWeaverActivity;
import com.lenovo.vcs.weaverth.upgrade.CheckUpgradeOp;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.UpdateInfo;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class SettingCheckUpgradeOp extends CheckUpgradeOp {
	private static final String TAG = "SettingCheckUpgradeOp";
	/**
	 * Defaults to false, so if neither hook runs, for example because super.exec throws, op shows
	 * the already-latest message.
	 */
	private boolean mHasNew = false;
	private Dialog mDialog;
	private Context mContext;
	private AboutWeaverActivity aboutWeaverActivity;

	public SettingCheckUpgradeOp(Context context, boolean isSilent,
			Dialog dialog, AboutWeaverActivity activity) {
		super(context);
		mDialog = dialog;
		mContext = context;

		aboutWeaverActivity = activity;
	}

	private void dismissDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	@Override
	protected void exec() {
		// Exceptions from the inherited check are logged and not rethrown.
		try {
			super.exec();
		} catch (Exception e) {
			Logger.debug(TAG, "error when super.exec", e);
		}
	}

	@Override
	public OperationClass getOpClass() {
		return OperationClass.USER;
	}

	@Override
	protected void hasUpdate(UpdateInfo updateInfo) {
		super.hasUpdate(updateInfo);
		mHasNew = true;
	}

	@Override
	protected void noUpdate() {
		super.noUpdate();
		mHasNew = false;
	}

	@Override
	protected void op() {
		// With a null activity no progress is hidden and the already-latest message is not shown,
		// though the upgrade popup still can be.
		if (aboutWeaverActivity != null) {
			aboutWeaverActivity.hideProgress();
		}
		if (mHasNew) {
			PopupMenuService.popup(MenuType.UpgradeAvailable);
			Logger.info(TAG, "there is new version.");
		}else{
			Logger.info(TAG,"no new version.");
			if (aboutWeaverActivity != null) {
				aboutWeaverActivity.showLatestVersion(mContext.getResources().getString(R.string.set_check_update_already_latest));
			}
		}
	}
}
