/*
 * A frame layout that shows a rate prompt inflated from view_rate. Tapping the rate button records
 * the app as rated and opens the store. One second later it shows a guide toast and redraws the
 * view for the rated state. checkAndShowViewByState chooses the content from AppPreference, which
 * must be initialized first.
 */
package com.ralnevex.utils;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.unzippro.rarzipnew.superunrar.R;

import net.appstacks.support.ui.rate.RateUtil;
import net.appstacks.support.ui.rate.guide.RateGuideToast;

public class RateView extends FrameLayout implements View.OnClickListener {

    public TextView tvDesc;
    public View btRate;
    public View tv5StarMeaning;

    public RateView(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public void onClick(View view) {
        AppPreference.getInstance().setIsRated(true);
        RateUtil.openMarketPlace(getContext());

        // The Handler is tied to the looper of the thread running onClick, so the delayed update
        // runs on the UI thread.
        new Handler().postDelayed(() -> {
            RateGuideToast.show(getContext());
            checkAndShowViewByState(view.getContext());
        }, 1000);

    }

    /**
     * When rated, it hides the button and the five-star label and shows the second exit text.
     * Otherwise it shows the exa_text string parsed as HTML, kept as spannable text.
     */
    public void checkAndShowViewByState(Context context) {
        if (AppPreference.getInstance().isRated()) {
            btRate.setVisibility(GONE);
            tvDesc.setText(R.string.exa_text_activity_exit_2);
            tv5StarMeaning.setVisibility(View.GONE);
        } else {
            String exaText = context.getString(R.string.exa_text);
            tvDesc.setText(Html.fromHtml(exaText), TextView.BufferType.SPANNABLE);
        }
    }


    /**
     * The button and description ids come from the rate support library, and the label id comes
     * from this app. The listener is set before the first state check.
     */
    public final void initView(Context context) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_rate,this);
        btRate = view.findViewById(net.appstacks.support.ui.rate.R.id.asr_tv_positive);
        tvDesc = view.findViewById(net.appstacks.support.ui.rate.R.id.asr_tv_rate_desc);
        tv5StarMeaning = view.findViewById(R.id.tv_5star_meaning);
        btRate.setOnClickListener(this);
        checkAndShowViewByState(context);
    }
}
