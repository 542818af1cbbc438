/*
 * Sets the defaults for one in-feed native ad template. The ad view is white, the title is
 * normal-weight black at ad_matrix_sp14 and the body is grey at ad_matrix_sp12. The call to action
 * is a normal-weight, all-caps white label on ad_matrix_color_default_cta_bg with corner radius
 * 100. Each method builds a new options object from colors and dimensions that ResourceUtils looks
 * up by name on the inherited context. getLayout and getStyle bind these defaults to one layout
 * and enum constant.
 */
package com.calrevel.nativead.template;

import android.content.Context;
import android.graphics.Typeface;

import unnamed.ResourceUtils;
import unnamed.TextOptions;
import unnamed.ViewOptions;

public final class Infeed3Style extends GenericTemplateStyle {
    public Infeed3Style(Context context) {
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
        // The title stays NORMAL here, while Infeed3NewStyle makes it BOLD.
        TextOptions titleOptions = (TextOptions) TextOptions.create()
                .setTextSize(ResourceUtils.getDimension(context, "ad_matrix_sp14"))
                .setTypefaceStyle(Typeface.NORMAL)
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
        // The radius is 100, the largest in these templates, where Infeed3NewStyle uses 5. The CTA
        // also uses the default background color and NORMAL weight rather than the blue background
        // and BOLD.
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
        // Media is shown, enabled and given a white background.
        ViewOptions mediaViewOptions = ViewOptions.create()
                .setVisible(true)
                .setEnabled(true)
                .setBackgroundColor(ResourceUtils.getColor(context, "ad_matrix_color_white"));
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
        // getStyle returns INFEED_3, which must stay paired with this layout.
        return ResourceUtils.getLayoutId(context, "layout_native_ad_template_infeed_style_3");
    }

    @Override
    public TemplateStyle getStyle() {
        return TemplateStyle.INFEED_3;
    }
}
