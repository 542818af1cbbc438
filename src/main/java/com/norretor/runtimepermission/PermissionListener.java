/*
 * Permission request outcomes; every callback is empty until a subclass overrides it.
 */
package com.norretor.runtimepermission;

public abstract class PermissionListener {
    public void onAllow() {

    }

    public void onDeny() {

    }

    public void onDontAskAgain() {

    }

    public void onCloseSettingDialog() {

    }
}
