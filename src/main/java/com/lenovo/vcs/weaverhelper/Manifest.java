/*
 * Holds, as string constants, the names of the two device permissions for messages and for
 * receiving.
 */
package com.lenovo.vcs.weaverhelper;

public final class Manifest {
    public static final class permission {
        // 获取推送的权限设置
        public static final String MESSAGE="com.lenovo.lsf.device.permission.MESSAGE";
		public static final String RECEIVE = "com.lenovo.lsf.device.permission.RECEIVE";
    }
}
