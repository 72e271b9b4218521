/*
 * Same receiver behaviour as LeSurpriseMainReceiver under a second class name.
 */
package com.lenovo.vcs.weaverth.phone.ui.surprise;

public class LeSurpriseReceiver extends LeSurpriseMainReceiver {}
