/*
 * Holds the landing page settings that LandingPageDialog reads; the defaults are dialog type,
 * cancelable, gathering on and layout 0. Setters return this for chaining, except
 * setGatherPermission.
 */
package com.norretor.runtimepermission.landingpage;

public class LandingPageOptions {
    /**
     * Landing page can be cancelled if it is true
     */
    public boolean allowCancel = true;
    /**
     * Passed to setCanceledOnTouchOutside; by default a touch outside the dialog cancels it.
     */
    public boolean allowCancelOnTouchOutside = true;

    /**
     * 0, the default, means the built-in layout; any other value is a layout resource id.
     */
    public int landingPageLayout;
    public LandingPageType landingPageType = LandingPageType.DIALOG;
    public LandingPageListener landingPageListener;
    /**
     * When true, duplicate permissions are merged through a HashSet before the list is shown.
     */
    public boolean gatherPermission = true;

    public int getLandingPageLayout() {
        return landingPageLayout;
    }

    /**
     * A no-op listener is created on first use and kept, so callers never get null; setting null
     * yields a fresh no-op on the next call.
     */
    public LandingPageListener getLandingPageListener() {
        if(landingPageListener==null){
            landingPageListener=  new LandingPageListener() {
            };
        }
        return landingPageListener;
    }

    public LandingPageType getLandingPageType() {
        return landingPageType;
    }


    public boolean isAllowCancel() {
        return allowCancel;
    }

    public boolean isAllowCancelOnTouchOutside() {
        return allowCancelOnTouchOutside;
    }

    public boolean isGatherPermission() {
        return gatherPermission;
    }

    public LandingPageOptions setAllowCancel(boolean allowCancel) {
        this.allowCancel = allowCancel;
        return this;
    }

    public LandingPageOptions setAllowCancelOnTouchOutside(boolean allowCancelOnTouchOutside) {
        this.allowCancelOnTouchOutside = allowCancelOnTouchOutside;
        return this;
    }

    /**
     * Returns void, so it ends a setter chain.
     */
    public void setGatherPermission(boolean gatherPermission) {
        this.gatherPermission = gatherPermission;
    }

    public LandingPageOptions setLandingPageLayout(int landingPageLayout) {
        this.landingPageLayout = landingPageLayout;
        return this;
    }

    public LandingPageOptions setLandingPageListener(LandingPageListener landingPageListener) {
        this.landingPageListener = landingPageListener;
        return this;
    }

    public LandingPageOptions setLandingPageType(LandingPageType landingPageType) {
        this.landingPageType = landingPageType;
        return this;
    }
}
