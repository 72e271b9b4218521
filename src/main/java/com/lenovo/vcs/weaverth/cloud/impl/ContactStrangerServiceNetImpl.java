/*
 * Network side of the stranger service: each method calls a ContactCloudService base method and
 * wraps its return in a Result or Response. Errors follow one pattern: a WeaverException goes to
 * CommonUtil.getRunTimeError, a non-null code is rethrown as a RuntimeException carrying that
 * code, and otherwise the exception's own error code is stored in text with value left null.
 * doUserPraise and getUserPraiseCount do not catch, so their WeaverException reaches the caller.
 * ContactStrangerServiceImpl treats a non-null value, and for the reverse relation also a null
 * text, as success.
 */
package com.lenovo.vcs.weaverth.cloud.impl;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.IContactStrangerService;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.ContactCloudService;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.ContactDetailCloud;
import com.lenovo.vctl.weaverth.model.RecommendationToday;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.UserPraise;
import com.lenovo.vctl.weaverth.parse.task.GetRecommendationTodayTask;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.List;

public class ContactStrangerServiceNetImpl extends ContactCloudService implements
        IContactStrangerService {

    private static final String TAG = "ContactStrangerServiceNetImpl";

    public ContactStrangerServiceNetImpl(Context context) {
        super(context);
    }

    @Override
    public Result<List<ContactCloud>> batchQueryUsers(String token, String condition) {
        // The Result exists before the call, so a handled failure still returns a non-null Result
        // with text set.
        Result<List<ContactCloud>> contactCloudList = new Result<List<ContactCloud>>();
        try {
            contactCloudList.value = super.batchQueryUsersBase(token, condition);
        } catch (WeaverException e) {
            // A non-null code escalates to an unchecked exception, which the caller cannot
            // distinguish by reading text.
            String errorCode = CommonUtil.getRunTimeError(e);
            if (errorCode != null) {
                throw new RuntimeException(errorCode, e);
            } else {
                contactCloudList.text = e.getErrorCode();
            }
        }
        return contactCloudList;
    }

    @Override
    public Result<UserPraise> doUserPraise(String token,
            int actionType, String praisedUserId, String reservedText) throws WeaverException {
        Result<UserPraise> result = new Result<UserPraise>();
        // Declared to throw, so a WeaverException propagates instead of landing in text.
        result.value = super.doUserPraiseBase(token, actionType, praisedUserId, reservedText);
        return result;
    }

    @Override
    public Result<List<UserPraise>> getUserPraiseCount(String token, int actionType,
            String[] userIds) throws WeaverException {
        Result<List<UserPraise>> result = new Result<List<UserPraise>>();
        result.value = super.getUserPraiseCountBase(token, actionType, userIds);
        return result;
    }

    @Override
    public Result<Integer> batchUpdateUserPraise(List<UserPraise> userPraiseList) {
        // Has no network behaviour and returns null; the composite sends this call to the cache
        // implementation instead.
        return null;
    }

    @Override
    public Result<ContactDetailCloud> getContactDetail(String token, String userId) {
        Result<ContactDetailCloud> result = new Result<ContactDetailCloud>();
        try {
            // The same escalate-or-record handling as batchQueryUsers applies to contact detail
            // lookups.
            result.value = super.getContactDetailBase(token, userId);
        } catch (WeaverException e) {
            String errorCode = CommonUtil.getRunTimeError(e);
            if (errorCode != null) {
                throw new RuntimeException(errorCode, e);
            } else {
                result.text = e.getErrorCode();
            }
        }
        return result;
    }

    @Override
    public Result<ContactDetailCloud> getReverseContactRelation(String token, String userId) {
        Result<ContactDetailCloud> result = new Result<ContactDetailCloud>();
        try {
            // A null text after this call is what the composite relies on before writing the
            // relation to its cache.
            result.value = super.getReverseContactRelationBase(token, userId);
        } catch (WeaverException e) {
            String errorCode = CommonUtil.getRunTimeError(e);
            if (errorCode != null) {
                throw new RuntimeException(errorCode, e);
            } else {
                result.text = e.getErrorCode();
            }
        }
        return result;
    }

    @Override
    public Response<List<ContactCloud>> getBlackList(String token, String timestamp) {
        Logger.info(TAG, "get blackList.");
        // Failures are reported through the response's exception field rather than thrown. That
        // exception is handed to CommonUtil.processRunTimeError, and the response is returned
        // either way.
        Response<List<ContactCloud>> response = super.getBlackListResp(token, Integer.MAX_VALUE,
                null);
        if (response != null && response.exception != null) {
            CommonUtil.processRunTimeError(response.exception);
        }
        return response;
    }

    @Override
    public Result<Boolean> removeFromBlackList(String token, ContactCloud contactCloud) {
        Result<Boolean> result = new Result<Boolean>();
        // The guards return an empty Result with value and text both null, unlike the composite,
        // which returns null for the same input.
        if (token == null || contactCloud == null) {
            return result;
        }

        if (contactCloud.getAccountId() == null || contactCloud.getAccountId().isEmpty()) {
            return result;
        }

        Logger.info(TAG, "remove to blacklist.userId:"
                + contactCloud.getAccountId());
        try {
            result.value = super.removeFromBlackListBase(token, contactCloud, null);
        } catch (WeaverException e) {
            String errorCode = CommonUtil.getRunTimeError(e);
            if (errorCode != null) {
                // There is no else branch; the throw ends the method, so text is only set for
                // codes that are not escalated.
                throw new RuntimeException(errorCode, e);
            }
            result.text = e.getErrorCode();
        }

        return result;
    }

    @Override
    public Result<String> addToBlackList(String token, ContactCloud contactCloud) {
        Result<String> result = new Result<String>();
        if (token == null || contactCloud == null) {
            return result;
        }

        if (contactCloud.getAccountId() == null || contactCloud.getAccountId().isEmpty()) {
            return result;
        }

        Logger.info(TAG, "add to blacklist.userId:"
                + contactCloud.getAccountId());

        try {
            // The returned contact only gates success; value is filled from the input's account
            // id. For example, blocking account "a1" succeeds with value "a1".
            ContactCloud contact = super.addToBlackListBase(token, contactCloud, null);
            if (contact != null) {
                result.value = contactCloud.getAccountId();
            }
        } catch (WeaverException e) {
            String errorCode = CommonUtil.getRunTimeError(e);
            if (errorCode != null) {
                throw new RuntimeException(errorCode, e);
            }
            result.text = e.getErrorCode();
        }

        return result;
    }

    @Override
    public Response<RecommendationToday> getRecommendationToday(String token) {
        // Builds a new task on each call with the inherited mContext and passes the token to both
        // the constructor and the method.
        return new GetRecommendationTodayTask(mContext, token).getRecommendationToday(token);
    }

    @Override
    public Result<Boolean> reportUser(String token, String userId, int reason) {
        Logger.info(TAG, "report user, userId:" + userId + ", reason:" + reason);
        Result<Boolean> result = new Result<Boolean>();
        // The log line above runs before this guard, so it also records rejected calls.
        if (token == null || userId == null || userId.isEmpty()) {
            return result;
        }

        try {
            // The base method takes a ContactCloud, so the bare user id is wrapped in one that
            // carries only the account id.
            ContactCloud contact = new ContactCloud();
            contact.setAccountId(userId);
            result.value = super.reportUserBase(token, contact, reason);
        } catch (WeaverException e) {
            String errorCode = CommonUtil.getRunTimeError(e);
            if (errorCode != null) {
                throw new RuntimeException(errorCode, e);
            }
            result.text = e.getErrorCode();
        }

        return result;
    }

}
