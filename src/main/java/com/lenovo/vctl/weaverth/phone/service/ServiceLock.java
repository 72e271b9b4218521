/*
 * Keeps three process-wide static flags marking whether SIP registration, login or sync is
 * running; callers pair each start method with its end method and read state through the is
 * methods.
 */
package com.lenovo.vctl.weaverth.phone.service;

/*
 * 服务运行状态的标识位
 */
public class ServiceLock {
    /**
     * Flags are not counted, so two starts then one end leave a flag false.
     */
    private static boolean SIP_REG_RUNNING = false;
    private static boolean LOGIN_RUNNING = false;
    private static boolean SYN_RUNNING = false;

    public static boolean isSipRegister() {
        return SIP_REG_RUNNING;
    }

    public static boolean isLogin() {
        return LOGIN_RUNNING;
    }

    public static boolean isSyn() {
        return SYN_RUNNING;
    }

    public static void startLogin() {
        LOGIN_RUNNING = true;
    }

    public static void endLogin() {
        LOGIN_RUNNING = false;
    }

    public static void startSipRegister() {
        SIP_REG_RUNNING = true;
    }

    public static void endSipRegister() {
        SIP_REG_RUNNING = false;
    }


    public static void startSyn() {
        SYN_RUNNING = true;
    }

    public static void endSyn() {
        SYN_RUNNING = false;
    }

}
