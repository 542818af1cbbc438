package net.appstacks.common.internal.consent;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import net.appstacks.common.latestrelease.LatestRelease;
import net.appstacks.common.latestrelease.LatestReleaseCallback;
import net.appstacks.common.latestrelease.LatestReleaseInfo;

/**
 * Stand-in for the appstacks consent SDK's about screen (not served by a registry): a toolbar, the
 * app's icon, name and version, an update button once the latest-release stand-in reports a newer
 * version (a progress bar while it asks), then the feedback, help, rate, privacy policy and terms
 * items. The subclass gives colours and icons as resource ids and handles the clicks. The privacy
 * policy and terms pages are the settings "consent.privacy.url" and "consent.terms.url" (system
 * properties; default this machine).
 */
public abstract class ConsentAboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, getStatusBarColor()));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        Toolbar toolbar = new Toolbar(this);
        toolbar.setTitle("About");
        toolbar.setBackgroundColor(ContextCompat.getColor(this, getToolBarBackgroundColor()));
        int titleColor = ContextCompat.getColor(this, getToolBarTitleColor());
        toolbar.setTitleTextColor(titleColor);
        toolbar.setNavigationIcon(getToolBarBackIcon());
        toolbar.getNavigationIcon().mutate().setTint(titleColor);
        toolbar.setNavigationOnClickListener(v -> finish());
        root.addView(toolbar);

        ImageView icon = new ImageView(this);
        icon.setImageResource(getApplicationInfo().icon);
        root.addView(icon);
        root.addView(text(getApplicationInfo().loadLabel(getPackageManager())));
        try {
            root.addView(text("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        final ProgressBar progress = new ProgressBar(this);
        progress.setIndeterminate(true);
        progress.setIndeterminateTintList(ColorStateList.valueOf(
                ContextCompat.getColor(this, getProgressBarIndeterminateTintColor())));
        progress.setVisibility(View.GONE);
        root.addView(progress);

        final Button update = new Button(this);
        update.setText("Update");
        if (getUpdateButtonBackgroundDrawable() != 0) {
            update.setBackgroundResource(getUpdateButtonBackgroundDrawable());
        }
        if (getUpdateButtonFontColor() != 0) {
            update.setTextColor(ContextCompat.getColor(this, getUpdateButtonFontColor()));
        }
        update.setVisibility(View.GONE);
        update.setOnClickListener(this::onUpdateClicked);
        root.addView(update);

        item(root, "Feedback", isFeedbackItemHidden()).setOnClickListener(this::onFeedbackClicked);
        item(root, "Help", isHelpItemHidden()).setOnClickListener(this::onHelpClicked);
        item(root, "Rate us", isRateItemHidden()).setOnClickListener(this::onRateClicked);
        item(root, "Privacy policy", false).setOnClickListener(this::onPrivacyPolicyClicked);
        item(root, "Terms of service", false).setOnClickListener(this::onTosClicked);
        setContentView(root);

        LatestRelease.what().callback(this, new LatestReleaseCallback() {
            @Override
            public void onFetching() {
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFetchSuccess(LatestReleaseInfo info) {
                progress.setVisibility(View.GONE);
                if (LatestRelease.isUpdateAvailable(ConsentAboutActivity.this, info)) {
                    update.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFetchFailure(Throwable throwable) {
                progress.setVisibility(View.GONE);
            }
        });
    }

    private TextView text(CharSequence s) {
        TextView tv = new TextView(this);
        tv.setText(s);
        tv.setPadding(32, 16, 32, 16);
        return tv;
    }

    private TextView item(LinearLayout root, String title, boolean hidden) {
        TextView tv = text(title);
        tv.setVisibility(hidden ? View.GONE : View.VISIBLE);
        root.addView(tv);
        return tv;
    }

    private void openPage(String setting, String defaultUrl) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty(setting, defaultUrl))));
    }

    public abstract boolean isFeedbackItemHidden();

    public abstract void onFeedbackClicked(View view);

    public abstract boolean isHelpItemHidden();

    /** The SDK has no help page of its own. */
    public void onHelpClicked(View view) {
    }

    public abstract boolean isRateItemHidden();

    public abstract void onRateClicked(View view);

    public void onPrivacyPolicyClicked(View view) {
        openPage("consent.privacy.url", "http://localhost:8080/privacy-policy");
    }

    public void onTosClicked(View view) {
        openPage("consent.terms.url", "http://localhost:8080/terms");
    }

    public abstract int getProgressBarIndeterminateTintColor();

    public abstract int getStatusBarColor();

    public abstract int getToolBarBackgroundColor();

    public abstract int getToolBarTitleColor();

    public abstract int getToolBarBackIcon();

    /** 0 keeps the platform's button background. */
    public int getUpdateButtonBackgroundDrawable() {
        return 0;
    }

    /** 0 keeps the platform's button text colour. */
    public int getUpdateButtonFontColor() {
        return 0;
    }

    public abstract void onUpdateClicked(View view);
}
