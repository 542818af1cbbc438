/*
 * Builds and shows the landing page as an AlertDialog on top of a host Activity, driven by
 * PermissionOptions. show() sets a fresh view from getView on every call. getView reads
 * LandingPageOptions, sets the title, fills the list and wires the enable button. An enable click
 * notifies the landing page listener, then either reports onAllow or calls askPermission with
 * RQC_PERMISSION, and dismisses the dialog either way. Cancelling reports onDeny and then
 * onCloseButtonClicked. landingPageOptions is set in getView and read by show, and functions is
 * set in initRecycleView and read by the enable click.
 */
package com.norretor.runtimepermission.landingpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norretor.runtimepermission.PermissionListener;
import com.norretor.runtimepermission.PermissionOptions;
import com.norretor.runtimepermission.PermissionUtils;
import com.norretor.runtimepermission.R;
import com.norretor.runtimepermission.adapter.FunctionAdapter;
import com.norretor.runtimepermission.adapter.PermissionAdapter;
import com.norretor.runtimepermission.model.Function;
import com.norretor.runtimepermission.model.Permission;
import com.norretor.runtimepermission.model.PermissionType;
import com.norretor.runtimepermission.pref.PermissionPrefManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import androidx.appcompat.app.AlertDialog;

public class LandingPageDialog {
    public Activity activity;
    public AlertDialog alertDialog;
    public AlertDialog.Builder dialogBuilder;
    public PermissionOptions permissionOptions;
    /**
     * Assigned in getView, so it is null until show runs; show reads it only after getView.
     */
    public LandingPageOptions landingPageOptions;
    /**
     * Not-granted functions; for the NORMAL type with a list it stays null, and it is read only in
     * the non-NORMAL click branch.
     */
    public List<Function> functions;

    public LandingPageDialog(Activity activity, PermissionOptions permissionOptions) {
        this.activity = activity;
        // The builder is created once and reused, and each show sets a new content view on it.
        this.dialogBuilder = new AlertDialog.Builder(activity);
        this.permissionOptions = permissionOptions;
    }

    private View getView() {
        this.landingPageOptions = permissionOptions.getLandingPageOptions();
        int landingPageLayout = landingPageOptions.getLandingPageLayout();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // A layout of 0 selects rtp_dialog_landing_page; the view is inflated without a parent
        // because the dialog supplies the container.
        @SuppressLint("InflateParams") View itemView = inflater.inflate(landingPageLayout == 0 ?
                R.layout.rtp_dialog_landing_page : landingPageLayout, null, false);

        // The title tests for OUTAPP, while the list and the click test for NORMAL, so any other
        // type gets the function branch there.
        boolean isFunction = permissionOptions.getPermissionType() == PermissionType.OUTAPP;

        TextView textView = itemView.findViewById(R.id.tv_title);
        if (textView != null) {
            textView.setText(isFunction ? R.string.rtp_ldp_title_function :
                    R.string.rtp_ldp_title_permission);
        }

        // This fills functions before the enable click can read it.
        initRecycleView(itemView);
        initEnableButton(itemView);

        return itemView;
    }

    private void initEnableButton(View customView) {
        View viewEnable = customView.findViewById(R.id.ldp_view_enable);
        if (viewEnable == null) {
            // A layout without ldp_view_enable makes show throw.
            throw new Resources.NotFoundException(
                    "Landing Page Dialog layout must have a view with id ldp_view_enable.");
        }

        viewEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionListener listener = permissionOptions.getPermissionListener();
                // The landing page listener is told on every click, before any grant check;
                // getLandingPageListener supplies a no-op when none was set.
                permissionOptions.getLandingPageOptions().getLandingPageListener().onEnableButtonClicked();

                if (permissionOptions.getPermissionType() == PermissionType.NORMAL) {
                    List<Permission> permissions = permissionOptions.getPermissions();
                    // If everything is already granted, onAllow is reported directly and no
                    // request is made.
                    if (PermissionUtils.isAllPermissionGranted(activity, permissions)) {
                        listener.onAllow();
                        hide();
                    } else {
                        // The dialog is hidden right after asking, so it does not wait for the
                        // result.
                        PermissionUtils.askPermission(activity, LandingPageActivity.RQC_PERMISSION, permissionOptions);
                        hide();
                    }
                } else {
                    if (PermissionUtils.isAllFunctionGranted(activity, functions)) {
                        listener.onAllow();
                        hide();
                    } else {
                        for (Function function : functions) {
                            // Each not-granted function's preference key is set to true before the
                            // request is made.
                            PermissionPrefManager.putBoolean(function.getKeyPreference(), true);
                        }
                        PermissionUtils.askPermission(activity, LandingPageActivity.RQC_PERMISSION, permissionOptions);
                        hide();
                    }
                }
            }
        });

    }

    private void initRecycleView(View customView) {
        RecyclerView recyclerView = customView.findViewById(R.id.rv_body);
        if (recyclerView == null) {
            // Without a list the enable click still needs the functions not yet granted.
            this.functions = PermissionUtils.getNotGrantedFunctions(activity, permissionOptions.getFunctions());
            return;
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        if (permissionOptions.getPermissionType() == PermissionType.NORMAL) {
            List<Permission> permissions = permissionOptions.getPermissions();
            List<Permission> notGrantedPermissions = PermissionUtils.getNotGrantedPermission(activity, permissions);
            // With gathering on, duplicates are dropped through a HashSet, and row order becomes
            // unspecified.
            if (landingPageOptions.isGatherPermission()) {
                Set<Permission> permissionSet = new HashSet<>(notGrantedPermissions);
                notGrantedPermissions = new ArrayList<>(permissionSet);
            }
            PermissionAdapter adapter = new PermissionAdapter(activity, notGrantedPermissions);
            recyclerView.setAdapter(adapter);
        } else {
            this.functions = permissionOptions.getFunctions();
            this.functions = PermissionUtils.getNotGrantedFunctions(activity, functions);
            // When every function is granted, no adapter is set and the list stays empty.
            if (this.functions != null && !this.functions.isEmpty()) {
                FunctionAdapter adapter = new FunctionAdapter(activity, this.functions);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    public Context getContext() {
        return activity;
    }

    public void hide() {
        // Safe to call before show, when alertDialog is still null; it only dismisses.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return alertDialog != null && alertDialog.isShowing();
    }

    public void show() {
        // The view is rebuilt on each call, so the list reflects the current grants.
        dialogBuilder.setView(getView());

        // A dialog is built, with the new content view, whenever none is showing.
        if (!isShowing()) {
            alertDialog = dialogBuilder.create();
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setCanceledOnTouchOutside(landingPageOptions.isAllowCancelOnTouchOutside());
            alertDialog.setCancelable(landingPageOptions.isAllowCancel());
            // Fires on back or outside touch only when the options allow it, reporting onDeny
            // before onCloseButtonClicked.
            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    permissionOptions.getPermissionListener().onDeny();
                    permissionOptions.getLandingPageOptions().getLandingPageListener().onCloseButtonClicked();
                }
            });
        }

        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (window != null) {
            // The default window background is made transparent, so only the inflated layout draws
            // the dialog's look.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

}
