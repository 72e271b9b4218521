/*
 * Runs in the background, asks the server for the latest client version and decides whether to
 * announce an upgrade. exec loads the stored UpdateInfo through UpdateInfoStore and runs an
 * UpdateVersionTask with the installed version, the branch metadata and the current user id, then
 * uses the first result. A server version that differs from the stored one is stamped with the
 * current time in seconds, saved and announced. Otherwise a stored version newer than the
 * installed client is announced again when its mode is 3 or its last check is more than a week
 * old. When there is neither, noUpdate is called. Subclasses can override the hasUpdate and
 * noUpdate hooks, which are empty here.
 */
package com.lenovo.vcs.weaverth.upgrade;

import android.content.Context;

import com.lenovo.vcs.weaverth.misc.IMenuViewProvider.MenuType;
import com.lenovo.vcs.weaverth.misc.PopupMenuService;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.UpdateInfo;
import com.lenovo.vctl.weaverth.parse.task.UpdateVersionTask;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.List;

public class CheckUpgradeOp extends AbstractCtxOp {
    
    /**
     * Weaver is the only UpgradeType constant, so exec shows the UpgradeAvailable popup every time
     * it decides to announce.
     */
    private UpgradeType mUpgradeType = UpgradeType.Weaver;
    
    public CheckUpgradeOp(Context ctx) {
        super(ctx);
    }
    
    @Override
    protected void op() {

    }

    @Override
    protected void exec() throws WeaverException {
        String current_version = CommonUtil.getClientVersion(getCtx());
        
        UpdateInfoStore updateinfoStore = UpdateInfoStore.getInstance();
        UpdateInfo updateInfo = updateinfoStore.loadUpdateInfo(getCtx());
        
        // The metadata value is cast and unboxed directly, so "weaver.branch" must be present as
        // an integer or this line throws.
        int branch_id = (Integer)CommonUtil.getMeta(getCtx(), "weaver.branch");
        
        AccountDetailInfo info = (new AccountTokenHelper(getCtx())).getCurrentAccount();
                
        // If no account is signed in, the request sends "-1" as the user id.
        UpdateVersionTask uvnew = new UpdateVersionTask(
                getCtx(),
                null, current_version, 
                Integer.toString(branch_id),
                null,
                null,
                "1", 
                "0", 
                info != null? info.getUserId(): "-1", 
                ApiAction.ACCOUNT_UPDATE_VERSION);
        // Only element 0 of the returned list is used; a null or empty list counts as no server
        // result.
        List<UpdateInfo> list = (List<UpdateInfo>) CommonUtil.runTask(uvnew);
        
        UpdateInfo lastUpdateInfo = null;
        if (list != null && !list.isEmpty()) {
            lastUpdateInfo = list.get(0);
            // hasUpdate runs for any server result, even one whose version equals the stored
            // version.
            hasUpdate(lastUpdateInfo);
            // Versions are only checked for inequality, so any server version that differs from
            // the stored one replaces it. For example, stored "2.1" and server "2.0" leads to
            // "2.0" being saved and announced.
            if(updateInfo == null || 
                    !lastUpdateInfo.getVersion().equals(updateInfo.getVersion())){  
                // Seconds since the epoch, truncated to int, are later compared against the
                // 604800-second window.
                lastUpdateInfo.setLastcheck((int) (System.currentTimeMillis() / 1000));
    			updateinfoStore.saveUpdateInfo(getCtx(),lastUpdateInfo);
                if (getUpgradeType() == UpgradeType.Weaver) {
                    PopupMenuService.popup(MenuType.UpgradeAvailable);
                }
    			return;
            }
        }
        
        // re-announce a stored newer version when it is mandatory or a week has passed
        if(updateInfo != null &&
                compareVersions(updateInfo.getVersion(), CommonUtil.getClientVersion(getCtx())) > 0 &&
                (updateInfo.getMode() == 3 ||
                System.currentTimeMillis() / 1000 - updateInfo.getLastcheck() > 604800L)) {
            // Stamping the time before saving restarts the seven-day window, so an update with any
            // other mode is announced at most once a week, while a mode 3 update is announced on
            // every check.
            updateInfo.setLastcheck((int) (System.currentTimeMillis() / 1000));
            updateinfoStore.saveUpdateInfo(getCtx(), updateInfo);
            if (list != null && !list.isEmpty()) {
                lastUpdateInfo = list.get(0);
            }
            if (getUpgradeType() == UpgradeType.Weaver) {
                PopupMenuService.popup(MenuType.UpgradeAvailable);
            }
            return;
        } else if (lastUpdateInfo == null) {
            noUpdate();
            return;
        }
    }

    /**
     * Compares dot-separated versions part by part and treats a missing part as "0". So "1.2"
     * against "1.2.0" gives 0, and "1.10" against "1.9" is positive because 10 > 9 as numbers.
     * Parts that do not parse as longs fall back to string comparison, so "2a" against "2b" is
     * negative.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i].trim() : "0";
            String sb = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
            } catch (NumberFormatException e) {
                c = sa.compareTo(sb);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    protected void hasUpdate(UpdateInfo info) {
        
    }
    
    protected void noUpdate() {
        
    }
    
    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.BACKGROUND;
    }
    
    @Override
    public int isSame(IOperation op) {
        // Any CheckUpgradeOp, including the CheckUpgradeOpCenter subclass, gives 0 here; every
        // other operation gives -1.
        if (op instanceof CheckUpgradeOp) {
            return 0;
        }
        return -1;
    }

    public UpgradeType getUpgradeType() {
		return mUpgradeType;
	}

	private void setUpgradeType(UpgradeType mUpgradeType) {
		this.mUpgradeType = mUpgradeType;
	}

}
