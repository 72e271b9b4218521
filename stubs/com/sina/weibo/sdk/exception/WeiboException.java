// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the error handed to WeiboAuthListener.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
