/*
 * Describes one permission for display: its permission string, title, description, icon id and a
 * special flag. Both constructors take the flag from PermissionEnum.getPermission, which falls
 * back to the calendar entry for an unknown string. The Context constructor also takes the text
 * and the icon from that entry. Equality and hashing use only the title.
 */
package com.norretor.runtimepermission.model;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 通用权限信息
 */
public class Permission implements Serializable {
    public String permission;
    public String title;
    public String description;
    public int icon;
    public boolean isSpecialPermission;

    /**
     * Title, description and icon come from the caller and only the special flag is looked up, so
     * an unrecognized string gets false.
     */
    public Permission(String permission, String title, String description, int icon) {
        this.permission = permission;
        this.title = title;
        this.description = description;
        this.icon = icon;
        isSpecialPermission = PermissionEnum.getPermission(permission).isSpecialPermission();
    }

    public Permission(Context context, String permission) {
        this.permission = permission;
        PermissionEnum permissionEnum = PermissionEnum.getPermission(permission);
        this.title = permissionEnum.getTitle(context);
        this.description = permissionEnum.getDescription(context);
        this.icon = permissionEnum.getIcon();
        this.isSpecialPermission = permissionEnum.isSpecialPermission();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (Permission.class == obj.getClass()) {
            // Two objects with the same title are equal even when their permission strings differ;
            // for example, READ_CALENDAR and WRITE_CALENDAR built with one Context compare equal.
            if (TextUtils.equals(((Permission) obj).getTitle(), title)) {
                return true;
            }
        }
        return false;
    }

    public String getDescription() {
        return description;
    }

    public int getIcon() {
        return icon;
    }

    public String getPermission() {
        return permission;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Hashes the title alone, matching equals; a null title makes this throw
        // NullPointerException.
        return title.hashCode();
    }

    public boolean isSpecialPermission() {
        return isSpecialPermission;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
