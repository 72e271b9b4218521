/*
 * Adds no behavior of its own and inherits every push callback from PushMsgReceiver.
 */
package com.lenovo.vcs.weaverth.lps;

public class PushAndroidLReceiver extends PushMsgReceiver {


}
