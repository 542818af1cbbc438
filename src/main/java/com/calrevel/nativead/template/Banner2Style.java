/*
 * Supplies defaults for the second banner template, sharing Banner1Style's text sizes, text
 * colors, white ad background and non-autoplaying video. It differs in a CTA on the default CTA
 * background with a small corner radius of 8, and a title in a plain typeface. Every text option
 * and the icon are marked visible, while the ad view and media view keep the visibility
 * ViewOptions.create() gives them. The superclass constructor calls each default method once and
 * stores the results for XML attributes or setters to override.
 */
package com.calrevel.nativead.template;

import android.content.Context;
import android.graphics.Typeface;

import unnamed.ResourceUtils;
import unnamed.TextOptions;
import unnamed.ViewOptions;

public final class Banner2Style extends GenericTemplateStyle {
    public Banner2Style(Context context) {
        super(context);
    }

    @Override
    public ViewOptions defaultAdViewOptions() {
        ViewOptions options = ViewOptions.create();
        options.setBackgroundColor(ResourceUtils.getColor(context, "ad_matrix_color_white"));
        return options;
    }

    @Override
    public TextOptions defaultBodyOptions() {
        TextOptions options = TextOptions.create();
        options.setTextSize(ResourceUtils.getDimension(context, "ad_matrix_sp10"));
        options.setFontStyle(Typeface.NORMAL);
        options.setTextColor(ResourceUtils.getColor(context, "ad_matrix_color_grey"));
        options.setBold(false);
        options.setVisible(true);
        return options;
    }

    @Override
    public TextOptions defaultCtaOptions() {
        TextOptions options = TextOptions.create();
        options.setBackgroundColor(ResourceUtils.getColor(context, "ad_matrix_color_default_cta_bg"));
        // Radius 8 gives slightly rounded corners, against 100 in Banner1Style.
        options.setCornerRadius(8);
        options.setTextSize(ResourceUtils.getDimension(context, "ad_matrix_sp12"));
        options.setFontStyle(Typeface.NORMAL);
        options.setTextColor(ResourceUtils.getColor(context, "ad_matrix_color_white"));
        options.setBold(true);
        options.setVisible(true);
        return options;
    }

    @Override
    public ViewOptions defaultIconOptions() {
        ViewOptions options = ViewOptions.create();
        options.setVisible(true);
        return options;
    }

    @Override
    public ViewOptions defaultMediaViewOptions() {
        ViewOptions options = ViewOptions.create();
        // Autoplay is off, matching Banner1Style.
        options.setVideoAutoPlay(false);
        return options;
    }

    @Override
    public TextOptions defaultTitleOptions() {
        TextOptions options = TextOptions.create();
        options.setTextSize(ResourceUtils.getDimension(context, "ad_matrix_sp12"));
        // Plain typeface where Banner1Style uses BOLD; the bold flag is false in both.
        options.setFontStyle(Typeface.NORMAL);
        options.setTextColor(ResourceUtils.getColor(context, "ad_matrix_color_black"));
        options.setBold(false);
        options.setVisible(true);
        return options;
    }

    @Override
    public int getLayout() {
        // Resolved by resource name; the superclass constructor stores the result in layout.
        return ResourceUtils.getLayout(context, "layout_native_ad_template_banner_style_2");
    }

    @Override
    public TemplateStyle getStyle() {
        // Fixed constant, independent of the style field that init sets.
        return TemplateStyle.BANNER_2;
    }
}
