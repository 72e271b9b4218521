/*
 * Keeps one static, process-wide reference to the login service interface, null until assigned.
 */
package com.lenovo.vcs.weaverth.profile.login.service;

public class ServiceHolder {
	public static IWeaverLoginService service = null;
}
