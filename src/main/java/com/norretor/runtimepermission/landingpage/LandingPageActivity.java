/*
 * Shows the permissions passed in the launching intent as a list, with an enable control and an
 * optional close control, and reports the user's choice back to the caller through setResult. The
 * result is RESULT_OK with a click_enable flag or RESULT_CANCELED with a click_close flag, and the
 * activity then finishes. onCreate picks the layout, then wires the buttons, the list and the app
 * icon. An enable click goes through PermissionUtils: special permissions first, then dangerous
 * ones under RQC_PERMISSION, whose answer returns in onRequestPermissionsResult. Each onResume
 * reloads the permissions not yet granted and finishes with RESULT_OK once none remain.
 */
package com.norretor.runtimepermission.landingpage;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norretor.runtimepermission.PermissionListener;
import com.norretor.runtimepermission.PermissionUtils;
import com.norretor.runtimepermission.R;
import com.norretor.runtimepermission.adapter.PermissionAdapter;
import com.norretor.runtimepermission.model.Permission;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import androidx.appcompat.app.AppCompatDelegate;

public class LandingPageActivity extends Activity implements View.OnClickListener {
    public static final String TAG = "LandingPageActivity";
    /**
     * Request code for the dangerous-permission request; onRequestPermissionsResult ignores
     * results with any other code, and LandingPageDialog reuses it for askPermission.
     */
    public static final int RQC_PERMISSION = 1000;

    /**
     * cancelable, gather_permission, layout and permission are read from the launching intent,
     * while click_close and click_enable are written into the result intent.
     */
    public static final String EXTRA_CANCELABLE = "cancelable";
    public static final String EXTRA_GATHER_PERMISSION = "gather_permission";
    public static final String EXTRA_CLICK_CLOSE = "click_close";
    public static final String EXTRA_CLICK_ENABLE = "click_enable";
    public static final String EXTRA_LAYOUT = "layout";
    public static final String EXTRA_PERMISSION = "permission";
    public static final int RQC_LANDING_PAGE = 1706;

    /**
     * Read from the permission extra, replaced by the special-permission callback and by the
     * not-granted list on each resume; stays null when there is no rv_body list.
     */
    public List<Permission> permissions;
    public PermissionAdapter permissionAdapter;

    static {
        // Runs once when the class loads, so vector drawables referenced from resources can be
        // used by any layout this activity inflates.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Any failure is printed and null is returned, which clears the image in initAppIcon.
     */
    private Drawable getAppIcon() {
        Drawable icon = null;
        try {
            PackageManager packageManager = getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = getApplicationContext().getApplicationInfo();
            icon = packageManager.getApplicationIcon(applicationInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return icon;
    }

    private void initAppIcon(){
        // The icon view is optional, so a custom layout without iv_app_icon is skipped silently.
        ImageView imageView = findViewById(R.id.iv_app_icon);
        if(imageView!=null){
            imageView.setImageDrawable(getAppIcon());
        }
    }

    private void initButtons() {
        try {

            // Support close button may be null
            View viewClose = findViewById(getResources().getIdentifier("ldp_view_close",
                    "id", getPackageName()));

            // The close view is looked up by name, so a layout without it leaves viewClose null
            // and nothing is wired.
            if (viewClose != null) {
                Intent intent = getIntent();
                if (intent != null) {
                    // Defaults to cancelable when the extra is absent; when false the view keeps
                    // its space (INVISIBLE, not GONE) and is not clickable.
                    boolean cancelable = intent.getBooleanExtra(EXTRA_CANCELABLE, true);
                    viewClose.setVisibility(cancelable ? View.VISIBLE : View.INVISIBLE);
                    viewClose.setClickable(cancelable);
                }
                viewClose.setOnClickListener(this);
            }
        } catch (Exception e) {
            // A failure while finding the close view is only logged, and setup continues with the
            // enable view.
            Log.d(TAG, "Landing Page Activity doesn't have close button");
        }

        // The enable view is required: without it onCreate throws and the activity cannot start.
        View viewEnable = findViewById(R.id.ldp_view_enable);
        if (viewEnable != null) {
            viewEnable.setOnClickListener(this);
        } else {
            throw new Resources.NotFoundException(
                    "Landing Page layout must have a view with id ldp_view_enable.");
        }
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.rv_body);

        // Without a list the permission extra is never read, so permissions and permissionAdapter
        // stay null and onResume returns early.
        if (recyclerView == null) return;

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        Intent intent = getIntent();
        if (intent == null) return;

        // The extra must hold an ArrayList of Permission for this cast; if it is absent, null is
        // handed to the adapter.
        permissions = (ArrayList<Permission>) intent.getSerializableExtra(EXTRA_PERMISSION);
        permissionAdapter = new PermissionAdapter(this, permissions);
        recyclerView.setAdapter(permissionAdapter);

    }

    /**
     * After user click on close/deny action, set the close flag to result and finish
     */
    private void onClose(boolean clickClose) {
        // clickClose is true for the close button and back press, and false when the system dialog
        // was denied, so the caller can tell the two apart.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CLICK_CLOSE, clickClose);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    /**
     * After user click on enable all action, set the enable flag to result and finish
     */
    private void onEnableAll(boolean clickEnable) {
        // clickEnable is true only when enable was clicked with everything already granted, and
        // false when the grant came from a request or a resume.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CLICK_ENABLE, clickEnable);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        onClose(true);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.ldp_view_close) {

            onClose(true);

        } else if (id == R.id.ldp_view_enable) {

            // Shortcut: if everything is already granted, the activity finishes at once with
            // click_enable true.
            if (PermissionUtils.isAllPermissionGranted(this, permissions)) {
                onEnableAll(true);
                return;
            }

            // The callback may replace the permissions field, and the dangerous request below
            // reads that field after this call returns.
            boolean hasAllowed = PermissionUtils.requestSpecialPermission(this,
                    permissions, new PermissionUtils.OnResetPermissionListListener() {
                        @Override
                        public void setPermissions(List<Permission> permissions) {
                            LandingPageActivity.this.permissions = permissions;
                        }
                    });

            // When this is false nothing more happens here; the activity stays open and the next
            // onResume checks the grants again.
            if (hasAllowed) {
                PermissionUtils.requestDangerousPermission(this, permissions, true, RQC_PERMISSION, new PermissionListener() {
                    @Override
                    public void onAllow() {
                        onEnableAll(false);
                    }
                });

            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Parse layout from intent
        int layout = 0;
        Intent intent = getIntent();
        if (intent != null) {
            layout = intent.getIntExtra(EXTRA_LAYOUT, 0);
        }

        // If layout is undefined, you will use the default layout.
        // You can create custom layout in your code and pass the layout id to PermissionOptions
        int defaultLayout = R.layout.rtp_activity_landing_page;
        // A layout of 0, from a missing or zero extra, keeps the default
        // rtp_activity_landing_page.
        if (layout != 0) {
            defaultLayout = layout;
        }
        setContentView(defaultLayout);

        // These must follow setContentView because they look up views; initButtons throws first if
        // the enable view is missing.
        initButtons();
        initRecyclerView();
        initAppIcon();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only this activity's own request is handled; other codes go to super alone.
        if (requestCode != RQC_PERMISSION) return;

        // A grant finishes with RESULT_OK and click_enable false, and a denial finishes with
        // RESULT_CANCELED and click_close false.
        PermissionUtils.onRequestPermissionsResult(this, permissions, grantResults,
                new PermissionListener() {
                    @Override
                    public void onAllow() {
                        onEnableAll(false);
                    }

                    @Override
                    public void onDeny() {
                        onClose(false);
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();

        // A null adapter means no list was built, so no reload or automatic finish happens on
        // resume.
        if (permissionAdapter == null) return;

        // Have to reload permissions when resume activity due to user can go to App Info screen to change
        // app permission.
        permissions = PermissionUtils.getNotGrantedPermission(this, this.permissions);
        // For example, if the user granted everything in App Info, the list comes back empty and
        // the activity finishes with RESULT_OK.
        if (permissions == null || permissions.isEmpty()) {
            onEnableAll(false);
            return;
        }

        // The adapter is cleared and refilled so that rows granted meanwhile disappear.
        permissionAdapter.clear();
        // Gathering defaults to true; the HashSet drops duplicates by Permission equality, and its
        // order is unspecified, so [A, B, A] becomes two rows in either order.
        boolean isGather = this.getIntent().getBooleanExtra(EXTRA_GATHER_PERMISSION, true);
        if (isGather) {
            Set<Permission> permissionSet = new HashSet<>(permissions);
            List<Permission> permissionListGather = new ArrayList<>(permissionSet);
            permissionAdapter.addAll(permissionListGather);
        } else {
            // Without gathering, duplicates and their order are kept.
            permissionAdapter.addAll(permissions);
        }


        // If user needs to change all granted permissions by going to Settings,
        // automatically close Landing page Activity
        PermissionUtils.onResume(this, permissions, new PermissionListener() {
            @Override
            public void onAllow() {
                onEnableAll(false);
            }
        });

    }

}
