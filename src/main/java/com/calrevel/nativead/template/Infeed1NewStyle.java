/*
 * Supplies defaults for the newer first infeed template: white ad and media backgrounds, a 12sp
 * grey body, a 14sp black title in a bold typeface, a 14sp bold white CTA on the blue CTA color
 * with a large corner radius, and autoplaying video. Compared with Infeed1Style it uses dark text
 * on white and a rounded blue CTA instead of white text and a square one. Every text option, the
 * icon and the media view are marked visible. The superclass constructor calls each method once
 * and keeps the results for XML attributes or setters to override.
 */
package com.calrevel.nativead.template;

import android.content.Context;
import android.graphics.Typeface;

import unnamed.ResourceUtils;
import unnamed.TextOptions;
import unnamed.ViewOptions;

public final class Infeed1NewStyle extends GenericTemplateStyle {
    public Infeed1NewStyle(Context context) {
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
        options.setTextSize(ResourceUtils.getDimension(context, "ad_matrix_sp12"));
        options.setFontStyle(Typeface.NORMAL);
        options.setTextColor(ResourceUtils.getColor(context, "ad_matrix_color_grey"));
        options.setBold(false);
        options.setVisible(true);

        return options;
    }

    @Override
    public TextOptions defaultCtaOptions() {
        TextOptions options = TextOptions.create();
        options.setBackgroundColor(ResourceUtils.getColor(context, "ad_matrix_cta_blue"));
        options.setCornerRadius(100);
        options.setTextSize(ResourceUtils.getDimension(context, "ad_matrix_sp14"));
        // The CTA sets both the BOLD typeface style and the bold flag, while the title sets only
        // the typeface style.
        options.setFontStyle(Typeface.BOLD);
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
        options.setVideoAutoPlay(true);
        options.setVisible(true);
        // The media view gets its own white background, matching the ad view default.
        options.setBackgroundColor(ResourceUtils.getColor(context, "ad_matrix_color_white"));

        return options;
    }

    @Override
    public TextOptions defaultTitleOptions() {
        TextOptions options = TextOptions.create();
        options.setTextSize(ResourceUtils.getDimension(context, "ad_matrix_sp14"));
        options.setFontStyle(Typeface.BOLD);
        options.setTextColor(ResourceUtils.getColor(context, "ad_matrix_color_black"));
        // Bold flag stays false; the title's weight comes from the BOLD typeface set above.
        options.setBold(false);
        options.setVisible(true);

        return options;
    }

    @Override
    public int getLayout() {
        // Resolved by resource name; the superclass constructor stores the result in layout.
        return ResourceUtils.getLayout(context, "layout_native_ad_template_infeed_style_1_new");
    }

    @Override
    public TemplateStyle getStyle() {
        // Fixed constant, independent of the style field that init sets.
        return TemplateStyle.INFEED_1_NEW;
    }
}
