/*
 * Defines one in-feed native ad template's defaults. The ad view is white, the title is bold black
 * at ad_matrix_sp14 and the body is grey at ad_matrix_sp12. The call to action is a bold, all-caps
 * white label on ad_matrix_cta_blue with corner radius 5. Each method creates a new options object
 * whose colors and dimensions ResourceUtils looks up by name on the inherited context. getLayout
 * and getStyle name the layout and enum constant for this variant.
 */
package com.calrevel.nativead.template;

import android.content.Context;
import android.graphics.Typeface;

import unnamed.ResourceUtils;
import unnamed.TextOptions;
import unnamed.ViewOptions;

public final class Infeed3NewStyle extends GenericTemplateStyle {
    public Infeed3NewStyle(Context context) {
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
        // These CTA settings match Infeed2NewStyle except that the corner radius is 5 instead of
        // 0. The inner cast restores TextOptions after the background and radius setters so the
        // text setters can follow.
        TextOptions ctaOptions = (TextOptions) ((TextOptions) TextOptions.create()
                .setBackgroundColor(ResourceUtils.getColor(context, "ad_matrix_cta_blue"))
                .setCornerRadius(5))
                .setTextSize(ResourceUtils.getDimension(context, "ad_matrix_sp14"))
                .setTypefaceStyle(Typeface.BOLD)
                .setTextColor(ResourceUtils.getColor(context, "ad_matrix_color_white"))
                .setAllCaps(true)
                .setEnabled(true);
        return ctaOptions;
    }

    @Override
    public ViewOptions defaultMediaViewOptions() {
        // Media shows, is enabled and has a white background.
        ViewOptions mediaViewOptions = ViewOptions.create()
                .setVisible(true)
                .setEnabled(true)
                .setBackgroundColor(ResourceUtils.getColor(context, "ad_matrix_color_white"));
        return mediaViewOptions;
    }

    @Override
    public ViewOptions defaultIconOptions() {
        // The icon only gets setEnabled(true); every other icon setting is left at whatever
        // ViewOptions.create() gives.
        ViewOptions iconOptions = ViewOptions.create()
                .setEnabled(true);
        return iconOptions;
    }

    @Override
    public int getLayout() {
        // The layout is resolved by name on every call, so renaming the resource breaks this
        // lookup.
        return ResourceUtils.getLayoutId(context, "layout_native_ad_template_infeed_style_3_new");
    }

    @Override
    public TemplateStyle getStyle() {
        return TemplateStyle.INFEED_3_NEW;
    }
}
