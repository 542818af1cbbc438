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

/**
 * Shows a native ad inside an AlertDialog with a header, a body and a close icon. It registers
 * itself as the ad's listener and passes each callback on to the listener the ad had before.
 */
public class MatrixNativeAdDialog implements MatrixNativeAdListener {
    public Context context;
    public Builder builder;
    public MatrixNativeAd adObject;
    public MatrixNativeAdView adView;
    public Dialog dialog;
    public View dialogView;
    public MatrixNativeAdListener adListener;

    /**
     * A failure while building the views is only logged. The dialog then stays null, and
     * showDialog retries initDialog.
     */
    private MatrixNativeAdDialog(Builder builder){
    try {
        // The builder must be set first because initDialog reads every setting from it.
        this.builder = builder;
        this.context = Builder.getContext(builder);

        initDialog();
    } catch (Exception e){
        CalreVelLogger.getInstance(context).log(e);
    }
    }

    private void initDialog(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(ResourceUtils.getLayout(context, "layout_dialog_template"), null, false);
        adView = dialogView.findViewById(ResourceUtils.getId(context, "ad_placeholder"));
        AppCompatImageView ivIconClose = dialogView.findViewById(ResourceUtils.getId(context, "iv_icon_close"));
        // On close, the caller's close listener runs before the dialog is dismissed. Dismiss is
        // skipped when the dialog is not showing.
        ivIconClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(getBuilder(MatrixNativeAdDialog.this) != null
                            && Builder.getActionCloseListener(getBuilder(MatrixNativeAdDialog.this)) != null) {
                        Builder.getActionCloseListener(getBuilder(MatrixNativeAdDialog.this)).onActionClose();
                    }

                    if(getDialog(MatrixNativeAdDialog.this) != null && getDialog(MatrixNativeAdDialog.this).isShowing()){
                        getDialog(MatrixNativeAdDialog.this).dismiss();
                    }
                } catch (Exception e){
                    CalreVelLogger.getInstance(getContext(MatrixNativeAdDialog.this)).log(e);
                }
            }
        });
        // Tapping the body behaves like close, but it fires the enter listener instead.
        dialogView.findViewById(ResourceUtils.getId(context, "view_body")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(getBuilder(MatrixNativeAdDialog.this) != null
                            && Builder.getActionEnterListener(getBuilder(MatrixNativeAdDialog.this)) != null) {
                        Builder.getActionEnterListener(getBuilder(MatrixNativeAdDialog.this)).onActionEnter();
                    }

                    if(getDialog(MatrixNativeAdDialog.this) != null && getDialog(MatrixNativeAdDialog.this).isShowing()){
                        getDialog(MatrixNativeAdDialog.this).dismiss();
                    }
                } catch (Exception e){
                    CalreVelLogger.getInstance(getContext(MatrixNativeAdDialog.this)).log(e);
                }
            }
        });

        AppCompatImageView ivHeaderIcon = dialogView.findViewById(ResourceUtils.getId(context, "iv_header_icon"));
        View viewHeader = dialogView.findViewById(ResourceUtils.getId(context, "view_header"));
        AppCompatImageView ivBodyIcon = dialogView.findViewById(ResourceUtils.getId(context, "iv_body_icon"));
        TextView tvHeaderTitle = dialogView.findViewById(ResourceUtils.getId(context, "tv_header_title"));
        TextView tvBodyContent = dialogView.findViewById(ResourceUtils.getId(context, "tv_body_content"));

        ivHeaderIcon.setImageResource(Builder.getHeaderIcon(builder));
        // Unset builder ints stay 0. For the header color and the title color, 0 is a fully
        // transparent ARGB value.
        viewHeader.setBackgroundColor(Builder.getHeaderBackgroundColor(builder));
        ivBodyIcon.setImageResource(Builder.getBodyIcon(builder));
        tvHeaderTitle.setTextColor(Builder.getHeaderTitleColor(builder));
        // A null title leaves the text from the layout.
        if(Builder.getHeaderTitle(builder) != null){
            tvHeaderTitle.setText(Builder.getHeaderTitle(builder));
        }
        // The String body wins over the Spanned one. When neither is set, the layout's text stays.
        if(Builder.getBodyContent(builder) != null){
            tvBodyContent.setText(Builder.getBodyContent(builder));
        } else if(Builder.getBodyContentSpanned(builder) != null){
            tvBodyContent.setText(Builder.getBodyContentSpanned(builder));
        }
        // Without ad options no ad is built or loaded, and the dialog shows only its own content.
        if(Builder.getMatrixAdOptions(builder) != null) {
            adObject = Builder.getMatrixAdOptions(builder)
                    .setAdView(adView, Builder.getAdViewListener(builder))
                    .build();
            // The ad's own listener must be read before this object replaces it, or callbacks
            // would be forwarded back to this dialog. Load runs last so that every callback of
            // this load reaches the forwarder.
            adListener = adObject.getListener();
            adObject.setListener(this);
            adObject.load();
        }

        // The view must be set before create, because the dialog is built from it.
        dialogBuilder.setView(dialogView);
        dialog = dialogBuilder.create();
    }

    /**
     * These static accessors are used by the click handlers.
     */
    public static Builder getBuilder(MatrixNativeAdDialog dialog) {
        return dialog.builder;
    }

    public static Dialog getDialog(MatrixNativeAdDialog dialog) {
        return dialog.dialog;
    }

    public static Context getContext(MatrixNativeAdDialog dialog) {
        return dialog.context;
    }

    /**
     * Collects the dialog settings without checking them. build creates the views and starts the
     * ad load at once.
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

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public Builder setMatrixAdOptions(MatrixNativeAd.Builder matrixAdOptions) {
            this.matrixAdOptions = matrixAdOptions;
            return this;
        }

        public Builder setAdViewListener(MatrixNativeAdViewListener adViewListener) {
            this.adViewListener = adViewListener;
            return this;
        }

        public static MatrixNativeAd.Builder getMatrixAdOptions(Builder builder) {
            return builder.matrixAdOptions;
        }

        public static MatrixNativeAdViewListener getAdViewListener(Builder builder) {
            return builder.adViewListener;
        }

        public Builder setHeaderIcon(int headerIcon) {
            this.headerIcon = headerIcon;
            return this;
        }

        public static int getHeaderIcon(Builder builder) {
            return builder.headerIcon;
        }

        public Builder setHeaderBackgroundColor(int headerBackgroundColor) {
            this.headerBackgroundColor = headerBackgroundColor;
            return this;
        }

        public static int getHeaderBackgroundColor(Builder builder) {
            return builder.headerBackgroundColor;
        }

        public Builder setBodyIcon(int bodyIcon) {
            this.bodyIcon = bodyIcon;
            return this;
        }

        public static int getBodyIcon(Builder builder) {
            return builder.bodyIcon;
        }

        public Builder setHeaderTitle(String headerTitle) {
            this.headerTitle = headerTitle;
            return this;
        }

        public static String getHeaderTitle(Builder builder) {
            return builder.headerTitle;
        }

        public Builder setHeaderTitleColor(int headerTitleColor) {
            this.headerTitleColor = headerTitleColor;
            return this;
        }

        public static int getHeaderTitleColor(Builder builder) {
            return builder.headerTitleColor;
        }

        public Builder setBodyContent(String bodyContent) {
            this.bodyContent = bodyContent;
            return this;
        }

        /**
         * This is stored apart from the String body. When both are set, the String one is shown.
         */
        public Builder setBodyContent(Spanned bodyContent) {
            this.bodyContentSpanned = bodyContent;
            return this;
        }

        public static String getBodyContent(Builder builder) {
            return builder.bodyContent;
        }

        public static Spanned getBodyContentSpanned(Builder builder) {
            return builder.bodyContentSpanned;
        }

        public Builder setActionCloseListener(OnActionCloseListener actionCloseListener) {
            this.actionCloseListener = actionCloseListener;
            return this;
        }

        public static OnActionCloseListener getActionCloseListener(Builder builder) {
            return builder.actionCloseListener;
        }

        public Builder setActionEnterListener(OnActionEnterListener actionEnterListener) {
            this.actionEnterListener = actionEnterListener;
            return this;
        }

        public static OnActionEnterListener getActionEnterListener(Builder builder) {
            return builder.actionEnterListener;
        }

    }

    /**
     * Builds the dialog lazily if the constructor failed. Here an exception from initDialog is not
     * caught and reaches the caller. Each initDialog call also builds and loads a new ad.
     */
    public void showDialog(){
        if(dialog == null){
            initDialog();
        }
        dialog.show();
    }

    /**
     * Each callback is dropped when the ad had no listener before.
     */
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
     * Releases only the ad. The dialog itself is neither dismissed nor cleared.
     */
    public void destroy() {
        if(adObject != null) {
            adObject.destroy();
        }
    }
}
