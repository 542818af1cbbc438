/*
 * Image view that shows itself while the options still lack a grant and hides itself once
 * everything is granted. Its context is unwrapped to the hosting activity, and both the permission
 * list and the function list are checked against that activity. It updates only when
 * checkShowIconNotify is called.
 */
package com.norretor.runtimepermission.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.norretor.runtimepermission.PermissionOptions;
import com.norretor.runtimepermission.PermissionUtils;

/**
 * Icon that tells the user something is still missing: shown while a permission or function of
 * the options is not granted, gone otherwise.
 */
public class PermissionNotiView extends AppCompatImageView {
    public PermissionNotiView(Context context) {
        super(context);
    }

    public PermissionNotiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void checkShowIconNotify(PermissionOptions permissionOptions) {
        Activity activity = getActivity();
        // Both lists must be fully granted. The second check is skipped once the first fails.
        boolean isAllGranted = PermissionUtils.isAllPermissionGranted(activity, permissionOptions.getPermissions())
                && PermissionUtils.isAllFunctionGranted(activity, permissionOptions.getFunctions());
        setVisibility(isAllGranted ? View.GONE : View.VISIBLE);
    }

    private Activity getActivity() {
        Context context = getContext();
        // Views often get a ContextWrapper, such as a themed one, so the chain is followed until
        // an Activity appears. If the view is not inside an activity, the loop stops on another
        // context and the cast throws.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
