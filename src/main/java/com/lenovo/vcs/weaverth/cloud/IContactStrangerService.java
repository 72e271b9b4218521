/*
 * Declares operations on other users: batch lookup, contact detail and reverse relation, adding
 * to, removing from and fetching the blacklist, praise, reporting, and a daily recommendation.
 * Most methods return a Result, while getBlackList and getRecommendationToday use the Response
 * wrapper instead.
 */
package com.lenovo.vcs.weaverth.cloud;

import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.ContactDetailCloud;
import com.lenovo.vctl.weaverth.model.RecommendationToday;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.UserPraise;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.List;

public interface IContactStrangerService {

    /**
     * others is a single String; IUserInfoService.batchQueryUsers2 has the same parameters and
     * return type.
     */
    Result<List<ContactCloud>> batchQueryUsers(String account, String others);

    Result<ContactDetailCloud> getContactDetail(String weaverId, String targetWeaverId);

    /**
     * Takes the same two ids as getContactDetail and returns the same type.
     */
    Result<ContactDetailCloud> getReverseContactRelation(String weaverId, String targetWeaverId);

    /**
     * Adding returns a String while removing returns a Boolean; both take a verifyString and the
     * target ContactCloud.
     */
    Result<String> addToBlackList(String verifyString, ContactCloud contactCloud);

    Result<Boolean> removeFromBlackList(String verifyString, ContactCloud contactCloud);

    Response<List<ContactCloud>> getBlackList(String weaverId, String token);

    /**
     * doUserPraise and getUserPraiseCount are the only methods here declared to throw
     * WeaverException.
     */
    Result<UserPraise> doUserPraise(String userId, int type, String targetUserId, String token)
            throws WeaverException;

    /**
     * userIds is an array, passed alongside a separate count argument.
     */
    Result<List<UserPraise>> getUserPraiseCount(String targetUserId, int count, String[] userIds)
            throws WeaverException;

    Result<Boolean> reportUser(String account, String targetAccount, int reportType);

    /**
     * The Result carries an Integer rather than a Boolean.
     */
    Result<Integer> batchUpdateUserPraise(List<UserPraise> userPraise);

    Response<RecommendationToday> getRecommendationToday(String weaveId);

}
