/*
 * Holds the app's custom manifest permission names as string constants, grouped under the nested
 * ManifestPermissions class so code can refer to them by name.
 */
package com.zenlemex.chatapp;

/**
 * 权限相关的名称常量
 */
public final class PermissionConfig {
    /**
     * Every value is the application ID followed by a permission suffix, covering bridge and push
     * permissions.
     */
    public static final class ManifestPermissions {
        public final static String ANDPERMISSION_BRIDGE = "com.sudui.jiaoyou.andpermission.bridge";
        public final static String PROCESS_PUSH_MSG = "com.sudui.jiaoyou.permission.PROCESS_PUSH_MSG";
        public final static String PUSH_PROVIDER = "com.sudui.jiaoyou.permission.PUSH_PROVIDER";
        public final static String PUSH_WRITE_PROVIDER = "com.sudui.jiaoyou.permission.PUSH_WRITE_PROVIDER";
        public final static String JPUSH_MESSAGE = "com.sudui.jiaoyou.permission.JPUSH_MESSAGE";
        public final static String MIPUSH_RECEIVE = "com.sudui.jiaoyou.permission.MIPUSH_RECEIVE";
    }
}
