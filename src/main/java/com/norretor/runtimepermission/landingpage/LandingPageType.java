/*
 * Values for the landing page kind; LandingPageOptions defaults to DIALOG.
 */
package com.norretor.runtimepermission.landingpage;

public enum LandingPageType {
    ACTIVITY,
    DIALOG
}
