/*
 * Checks under Robolectric how MatrixNativeAdView, its template styles, the dialog wrapper and the
 * media view present an ad. A style comes from a TemplateStyle value, from layout attributes, or
 * from the dialog's layout, and the tests compare what was inflated with the options that style
 * holds rather than with fixed numbers, except where an attribute sets the value. Dialog tests run
 * in a set-up AppCompatActivity and load from TestChannel's network, which only records the load.
 */
package com.calrevel;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.nativead.MatrixNativeAdMediaView;
import com.calrevel.nativead.MatrixNativeAdView;
import com.calrevel.nativead.dialog.Dialog1Style;
import com.calrevel.nativead.dialog.MatrixNativeAdDialog;
import com.calrevel.nativead.template.GenericTemplateStyle;
import com.calrevel.nativead.template.Infeed2Style;
import com.calrevel.nativead.template.TemplateStyle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class NativeAdViewTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registers the channels; the dialog tests load their ads through the "tst" network.
        TestChannel.setUp(app);
    }

    /**
     * Reads the solid colour of a GradientDrawable background; a background of another kind throws
     * ClassCastException, so each use also checks the drawable's type.
     */
    private static int bg(View v) {
        return ((GradientDrawable) v.getBackground()).getColor().getDefaultColor();
    }

    /**
     * For each TemplateStyle value an ad is built only to apply the style, then every inflated
     * view is compared with the style's own options.
     */
    @Test
    public void eachTemplateStyleInflatesItsLayoutWithItsOptions() {
        Set<Integer> layouts = new HashSet<>();
        for (TemplateStyle s : TemplateStyle.values()) {
            MatrixNativeAdView view = new MatrixNativeAdView(app);
            new MatrixNativeAd.Builder(app).setTemplateStyle(s).setAdView(view, null).build();
            GenericTemplateStyle style = view.templateStyle;
            assertEquals(s, style.style);
            assertEquals(s, style.getStyle());
            // Layout ids go in a set; it must end with 11 distinct ids.
            layouts.add(style.layout);

            TextView title = view.findViewById(R.id.tv_ad_title);
            TextView body = view.findViewById(R.id.tv_ad_body);
            TextView cta = view.findViewById(R.id.tv_ad_cta);
            // Sizes are compared as pixels on both sides, with a small tolerance for float
            // rounding.
            assertEquals(s.name(), style.getTitleOptions().getTextSize(), title.getTextSize(), 0.01f);
            assertEquals(style.getTitleOptions().getTextColor(), title.getCurrentTextColor());
            assertEquals(style.getBodyOptions().getTextColor(), body.getCurrentTextColor());
            assertEquals(style.getCtaOptions().getTextColor(), cta.getCurrentTextColor());
            assertEquals(style.getCtaOptions().getBackgroundColor(), bg(cta));
            // The option holds dp and the drawable holds pixels: a radius of 12 at density 2.0
            // would have to show as 24.0.
            assertEquals(style.getCtaOptions().getCornerRadius() * app.getResources().getDisplayMetrics().density,
                    ((GradientDrawable) cta.getBackground()).getCornerRadius(), 0.01f);
            // The CTA counts as bold when the bold flag or a BOLD font style says so; then the
            // typeface must carry the BOLD bit, and a null typeface counts as not bold.
            boolean ctaBold = style.getCtaOptions().isBold() || style.getCtaOptions().getFontStyle() == Typeface.BOLD;
            assertEquals(s.name(), ctaBold, cta.getTypeface() != null && (cta.getTypeface().getStyle() & Typeface.BOLD) != 0);
            assertEquals(style.getCtaOptions().isAllCaps(), cta.isAllCaps());
            assertEquals(style.getAdViewOptions().getBackgroundColor(), bg(view.contentView));
            assertEquals(View.VISIBLE, view.findViewById(R.id.iv_ad_icon).getVisibility());
            // The media view is VISIBLE only when the style's media options report hasMediaView,
            // otherwise GONE.
            assertEquals(s.name(), style.getMediaViewOptions().hasMediaView() ? View.VISIBLE : View.GONE,
                    view.findViewById(R.id.ad_media_view).getVisibility());
        }
        assertEquals(11, layouts.size());
        // INFEED_4 is checked again through viewOf, which applies the style straight to a view
        // with no builder or ad.
        assertEquals(View.GONE, viewOf(TemplateStyle.INFEED_4).findViewById(R.id.ad_media_view).getVisibility());
    }

    private MatrixNativeAdView viewOf(TemplateStyle s) {
        MatrixNativeAdView view = new MatrixNativeAdView(app);
        view.setTemplateStyle(GenericTemplateStyle.init(app, s), null, null);
        return view;
    }

    @Test
    public void attributesGiveTheStyleAndAbsentOnesKeepItsValues() {
        // Attributes as a layout would pass them: template by name, colour in hex, title size in
        // px, CTA corner radius as a bare number, body style by name.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.matrix_template, "infeed_2")
                .addAttribute(R.attr.matrix_title_color, "#FFFF0000")
                .addAttribute(R.attr.matrix_title_size, "20px")
                .addAttribute(R.attr.matrix_cta_corner_radius, "12")
                .addAttribute(R.attr.matrix_body_style, "italic")
                .build();
        MatrixNativeAdView view = new MatrixNativeAdView(app, attrs);
        // A fresh Infeed2Style gives the values that the attributes left out must keep.
        Infeed2Style plain = new Infeed2Style(app);
        GenericTemplateStyle style = view.templateStyle;

        assertTrue(style instanceof Infeed2Style);
        assertEquals(0xFFFF0000, style.getTitleOptions().getTextColor());
        // "20px" reaches the title as 20 pixels, with no density scaling.
        assertEquals(20f, ((TextView) view.findViewById(R.id.tv_ad_title)).getTextSize(), 0.01f);
        // The bare "12" is kept as 12 in the options, read as dp like the other corner radii.
        assertEquals(12, style.getCtaOptions().getCornerRadius());
        assertEquals(Typeface.ITALIC, style.getBodyOptions().getFontStyle());
        // absent attributes keep the style's own values
        assertEquals(plain.getTitleOptions().getFontStyle(), style.getTitleOptions().getFontStyle());
        assertEquals(plain.getBodyOptions().getTextColor(), style.getBodyOptions().getTextColor());
        assertEquals(plain.getBodyOptions().getTextSize(), style.getBodyOptions().getTextSize(), 0.01f);
        assertEquals(plain.getCtaOptions().getBackgroundColor(), style.getCtaOptions().getBackgroundColor());
        assertEquals(plain.getCtaOptions().isBold(), style.getCtaOptions().isBold());
        assertEquals(plain.getAdViewOptions().getBackgroundColor(), style.getAdViewOptions().getBackgroundColor());

        // no template attribute: no style, nothing inflated
        assertEquals(0, new MatrixNativeAdView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.matrix_title_color, "#FFFF0000").build()).getChildCount());
    }

    /**
     * Builds a dialog whose ad loads only from the test network, with a fixed header and body, and
     * close and enter listeners that append to actions so a test can tell which one fired.
     */
    private MatrixNativeAdDialog.Builder dialogBuilder(AppCompatActivity activity, TestChannel.Recorder adListener, List<String> actions) {
        // The listener is handed to the ad builder; the dialog takes its place and keeps it, as
        // the forwarding test checks.
        MatrixNativeAd.Builder ad = new MatrixNativeAd.Builder(activity).setAdPriority("tst").setListener(adListener);
        ad.options.put(TestChannel.TST, TestChannel.options(true));
        return new MatrixNativeAdDialog.Builder(activity)
                .setHeaderTitle("Cleaned")
                .setHeaderTitleColor(0xFF112233)
                .setHeaderBackgroundColor(0xFF445566)
                .setBodyContent("Your phone is clean")
                .setMatrixAdOptions(ad)
                .setActionCloseListener(() -> actions.add("close"))
                .setActionEnterListener(() -> actions.add("enter"));
    }

    @Test
    public void dialogShowsHeaderBodyCloseAndTheAdAndItsButtonsDismissIt() {
        // A set-up activity gives the dialog a window to show in.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> actions = new ArrayList<>();
        MatrixNativeAdDialog dialog = dialogBuilder(activity, new TestChannel.Recorder(), actions).build();
        // Showing inflates the layout, places the ad in its placeholder and starts the load, so
        // the ad is loaded once with no further call.
        dialog.showDialog();
        assertTrue(dialog.dialog.isShowing());
        TextView header = dialog.dialogView.findViewById(R.id.tv_header_title);
        assertEquals("Cleaned", header.getText().toString());
        assertEquals(0xFF112233, header.getCurrentTextColor());
        assertEquals("Your phone is clean",
                ((TextView) dialog.dialogView.findViewById(R.id.tv_body_content)).getText().toString());
        assertEquals(View.VISIBLE, dialog.dialogView.findViewById(R.id.iv_icon_close).getVisibility());
        // the ad is inside, in the dialog style of the layout's attribute, loading
        assertSame(dialog.adView, dialog.dialogView.findViewById(R.id.ad_placeholder));
        assertTrue(dialog.adView.templateStyle instanceof Dialog1Style);
        assertEquals(1, ((TestChannel.TestAd) dialog.adObject.ad).loads);
        assertEquals(View.VISIBLE, dialog.adView.loadingView.getVisibility());

        // The close icon runs the close listener and dismisses the dialog.
        dialog.dialogView.findViewById(R.id.iv_icon_close).performClick();
        assertEquals(Arrays.asList("close"), actions);
        assertFalse(dialog.dialog.isShowing());

        // A second dialog, built with a null ad listener; tapping the body runs the enter listener
        // and also dismisses. actions is shared, so it reads close then enter.
        MatrixNativeAdDialog second = dialogBuilder(activity, null, actions).build();
        second.showDialog();
        second.dialogView.findViewById(R.id.view_body).performClick();
        assertEquals(Arrays.asList("close", "enter"), actions);
        assertFalse(second.dialog.isShowing());
    }

    /**
     * The dialog installs itself as the ad's listener and keeps the builder's listener; loaded,
     * impression, clicked and failed then reach that kept listener in order, and loading still
     * fills the ad view's title.
     */
    @Test
    public void dialogForwardsAdCallbacksToTheListenerTheAdHad() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TestChannel.Recorder adListener = new TestChannel.Recorder();
        MatrixNativeAdDialog dialog = dialogBuilder(activity, adListener, new ArrayList<>()).build();
        assertSame(adListener, dialog.adListener);
        assertSame(dialog, dialog.adObject.getListener());

        TestChannel.TestAd ad = (TestChannel.TestAd) dialog.adObject.ad;
        ad.listener.onAdLoaded(ad);
        ad.listener.onAdImpression(ad);
        ad.listener.onAdClicked(ad);
        ad.listener.onAdFailedToLoad(ad, TestChannel.TST, "no fill", 3);
        assertEquals(Arrays.asList("loaded", "impression", "clicked", "failed 3"), adListener.calls);
        assertEquals("Native title", ((TextView) dialog.adView.findViewById(R.id.tv_ad_title)).getText().toString());
    }

    /**
     * A new media view holds one child; setImageUrl adds an ImageView as the second child and
     * hands the URL and that image to the callback straight away, before it returns. A second call
     * with a null callback adds no third child.
     */
    @Test
    public void mediaViewInflatesAndTakesImageUrls() {
        MatrixNativeAdMediaView media = new MatrixNativeAdMediaView(app);
        assertEquals(1, media.getChildCount());
        List<Object> got = new ArrayList<>();
        media.setImageUrl("http://localhost/banner.png", (url, image) -> {
            got.add(url);
            got.add(image);
        });
        assertEquals("http://localhost/banner.png", got.get(0));
        assertSame(media.getChildAt(1), got.get(1));
        assertTrue(got.get(1) instanceof ImageView);
        media.setImageUrl("http://localhost/other.png", null);
        assertEquals(2, media.getChildCount());
    }
}
