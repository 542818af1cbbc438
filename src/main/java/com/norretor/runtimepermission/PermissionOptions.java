package com.norretor.runtimepermission;

import com.norretor.runtimepermission.landingpage.LandingPageOptions;
import com.norretor.runtimepermission.model.Function;
import com.norretor.runtimepermission.model.Permission;
import com.norretor.runtimepermission.model.PermissionType;

import java.util.ArrayList;
import java.util.List;

/**
 * What to ask for and who hears the answer. The permission list must be mutable: asking prunes
 * the special permissions that are settled out of it.
 */
public class PermissionOptions {
    public PermissionListener permissionListener;
    public List<Permission> permissions = new ArrayList<>();
    /**
     * True when a landing page comes before the request, so the rationale dialog is skipped.
     */
    public boolean showLandingPage;
    public LandingPageOptions landingPageOptions = new LandingPageOptions();
    public PermissionType permissionType = PermissionType.NORMAL;
    /**
     * Listed instead of permissions when the type is OUTAPP.
     */
    public List<Function> functions = new ArrayList<>();

    public List<Function> getFunctions() {
        return functions;
    }

    public LandingPageOptions getLandingPageOptions() {
        return landingPageOptions;
    }

    public PermissionListener getPermissionListener() {
        return permissionListener;
    }

    public List<Permission> getPermissions() {
        return permissions;
    }

    public PermissionType getPermissionType() {
        return permissionType;
    }

    public boolean isShowLandingPage() {
        return showLandingPage;
    }

    public PermissionOptions setPermissionListener(PermissionListener permissionListener) {
        this.permissionListener = permissionListener;
        return this;
    }

    public PermissionOptions setPermissions(List<Permission> permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionOptions setShowLandingPage(boolean showLandingPage) {
        this.showLandingPage = showLandingPage;
        return this;
    }
}
