/*
 * Builds a native ad's view from a template style. It inflates the style's layout, places a hidden
 * centred spinner over it, and applies the style's options to child views looked up by id name.
 * setTemplateStyle, or a style read from layout attributes, must come before the shimmer methods,
 * which do nothing without a template. Re-inflation in reset discards whatever was filled into the
 * old views.
 */
package com.calrevel.nativead;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrevel.R;
import com.calrevel.nativead.template.GenericTemplateStyle;

import unnamed.ResourceUtils;
import unnamed.TextOptions;
import unnamed.ViewOptions;

/**
 * The view a native ad shows in: it inflates its template style's layout and applies the style's
 * options to the ad's title, body, call to action, icon, media view and background. In a layout
 * its style comes from its attributes.
 */
public class MatrixNativeAdView extends FrameLayout {
    public GenericTemplateStyle templateStyle;
    public MatrixNativeAdViewOptions options;
    public MatrixNativeAdViewListener listener;
    public View contentView;
    public ProgressBar loadingView;

    public MatrixNativeAdView(Context context) {
        super(context);
    }

    public MatrixNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The style is read from the attributes before typedArray is recycled, because it cannot
        // be read afterwards.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MatrixNativeAdView);
        GenericTemplateStyle style = GenericTemplateStyle.init(context, typedArray);
        typedArray.recycle();
        if (style != null) {
            // Without a style from the attributes, the view stays empty until setTemplateStyle is
            // called.
            setTemplateStyle(style, null, null);
        }
    }

    /**
     * A null style keeps the one the view already has (from its attributes).
     */
    public void setTemplateStyle(GenericTemplateStyle style, MatrixNativeAdViewOptions options, MatrixNativeAdViewListener listener) {
        if (style != null) {
            this.templateStyle = style;
        }
        // options and listener are replaced even when the style is kept, so passing null clears
        // them.
        this.options = options;
        this.listener = listener;
        inflateTemplate();
    }

    private void inflateTemplate() {
        // Old children are removed first, so calling this again does not stack templates. The
        // fields are nulled so the shimmer methods see no template when there is no style.
        removeAllViews();
        contentView = null;
        loadingView = null;
        if (templateStyle == null) {
            return;
        }

        // The layout is inflated against this view but not attached, then added, so its layout
        // params are interpreted as FrameLayout params.
        contentView = LayoutInflater.from(getContext()).inflate(templateStyle.layout, this, false);
        addView(contentView);
        // The spinner is added after the content, so it draws on top of it; it starts out gone.
        loadingView = new ProgressBar(getContext());
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        applyView(contentView, templateStyle.getAdViewOptions());
        // A layout without one of these ids yields null, and the apply methods then skip that
        // element.
        applyText(find("tv_ad_title"), templateStyle.getTitleOptions());
        applyText(find("tv_ad_body"), templateStyle.getBodyOptions());
        applyText(find("tv_ad_cta"), templateStyle.getCtaOptions());
        applyView(find("iv_ad_icon"), templateStyle.getIconOptions());
        applyView(find("ad_media_view"), templateStyle.getMediaViewOptions());
    }

    private <T extends View> T find(String idName) {
        return contentView.findViewById(ResourceUtils.getId(getContext(), idName));
    }

    private void applyView(View view, ViewOptions viewOptions) {
        if (view == null || viewOptions == null) {
            return;
        }
        view.setVisibility(viewOptions.isVisible() ? VISIBLE : GONE);
        view.setEnabled(viewOptions.isEnabled());
        GradientDrawable background = new GradientDrawable();
        background.setColor(viewOptions.getBackgroundColor());
        // The corner radius is given in dp and converted to pixels, for example 8 at density 2.75
        // gives 22 px. Each call replaces any earlier background with a new drawable.
        background.setCornerRadius(viewOptions.getCornerRadius() * getResources().getDisplayMetrics().density);
        view.setBackground(background);
    }

    private void applyText(TextView view, TextOptions textOptions) {
        if (view == null || textOptions == null) {
            return;
        }
        applyView(view, textOptions);
        // The size is taken as pixels. Zero or less keeps the size the layout gave.
        if (textOptions.getTextSize() > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textOptions.getTextSize());
        }
        view.setTextColor(textOptions.getTextColor());
        // The bold bit is OR-ed onto the font style, for example ITALIC (2) | BOLD (1) gives
        // BOLD_ITALIC (3). Passing the current typeface keeps its family.
        int style = textOptions.getFontStyle() | (textOptions.isBold() ? Typeface.BOLD : Typeface.NORMAL);
        view.setTypeface(Typeface.create(view.getTypeface(), style));
        view.setAllCaps(textOptions.isAllCaps());
    }

    /**
     * Loading: the template is kept in place, hidden behind a progress spinner.
     */
    public void startShimmer() {
        if (loadingView != null) {
            // The content is made INVISIBLE rather than GONE, so the view keeps its size while the
            // spinner shows. loadingView and contentView are set together, so one null check
            // covers both.
            contentView.setVisibility(INVISIBLE);
            loadingView.setVisibility(VISIBLE);
        }
    }

    public void stopShimmer() {
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
            contentView.setVisibility(VISIBLE);
        }
    }

    /**
     * Back to the empty template, ready for the next ad.
     */
    public void reset() {
        inflateTemplate();
    }

    /**
     * templateStyle and options are kept, so reset can inflate the template again later.
     */
    public void destroy() {
        removeAllViews();
        contentView = null;
        loadingView = null;
        listener = null;
    }
}
