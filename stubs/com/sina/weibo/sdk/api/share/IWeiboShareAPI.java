// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the share API.
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean isWeiboAppInstalled();

    boolean sendRequest(SendMessageToWeiboRequest request);
}
