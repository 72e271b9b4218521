// Stand-in for the Weibo SDK (com.sina.weibo.sdk): a shared web page.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
    public String defaultText;
}
