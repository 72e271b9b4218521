/*
 * Holds one public static string constant, ADDCOMMENTACTION, for shared use.
 */
package com.lenovo.vcs.weaverth.feed.comment.ui;

public class ContectUtil {

    public static final String ADDCOMMENTACTION = "com.lenovo.vcs.weaverth.contacts.push.comment";

}
