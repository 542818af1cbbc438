/*
 * FrameLayout that inflates a layout, looked up by name, into itself from every constructor. It
 * can also add a full-size ImageView whose image a caller-supplied callback loads from a URL.
 */
package com.calrevel.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unnamed.ResourceUtils;

public final class MatrixNativeAdMediaView extends FrameLayout {

    public MatrixNativeAdMediaView(Context context) {
        super(context);
        inflateLayout();
    }

    public MatrixNativeAdMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public MatrixNativeAdMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    /**
     * Inflated children are attached to this view, so reset and destroy remove them as well, and
     * they do not come back on that instance.
     */
    private void inflateLayout(){
        inflate(getContext(), ResourceUtils.getLayoutId(getContext(), "layout_native_ad_media"), this);
    }

    public void destroy() {
        reset();
    }

    public void reset() {
        removeAllViews();
    }

    /**
     * Does nothing when callback is null; each call with a callback adds another ImageView on top
     * of the existing children and leaves fetching the URL to loadBanner.
     */
    public void setImageUrl(String url, Listener callback){
        if (callback != null){
            ImageView imageView=new ImageView(getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(imageView);
            callback.loadBanner(url, imageView);
        }
    }

    public interface Listener {
        void loadBanner(String url, ImageView view);
    }

}
