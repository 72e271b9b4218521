/*
 * Declares creating, updating, deleting, looking up and listing AlertInfo records for an account;
 * insert returns the stored AlertInfo in a Result, while queryAlertById returns it unwrapped.
 */
package com.lenovo.vcs.weaverth.cloud;

import com.lenovo.vctl.weaverth.model.AlertInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.List;

public interface IAlertService {
    public Result<AlertInfo> insertAlertInfo(AlertInfo alertInfo);

    public Result<Boolean> updateAlertInfo(AlertInfo alertInfo);

    public Result<Boolean> deleteAlertInfo(String accountId, Long alertIds);

    public AlertInfo queryAlertById(String accountId, Long id);

    public Result<List<AlertInfo>> listAlertInfo(String accountId);
}
