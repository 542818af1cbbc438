/*
 * Gives one in-feed native ad template its defaults. The ad view is white, the title is bold black
 * at ad_matrix_sp14 and the body is grey at ad_matrix_sp12. The call to action is a bold, all-caps
 * white label on ad_matrix_cta_blue with corner radius 5. Media and icon are enabled. Every
 * setting matches Infeed3NewStyle, so only the layout name and the enum constant tell the two
 * apart. Each method builds a new options object from values that ResourceUtils looks up by name
 * on the inherited context.
 */
package com.calrevel.nativead.template;

import android.content.Context;
import android.graphics.Typeface;

import unnamed.ResourceUtils;
import unnamed.TextOptions;
import unnamed.ViewOptions;

public final class Infeed4NewStyle extends GenericTemplateStyle {
    public Infeed4NewStyle(Context context) {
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
        // The casts wrap the background and radius setters so the chain can continue with the text
        // setters as TextOptions. Radius 5 matches Infeed3NewStyle.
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
        // Media is visible, unlike in Infeed4Style, which hides it.
        ViewOptions mediaViewOptions = ViewOptions.create()
                .setVisible(true)
                .setEnabled(true)
                .setBackgroundColor(ResourceUtils.getColor(context, "ad_matrix_color_white"));
        return mediaViewOptions;
    }

    @Override
    public ViewOptions defaultIconOptions() {
        // Only the enabled flag is set, so any other icon setting comes from ViewOptions.create().
        ViewOptions iconOptions = ViewOptions.create()
                .setEnabled(true);
        return iconOptions;
    }

    @Override
    public int getLayout() {
        // This layout name and INFEED_4_NEW from getStyle are the only values that differ from
        // Infeed3NewStyle.
        return ResourceUtils.getLayoutId(context, "layout_native_ad_template_infeed_style_4_new");
    }

    @Override
    public TemplateStyle getStyle() {
        return TemplateStyle.INFEED_4_NEW;
    }
}
