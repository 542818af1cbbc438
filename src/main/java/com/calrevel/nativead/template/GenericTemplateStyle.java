/*
 * Base for native ad template styles: each subclass supplies a layout and default options for
 * title, body, CTA, ad view, icon and media view, and the constructor captures them into public
 * fields. Styles are created by reflection from a TemplateStyle through init, which needs each
 * style class to declare a constructor taking only a Context. The TypedArray variant picks the
 * style from a view's XML attribute, then overwrites the captured defaults with any attributes
 * present. Both init methods return null on failure instead of throwing.
 */
package com.calrevel.nativead.template;

import android.content.Context;
import android.content.res.TypedArray;

import com.calrevel.CalreVelLogger;
import com.calrevel.R;

import java.lang.reflect.Constructor;

import unnamed.FontStyleConverter;
import unnamed.TextOptions;
import unnamed.ViewOptions;

public abstract class GenericTemplateStyle {
    public TextOptions titleOptions;
    public TextOptions bodyOptions;
    public TextOptions ctaOptions;
    public ViewOptions adViewOptions;
    public ViewOptions iconOptions;
    public ViewOptions mediaViewOptions;
    /**
     * Set only by init(Context, TemplateStyle); a style made directly with new keeps it null,
     * while getStyle() still returns the subclass constant.
     */
    public TemplateStyle style;
    public int layout;
    public Context context;

    /**
     * context is assigned before the abstract calls because subclass defaults read it. These calls
     * run before any subclass field initializers or constructor body, so a default method reading
     * a subclass's own fields would see them unset.
     */
    public GenericTemplateStyle(Context context) {
        this.context = context;
        this.layout = getLayout();
        this.titleOptions = defaultTitleOptions();
        this.bodyOptions = defaultBodyOptions();
        this.ctaOptions = defaultCtaOptions();
        this.adViewOptions = defaultAdViewOptions();
        this.iconOptions = defaultIconOptions();
        this.mediaViewOptions = defaultMediaViewOptions();
    }

    /**
     * getDeclaredConstructor(Context.class) needs exactly that constructor; a missing one, a class
     * that is not a GenericTemplateStyle, or a constructor that throws is logged and gives null.
     */
    public static GenericTemplateStyle init(Context context, TemplateStyle style) {
        try {
            Constructor<?> constructor = style.getClazz().getDeclaredConstructor(Context.class);
            GenericTemplateStyle object = (GenericTemplateStyle) constructor.newInstance(context);
            object.style = style;
            return object;
        } catch (Exception e) {
            CalreVelLogger.getInstance(context).log(e);
        }

        return null;
    }

    public static GenericTemplateStyle init(Context context, TypedArray typedArray) {
        try {
            // The template attribute holds an ordinal of TemplateStyle, and -1 means no
            // template. Reordering the enum changes which class a stored value selects.
            int style = typedArray.getInt(R.styleable.MatrixNativeAdView_matrix_template, -1);
            if (style == -1) {
                return null;
            }

            // An ordinal past the end of the enum throws and is caught below; if init returns
            // null, the next line throws a NullPointerException, also caught, so both cases yield
            // null.
            GenericTemplateStyle genericOptions = init(context, TemplateStyle.values()[style]);
            TextOptions titleOptions = genericOptions.getTitleOptions();
            TextOptions bodyOptions = genericOptions.getBodyOptions();
            TextOptions ctaOptions = genericOptions.getCtaOptions();
            // Icon and media options are not read from attributes and keep the template defaults.
            ViewOptions adViewOptions = genericOptions.getAdViewOptions();

            // Each read passes the template's current value as fallback, so attributes absent from
            // the XML leave defaults untouched. Example: with only matrix_title_size set to 18sp,
            // the title size becomes that dimension in pixels and every other option keeps the
            // template value.
            adViewOptions.setBackgroundColor(typedArray.getColor(R.styleable.MatrixNativeAdView_matrix_ad_background, adViewOptions.getBackgroundColor()));

            titleOptions.setTextSize(typedArray.getDimension(R.styleable.MatrixNativeAdView_matrix_title_size, titleOptions.getTextSize()));
            titleOptions.setTextColor(typedArray.getColor(R.styleable.MatrixNativeAdView_matrix_title_color, titleOptions.getTextColor()));
            titleOptions.setBold(typedArray.getBoolean(R.styleable.MatrixNativeAdView_matrix_title_bold, titleOptions.isBold()));
            // The raw attribute int, or the current font style when absent, goes through
            // FontStyleConverter, and its value field is stored as the font style.
            titleOptions.setFontStyle(new FontStyleConverter(typedArray.getInt(R.styleable.MatrixNativeAdView_matrix_title_style, titleOptions.getFontStyle())).value);

            bodyOptions.setTextSize(typedArray.getDimension(R.styleable.MatrixNativeAdView_matrix_body_size, bodyOptions.getTextSize()));
            bodyOptions.setTextColor(typedArray.getColor(R.styleable.MatrixNativeAdView_matrix_body_color, bodyOptions.getTextColor()));
            bodyOptions.setBold(typedArray.getBoolean(R.styleable.MatrixNativeAdView_matrix_body_bold, bodyOptions.isBold()));
            bodyOptions.setFontStyle(new FontStyleConverter(typedArray.getInt(R.styleable.MatrixNativeAdView_matrix_body_style, bodyOptions.getFontStyle())).value);

            ctaOptions.setTextSize(typedArray.getDimension(R.styleable.MatrixNativeAdView_matrix_cta_size, ctaOptions.getTextSize()));
            ctaOptions.setTextColor(typedArray.getColor(R.styleable.MatrixNativeAdView_matrix_cta_text_color, ctaOptions.getTextColor()));
            ctaOptions.setBold(typedArray.getBoolean(R.styleable.MatrixNativeAdView_matrix_cta_bold, ctaOptions.isBold()));
            ctaOptions.setFontStyle(new FontStyleConverter(typedArray.getInt(R.styleable.MatrixNativeAdView_matrix_cta_style, ctaOptions.getFontStyle())).value);
            // Read with getInteger, so the radius is the plain number given in XML rather than a
            // converted dimension.
            ctaOptions.setCornerRadius(typedArray.getInteger(R.styleable.MatrixNativeAdView_matrix_cta_corner_radius, ctaOptions.getCornerRadius()));
            ctaOptions.setBackgroundColor(typedArray.getColor(R.styleable.MatrixNativeAdView_matrix_cta_button_color, ctaOptions.getBackgroundColor()));
            return genericOptions;
        } catch (Exception e) {
            // Failures here are printed rather than sent to CalreVelLogger.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each default method is called once, from the constructor; its result is stored and later
     * changed in place by init, and the shown subclasses build a new object on each call.
     */
    public abstract ViewOptions defaultAdViewOptions();

    public abstract TextOptions defaultBodyOptions();

    public abstract TextOptions defaultCtaOptions();

    public abstract ViewOptions defaultIconOptions();

    public abstract ViewOptions defaultMediaViewOptions();

    public abstract TextOptions defaultTitleOptions();

    /**
     * Called from the constructor, with the result kept in layout.
     */
    public abstract int getLayout();

    public ViewOptions getAdViewOptions() {
        return adViewOptions;
    }

    public TextOptions getBodyOptions() {
        return bodyOptions;
    }

    public TextOptions getCtaOptions() {
        return ctaOptions;
    }

    public ViewOptions getIconOptions() {
        return iconOptions;
    }

    public ViewOptions getMediaViewOptions() {
        return mediaViewOptions;
    }

    public abstract TemplateStyle getStyle();

    public TextOptions getTitleOptions() {
        return titleOptions;
    }
}
