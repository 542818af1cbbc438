/*
 * Defines the defaults for one in-feed native ad template that hides its media view. The ad view
 * is white, the title is bold black at ad_matrix_sp14 and the body is grey at ad_matrix_sp12. The
 * call to action is a normal-weight, all-caps white label on ad_matrix_color_default_cta_bg with
 * corner radius 100. Each method builds a new options object from values that ResourceUtils looks
 * up by name on the inherited context. getLayout and getStyle tie these defaults to one layout and
 * enum constant.
 */
package com.calrevel.nativead.template;

import android.content.Context;
import android.graphics.Typeface;

import unnamed.ResourceUtils;
import unnamed.TextOptions;
import unnamed.ViewOptions;

public final class Infeed4Style extends GenericTemplateStyle {
    public Infeed4Style(Context context) {
        super(context);
    }

    @Override
    public ViewOptions defaultAdViewOptions() {
        ViewOptions viewOptions = ViewOptions.create()
                .setBackgroundColor(ResourceUtils.getColor(context, "ad_matrix_color_white"));
        return viewOptions;
    }

    @Override
    public TextOptions defaultTitleOptions() {
        // Here the title is BOLD, while Infeed2Style and Infeed3Style keep it NORMAL.
        TextOptions titleOptions = (TextOptions) TextOptions.create()
                .setTextSize(ResourceUtils.getDimension(context, "ad_matrix_sp14"))
                .setTypefaceStyle(Typeface.BOLD)
                .setTextColor(ResourceUtils.getColor(context, "ad_matrix_color_black"))
                .setAllCaps(false)
                .setEnabled(true);
        return titleOptions;
    }

    @Override
    public TextOptions defaultBodyOptions() {
        TextOptions bodyOptions = (TextOptions) TextOptions.create()
                .setTextSize(ResourceUtils.getDimension(context, "ad_matrix_sp12"))
                .setTypefaceStyle(Typeface.NORMAL)
                .setTextColor(ResourceUtils.getColor(context, "ad_matrix_color_grey"))
                .setAllCaps(false)
                .setEnabled(true);
        return bodyOptions;
    }

    @Override
    public TextOptions defaultCtaOptions() {
        // The CTA text stays NORMAL even though the title is BOLD, and the radius of 100 matches
        // Infeed3Style.
        TextOptions ctaOptions = (TextOptions) ((TextOptions) TextOptions.create()
                .setBackgroundColor(ResourceUtils.getColor(context, "ad_matrix_color_default_cta_bg"))
                .setCornerRadius(100))
                .setTextSize(ResourceUtils.getDimension(context, "ad_matrix_sp14"))
                .setTypefaceStyle(Typeface.NORMAL)
                .setTextColor(ResourceUtils.getColor(context, "ad_matrix_color_white"))
                .setAllCaps(true)
                .setEnabled(true);
        return ctaOptions;
    }

    @Override
    public ViewOptions defaultMediaViewOptions() {
        // Only visibility is set, to false. No enabled flag or background is given, unlike the
        // media options in every other infeed style here.
        ViewOptions mediaViewOptions = ViewOptions.create()
                .setVisible(false);
        return mediaViewOptions;
    }

    @Override
    public ViewOptions defaultIconOptions() {
        ViewOptions iconOptions = ViewOptions.create()
                .setEnabled(true);
        return iconOptions;
    }

    @Override
    public int getLayout() {
        // getStyle returns INFEED_4 to stay paired with this layout name.
        return ResourceUtils.getLayoutId(context, "layout_native_ad_template_infeed_style_4");
    }

    @Override
    public TemplateStyle getStyle() {
        return TemplateStyle.INFEED_4;
    }
}
