/*
 * Holds one static IWeaverLoginService reference, null until assigned.
 */
package com.lenovo.vcs.weaverth.profile.login.service;

public class LocalServiceBind {
    public static IWeaverLoginService loginService;

}
