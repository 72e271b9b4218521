/*
 * Clears missed calls, lists history pages, and marks history entries as deleted, read or all
 * read, each through one server task. Every method returns false or null without a request when
 * accountId is null, or when reportId is null where it is required. A WeaverException from a task
 * passes through unchanged and any other exception is wrapped in one. Delete, read and read-all
 * share HistoryOperateTask and differ only in the action and in whether a reportId is sent.
 */
package com.lenovo.vctl.weaverth.account;

import android.content.Context;

import com.lenovo.vctl.weaverth.model.HistoryInfo;
import com.lenovo.vctl.weaverth.parse.task.HistoryListTask;
import com.lenovo.vctl.weaverth.parse.task.HistoryOperateTask;
import com.lenovo.vctl.weaverth.parse.task.RecordClearTask;
import com.lenovo.vctl.weaverth.util.log.Logger2;

import java.util.List;

public class HistoryCloudService extends CloudServiceBase<HistoryInfo>{
    private static final String TAG = "IHistoryCloudService";

    public HistoryCloudService(Context context) {
        super(context);
    }

    /**
     * The result comes straight from the task's execute; the second task argument is always null
     * here.
     */
    public boolean clearMissCall(String accountId) throws WeaverException{
        boolean flag = false;
        if (accountId != null) {
            try {
                Logger2.info(TAG, "Start to clear misscalled...");
                flag = new RecordClearTask(mContext, accountId, null,
                        ApiAction.RECORD_CLEAR_MISSCALL).execute();
            } catch (WeaverException e) {
                Logger2.error(TAG, "Clear miss called from server failed!!!ERROR:" + e.getMessage());
                throw e;
            } catch (Exception e) {
                Logger2.debug(TAG, "Clear miss called failed!!!", e);
                throw new WeaverException(e);
            }
        }
        return flag;
    }

    /**
     * Success means the task's first result string is exactly "200"; for example, a list ["404"]
     * or ["200 OK"] gives false.
     */
    public boolean delete(String accountId, String reportId) throws WeaverException{
        boolean flag = false;
        List<String> list = null;
        if (accountId != null && reportId != null) {
            Logger2.info(TAG, "Start to delete contact history. " + reportId);
            try {
                list = new HistoryOperateTask(mContext, accountId,
                        reportId, ApiAction.HISTORY_DELETE).run();
            } catch (WeaverException e) {
                Logger2.error(TAG, "Delete contact history failed!!!" + e.getMessage());
                throw e;
            } catch (Exception e) {
                Logger2.debug(TAG, "Delete contact history failed!!!", e);
                throw new WeaverException(e);
            }
            // A null or empty list gives a null code here, so the result is false.
            String code = list == null || list.isEmpty() ? null : list.get(0);
            flag = "200".equals(code);
        }
        return flag;
    }
    /**
     * pageIndex and pageSize reach the task unchecked, so zero or negative values are sent as
     * given; a null accountId returns null without a request.
     */
    public List<HistoryInfo> getList(String accountId, int pageIndex, int pageSize) throws WeaverException{
        List<HistoryInfo> list = null;
        if (accountId != null) {
            Logger2.info(TAG, "Get history list from server!");
            try {
                list = new HistoryListTask(mContext, accountId, pageIndex, pageSize).run();
            } catch (WeaverException e) {
                Logger2.error(TAG, "Get history list failed from server!!! ERROR:" + e.getMessage());
                throw e;
            } catch (Exception e) {
                Logger2.debug(TAG, "Get history list failed!!!", e);
                throw new WeaverException(e);
            }
        }
        return list;
    }

    /**
     * Same flow as delete but with the read action: true only when the first returned string
     * equals "200".
     */
    public boolean read(String accountId, String reportId) throws WeaverException {
        boolean flag = false;
        List<String> list = null;
        if (accountId != null && reportId != null) {
            Logger2.info(TAG, "Start to read contact history. " + reportId);
            try {
                list = new HistoryOperateTask(mContext, accountId,
                        reportId, ApiAction.HISTORY_READ).run();
            } catch (WeaverException e) {
                Logger2.error(TAG, "Read contact history failed!!!" + e.getMessage());
                throw e;
            } catch (Exception e) {
                Logger2.debug(TAG, "Read contact history failed!!!", e);
                throw new WeaverException(e);
            }
            String code = list == null || list.isEmpty() ? null : list.get(0);
            flag = "200".equals(code);
        }
        return flag;
    }

    /**
     * Marks every entry read by sending a null reportId with the read-all action, so only
     * accountId is checked.
     */
    public boolean readAll(String accountId) throws WeaverException{
        boolean flag = false;
        List<String> list = null;
        if (accountId != null) {
            Logger2.info(TAG, "Start to read contact history. ");
            try {
                list = new HistoryOperateTask(mContext, accountId,
                        null, ApiAction.HISTORY_READ_ALL).run();
            } catch (WeaverException e) {
                Logger2.error(TAG, "Read contact history failed!!!" + e.getMessage());
                throw e;
            } catch (Exception e) {
                Logger2.debug(TAG, "Read contact history failed!!!", e);
                throw new WeaverException(e);
            }
            // An empty list gives false here.
            String code = list == null || list.isEmpty() ? null : list.get(0);
            flag = "200".equals(code);
        }
        return flag;
    }

}
