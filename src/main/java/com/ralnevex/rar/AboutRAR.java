/*
 * Configures the app's about screen on top of ConsentAboutActivity. It shows the feedback and rate
 * entries, hides help, and supplies the toolbar, status bar and progress colors. Feedback sends
 * mail to the address in a string resource, while rate and update both open the store listing. The
 * help, privacy, terms and update-button styling calls defer to the base class.
 */
package com.ralnevex.rar;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.ralnevex.utils.AppUtils;
import com.unzippro.rarzipnew.superunrar.R;

import net.appstacks.common.internal.consent.ConsentAboutActivity;
import net.appstacks.support.ui.rate.RateUtil;
import net.appstacks.support.ui.rate.guide.RateGuideToast;

public class AboutRAR extends ConsentAboutActivity {

    @Override
    public boolean isFeedbackItemHidden() {
        return false;
    }

    @Override
    public void onFeedbackClicked(View view) {
        // The recipient comes from the email_feedback string resource, so the address can change
        // without touching code.
        AppUtils.sendFeedback(this, getString(R.string.email_feedback));
    }

    @Override
    public boolean isHelpItemHidden() {
        return true;
    }

    @Override
    public void onHelpClicked(View view) {
        super.onHelpClicked(view);
    }

    @Override
    public boolean isRateItemHidden() {
        return false;
    }

    @Override
    public void onRateClicked(View view) {
        // Opens the store page first, then shows a guide toast on top of it.
        RateUtil.openMarketPlace(this);
        RateGuideToast.show(this);
    }

    @Override
    public void onPrivacyPolicyClicked(View view) {
        super.onPrivacyPolicyClicked(view);
    }

    @Override
    public void onTosClicked(View view) {
        super.onTosClicked(view);
    }

    @Override
    public int getProgressBarIndeterminateTintColor() {
        // These color getters return resource ids, not resolved color values.
        return R.color.color_primary_dark;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.color_primary;
    }

    @Override
    public int getToolBarBackgroundColor() {
        return R.color.color_primary;
    }

    @Override
    public int getToolBarTitleColor() {
        return R.color.white;
    }

    @Override
    public int getToolBarBackIcon() {
        // The back icon comes from the AppCompat library's own drawable, not from an app resource.
        return androidx.appcompat.R.drawable.abc_ic_ab_back_material;
    }

    @SuppressLint("ResourceType")
    @Override
    public int getUpdateButtonBackgroundDrawable() {
        return super.getUpdateButtonBackgroundDrawable();
    }

    @SuppressLint("ResourceType")
    @Override
    public int getUpdateButtonFontColor() {
        return super.getUpdateButtonFontColor();
    }

    @Override
    public void onUpdateClicked(View view) {
        // Performs the same store action as rate, but without the guide toast.
        RateUtil.openMarketPlace(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
