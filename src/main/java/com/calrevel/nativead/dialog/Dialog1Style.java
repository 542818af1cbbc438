/*
 * Supplies the default look for the dialog template: a white ad background, 14sp grey body, 16sp
 * black title, a square-cornered 16sp bold white call-to-action on the default CTA background, and
 * autoplaying video. GenericTemplateStyle's constructor calls each default method once and keeps
 * the results, so these values are starting points that XML attributes or later setters may
 * change. Unlike the other styles shown, it never calls setVisible on any option.
 */
package com.calrevel.nativead.dialog;

import android.content.Context;
import android.graphics.Typeface;

import com.calrevel.nativead.template.GenericTemplateStyle;
import com.calrevel.nativead.template.TemplateStyle;

import unnamed.ResourceUtils;
import unnamed.TextOptions;
import unnamed.ViewOptions;

public class Dialog1Style extends GenericTemplateStyle {
    public Dialog1Style(Context context) {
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
        options.setTextSize(ResourceUtils.getDimension(context, "ad_matrix_sp14"));
        options.setFontStyle(Typeface.NORMAL);
        options.setTextColor(ResourceUtils.getColor(context, "ad_matrix_color_grey"));
        options.setBold(false);

        return options;
    }

    @Override
    public TextOptions defaultCtaOptions() {
        TextOptions options = TextOptions.create();
        // Radius 0 gives the CTA square corners, the same as Infeed1Style and unlike the rounded
        // banner buttons.
        options.setCornerRadius(0);
        options.setBackgroundColor(ResourceUtils.getColor(context, "ad_matrix_color_default_cta_bg"));
        options.setTextSize(ResourceUtils.getDimension(context, "ad_matrix_sp16"));
        options.setFontStyle(Typeface.NORMAL);
        options.setTextColor(ResourceUtils.getColor(context, "ad_matrix_color_white"));
        options.setBold(true);

        return options;
    }

    @Override
    public ViewOptions defaultIconOptions() {
        // Returns a ViewOptions with nothing set, so the icon keeps whatever ViewOptions.create()
        // starts with.
        return ViewOptions.create();
    }

    @Override
    public ViewOptions defaultMediaViewOptions() {
        ViewOptions options = ViewOptions.create();
        // Video in the dialog starts on its own; both banner styles turn this off.
        options.setVideoAutoPlay(true);
        return options;
    }

    @Override
    public TextOptions defaultTitleOptions() {
        TextOptions options = TextOptions.create();
        options.setTextSize(ResourceUtils.getDimension(context, "ad_matrix_sp16"));
        options.setFontStyle(Typeface.NORMAL);
        options.setTextColor(ResourceUtils.getColor(context, "ad_matrix_color_black"));
        options.setBold(false);

        return options;
    }

    @Override
    public int getLayout() {
        // Resolved by resource name on each call; the superclass constructor calls it once and
        // stores the result in layout.
        return ResourceUtils.getLayout(context, "layout_native_ad_template_dialog_style_1");
    }

    @Override
    public TemplateStyle getStyle() {
        // Returns DIALOG_1 whatever the style field holds; only GenericTemplateStyle.init(Context,
        // TemplateStyle) sets that field.
        return TemplateStyle.DIALOG_1;
    }
}
