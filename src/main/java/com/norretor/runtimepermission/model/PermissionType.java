/*
 * Two-valued tag: grant by in-app dialog or via settings screen.
 */
package com.norretor.runtimepermission.model;

public enum  PermissionType {
    /**
     *正常app弹窗申请授权
     */
    NORMAL,
    /**
     * 由设置界面引导用户授权
     */
    OUTAPP
}
