/*
 * Network history service: each method calls one HistoryCloudService base method and wraps the
 * outcome in a Result with a success flag. The value is preset to false, or to an empty list, so a
 * caught WeaverException still yields a non-null value. In that case success is false and the
 * error code is stored in text. No WeaverException leaves these methods, and success is true
 * whenever the call completes without one, even if the base method returns false. clearMissCallNet
 * is an extra public method beyond the interface.
 */
package com.lenovo.vcs.weaverth.cloud.impl;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.IHistoryService;
import com.lenovo.vctl.weaverth.account.HistoryCloudService;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.HistoryInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.ArrayList;
import java.util.List;

public class HistoryServiceNetImpl extends HistoryCloudService implements IHistoryService {

    public HistoryServiceNetImpl(Context context) {
        super(context);
    }

    public Result<Boolean> clearMissCallNet(String token) {
        Result<Boolean> result = new Result<Boolean>();
        // Presetting false keeps value non-null on failure, for example a WeaverException yields
        // value false, success false and text set.
        result.value = false;
        try {
            result.value = super.clearMissCall(token);
            result.success = true;
        } catch (WeaverException e) {
            result.text = e.getErrorCode();
            result.success = false;
        }
        return result;
    }

    @Override
    public Result<Boolean> deleteContact(String token, String userId) {
        Result<Boolean> result = new Result<Boolean>();
        result.value = false;
        try {
            result.value = super.delete(token, userId);
            result.success = true;
        } catch (WeaverException e) {
            result.text = e.getErrorCode();
            result.success = false;
        }
        return result;
    }

    @Override
    public Result<List<HistoryInfo>> queryList(String token,
                int offset, int limit, String key) {
        Result<List<HistoryInfo>> result = new Result<List<HistoryInfo>>();
        // Copying into a fresh list means a null list from the server becomes an empty value,
        // never null.
        result.value = new ArrayList<HistoryInfo>();

        try {
            List<HistoryInfo> list = super.getList(token, offset, limit);
            if (list != null) {
                result.value.addAll(list);
            }

            // Success is set only after the copy, so it is reached only when getList did not
            // throw.
            result.success = true;
        } catch (WeaverException e) {
            result.success = false;
            result.text = e.getErrorCode();
        }

        return result;
    }

    @Override
    public Result<Boolean> setAllRead(String token) {
        Result<Boolean> result = new Result<Boolean>();
        result.value = false;
        try {
            // The server's Boolean replaces the preset false only if readAll returns normally.
            result.value = super.readAll(token);
            result.success = true;
        } catch (WeaverException e) {
            result.text = e.getErrorCode();
            result.success = false;
        }
        return result;
    }

    @Override
    public Result<Boolean> setupRead(String token, String userId, String msgId) {
        Result<Boolean> result = new Result<Boolean>();
        result.value = false;
        try {
            // The history for userId is marked read on the server; a thrown WeaverException leaves
            // value at the preset false.
            result.value = super.read(token, userId);
            result.success = true;
        } catch (WeaverException e) {
            result.text = e.getErrorCode();
            result.success = false;
        }
        return result;
    }

}
