/*
 * Wraps an AlertDialog.Builder that each setter configures and returns, so calls chain. The first
 * show() builds the dialog and keeps it, and later calls show that same instance. Button taps
 * reach the optional listeners.
 */
package com.norretor.runtimepermission;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Two-button dialog used for the rationale and the app-settings prompts. Setters chain; the
 * dialog is built on show().
 */
public class PermissionDialog {
    public AlertDialog.Builder dialogBuilder;
    /**
     * Null until the first show(). Setters called after that change only the builder, not the
     * dialog already built.
     */
    public AlertDialog alertDialog;

    public PermissionDialog(Context context) {
        this.dialogBuilder = new AlertDialog.Builder(context);
    }

    public PermissionDialog setTitle(int title) {
        dialogBuilder.setTitle(title);
        return this;
    }

    public PermissionDialog setMessage(int message) {
        dialogBuilder.setMessage(message);
        return this;
    }

    public PermissionDialog setMessage(String message) {
        dialogBuilder.setMessage(message);
        return this;
    }

    /**
     * A null listener still leaves a working button: as with any AlertDialog button, a tap
     * dismisses the dialog, just without a callback.
     */
    public PermissionDialog setNegativeButton(int text, final OnNegativeClickedListener listener) {
        dialogBuilder.setNegativeButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
        return this;
    }

    public PermissionDialog setPostiveButton(int text, final OnPositiveClickedListener listener) {
        dialogBuilder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
        return this;
    }

    public void show() {
        // Builds the dialog only once, so hide() and show() act on the same instance.
        if (alertDialog == null) {
            alertDialog = dialogBuilder.create();
        }
        alertDialog.show();
    }

    public void hide() {
        // Before any show() there is nothing to dismiss, so the call does nothing.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    public interface OnNegativeClickedListener {
        void onNegativeClick();
    }

    public interface OnPositiveClickedListener {
        void onPositiveClick();
    }
}
