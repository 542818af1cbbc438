/*
 * Holds one app feature for display: a name, a description, an icon resource id and a preference
 * key, plus a list of Permission objects tied to it. Every field is public and also has a plain
 * getter and setter, so callers may read or replace any of them directly.
 */
package com.norretor.runtimepermission.model;

import java.util.List;

/**
 * 通用功能信息
 */
public class Function {
    public String name;
    public String description;
    public int icon;
    public String keyPreference;
    public List<Permission> permissions;

    /**
     * Leaves permissions null, so callers must check getPermissions for null or call
     * setPermissions before iterating it.
     */
    public Function(String name, String description, int icon, String keyPreference) {
        this.name = name;
        this.description = description;
        this.icon = icon;
        this.keyPreference = keyPreference;
    }

    public Function(String name, String description, int icon, String keyPreference, List<Permission> permissions) {
        this.name = name;
        this.description = description;
        this.icon = icon;
        this.keyPreference = keyPreference;
        this.permissions = permissions;
    }

    public String getDescription() {
        return description;
    }

    public int getIcon() {
        return icon;
    }

    public String getKeyPreference() {
        return keyPreference;
    }

    public String getName() {
        return name;
    }

    public List<Permission> getPermissions() {
        return permissions;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setKeyPreference(String keyPreference) {
        this.keyPreference = keyPreference;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPermissions(List<Permission> permissions) {
        this.permissions = permissions;
    }
}
