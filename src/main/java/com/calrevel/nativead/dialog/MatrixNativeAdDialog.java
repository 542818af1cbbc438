/*
 * Wraps a native ad in an AlertDialog with a header, body text, a close icon and an ad slot.
 * Builder collects colors, icons, text, listeners and the ad's own builder; build() runs the
 * private constructor, which inflates the views and, when ad options are given, builds and loads
 * the ad at once, before the dialog is shown. The dialog makes itself the ad's listener and
 * forwards each callback to the listener the ad had before. showDialog displays it, and destroy
 * releases the ad without dismissing the dialog.
 */
package com.calrevel.nativead.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.calrevel.CalreVelLogger;
import com.calrevel.Channel;
import com.calrevel.nativead.GenericNativeAd;
import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.nativead.MatrixNativeAdListener;
import com.calrevel.nativead.MatrixNativeAdView;
import com.calrevel.nativead.MatrixNativeAdViewListener;

import unnamed.ResourceUtils;

public class MatrixNativeAdDialog implements MatrixNativeAdListener {
    public Context context;
    public Builder builder;
    public MatrixNativeAd adObject;
    public MatrixNativeAdView adView;
    public Dialog dialog;
    public View dialogView;
    /**
     * Holds the listener the ad had before this dialog replaced it; callbacks are passed here and
     * dropped when it is null.
     */
    public MatrixNativeAdListener adListener;

    /**
     * Exceptions from building the views are logged, not thrown, so build() can return an object
     * whose dialog is still null; showDialog then retries initDialog.
     */
    private MatrixNativeAdDialog(Builder builder){
    try {
        this.builder = builder;
        this.context = builder.context;

        initDialog();
    } catch (Exception e){
        CalreVelLogger.getInstance(context).log(e);
    }
    }

    /**
     * Needs builder and context set first. Each call inflates a fresh view tree and, when ad
     * options exist, builds and loads another ad.
     */
    private void initDialog(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(ResourceUtils.getLayout(context, "layout_dialog_template"), null, false);
        adView = dialogView.findViewById(ResourceUtils.getId(context, "ad_placeholder"));
        AppCompatImageView ivIconClose = dialogView.findViewById(ResourceUtils.getId(context, "iv_icon_close"));
        // Runs the caller's close callback before dismissing, and dismisses only while the dialog
        // is on screen; any exception from the callback is logged and skips the dismiss.
        ivIconClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(builder != null
                            && builder.actionCloseListener != null) {
                        builder.actionCloseListener.onActionClose();
                    }

                    if(dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                } catch (Exception e){
                    CalreVelLogger.getInstance(context).log(e);
                }
            }
        });
        // The body area behaves like the close icon but calls the enter callback instead.
        dialogView.findViewById(ResourceUtils.getId(context, "view_body")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(builder != null
                            && builder.actionEnterListener != null) {
                        builder.actionEnterListener.onActionEnter();
                    }

                    if(dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                } catch (Exception e){
                    CalreVelLogger.getInstance(context).log(e);
                }
            }
        });

        AppCompatImageView ivHeaderIcon = dialogView.findViewById(ResourceUtils.getId(context, "iv_header_icon"));
        View viewHeader = dialogView.findViewById(ResourceUtils.getId(context, "view_header"));
        AppCompatImageView ivBodyIcon = dialogView.findViewById(ResourceUtils.getId(context, "iv_body_icon"));
        TextView tvHeaderTitle = dialogView.findViewById(ResourceUtils.getId(context, "tv_header_title"));
        TextView tvBodyContent = dialogView.findViewById(ResourceUtils.getId(context, "tv_body_content"));

        // These four ints are applied unchecked; any Builder field never set stays 0.
        ivHeaderIcon.setImageResource(builder.headerIcon);
        viewHeader.setBackgroundColor(builder.headerBackgroundColor);
        ivBodyIcon.setImageResource(builder.bodyIcon);
        tvHeaderTitle.setTextColor(builder.headerTitleColor);
        if(builder.headerTitle != null){
            tvHeaderTitle.setText(builder.headerTitle);
        }
        // If both a String and a Spanned body are set, the String wins; with neither, the inflated
        // text is left as it is.
        if(builder.bodyContent != null){
            tvBodyContent.setText(builder.bodyContent);
        } else if(builder.bodyContentSpanned != null){
            tvBodyContent.setText(builder.bodyContentSpanned);
        }
        if(builder.matrixAdOptions != null) {
            adObject = builder.matrixAdOptions
                    .setAdView(adView, builder.adViewListener)
                    .build();
            // The old listener must be read before setListener(this); in the other order
            // adListener would be this dialog and every callback would call itself without end.
            adListener = adObject.getListener();
            adObject.setListener(this);
            // Loading starts during construction, so the ad may finish loading before showDialog
            // is ever called.
            adObject.load();
        }

        dialogBuilder.setView(dialogView);
        // dialog is assigned last, so an exception anywhere above leaves it null.
        dialog = dialogBuilder.create();
    }

    /**
     * Plain holder for the dialog's settings; every setter returns the same Builder for chaining,
     * and each build() call makes a new dialog and ad from the same settings.
     */
    public static class Builder {
        public OnActionCloseListener actionCloseListener;
        public OnActionEnterListener actionEnterListener;
        public Context context;
        public int headerIcon;
        public int headerBackgroundColor;
        public int bodyIcon;
        public int headerTitleColor;
        public String headerTitle;
        public String bodyContent;
        public Spanned bodyContentSpanned;
        public MatrixNativeAd.Builder matrixAdOptions;
        public MatrixNativeAdViewListener adViewListener;

        public Builder(Context context){
            this.context = context;
        }

        public MatrixNativeAdDialog build(){
            return new MatrixNativeAdDialog(this);
        }

        public Builder setMatrixAdOptions(MatrixNativeAd.Builder matrixAdOptions) {
            this.matrixAdOptions = matrixAdOptions;
            return this;
        }

        public Builder setAdViewListener(MatrixNativeAdViewListener adViewListener) {
            this.adViewListener = adViewListener;
            return this;
        }

        public Builder setHeaderIcon(int headerIcon) {
            this.headerIcon = headerIcon;
            return this;
        }

        public Builder setHeaderBackgroundColor(int headerBackgroundColor) {
            this.headerBackgroundColor = headerBackgroundColor;
            return this;
        }

        public Builder setBodyIcon(int bodyIcon) {
            this.bodyIcon = bodyIcon;
            return this;
        }

        public Builder setHeaderTitle(String headerTitle) {
            this.headerTitle = headerTitle;
            return this;
        }

        public Builder setHeaderTitleColor(int headerTitleColor) {
            this.headerTitleColor = headerTitleColor;
            return this;
        }

        public Builder setBodyContent(String bodyContent) {
            this.bodyContent = bodyContent;
            return this;
        }

        /**
         * Stored apart from the String overload; initDialog uses it only when no String body was
         * set.
         */
        public Builder setBodyContent(Spanned bodyContent) {
            this.bodyContentSpanned = bodyContent;
            return this;
        }

        public Builder setActionCloseListener(OnActionCloseListener actionCloseListener) {
            this.actionCloseListener = actionCloseListener;
            return this;
        }

        public Builder setActionEnterListener(OnActionEnterListener actionEnterListener) {
            this.actionEnterListener = actionEnterListener;
            return this;
        }

    }

    /**
     * Rebuilds the views when the constructor failed before the dialog was created; an exception
     * from that retry is not caught here.
     */
    public void showDialog(){
        if(dialog == null){
            initDialog();
        }
        dialog.show();
    }

    @Override
    public void onAdClicked(GenericNativeAd adObject) {
        if(adListener != null)
            adListener.onAdClicked(adObject);
    }

    @Override
    public void onAdFailedToLoad(GenericNativeAd adObject, Channel channel, String errorMessage, int errorCode) {
        if(adListener != null)
            adListener.onAdFailedToLoad(adObject, channel, errorMessage, errorCode);
    }

    @Override
    public void onAdImpression(GenericNativeAd adObject) {
        if(adListener != null)
            adListener.onAdImpression(adObject);
    }

    @Override
    public void onAdLoaded(GenericNativeAd adObject) {
        if(adListener != null)
            adListener.onAdLoaded(adObject);
    }

    public interface OnActionCloseListener {
        void onActionClose();
    }

    public interface OnActionEnterListener {
        void onActionEnter();
    }

    /**
     * Releases only the ad; the dialog and its views are left as they are, and nothing happens
     * when no ad was built.
     */
    public void destroy() {
        if(adObject != null) {
            adObject.destroy();
        }
    }
}
