package net.appstacks.support.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.nativead.MatrixNativeAdView;

/**
 * Stand-in for the appstacks splash UI library's splash screen (not served by a registry): shows
 * the configured icon and slogan, the native ad (loaded into a MatrixNativeAdView with the
 * configured image loader), and, until the user has accepted it once, the consent text with an
 * accept button. Accepting stores the choice and opens the next activity; once accepted, the
 * splash opens it by itself after SPLASH_MS.
 */
public abstract class ObSplashActivity extends AppCompatActivity {

    static final long SPLASH_MS = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ObSplashConfig config;
    private MatrixNativeAd nativeAd;

    public abstract ObSplashConfig configSplash();

    public abstract SplashAdConfig configAd();

    public abstract void inflateConsentText(TextView tvContent);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = configSplash();
        int textColor = config.splashStyle == 0 ? Color.BLACK : Color.WHITE;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(32, 64, 32, 32);
        root.setBackgroundColor(config.splashStyle == 0 ? Color.WHITE : Color.DKGRAY);

        ImageView icon = new ImageView(this);
        icon.setImageResource(config.appIcon);
        root.addView(icon);

        TextView slogan = new TextView(this);
        slogan.setText(config.appSlogan);
        slogan.setTextColor(textColor);
        slogan.setGravity(Gravity.CENTER);
        config.appSloganConfig.applyTo(slogan);
        root.addView(slogan);

        MatrixNativeAdView adView = new MatrixNativeAdView(this);
        adView.setVisibility(View.GONE);
        root.addView(adView);

        TextView consent = new TextView(this);
        consent.setTextColor(textColor);
        consent.setGravity(Gravity.CENTER);
        inflateConsentText(consent);
        root.addView(consent);

        Button accept = new Button(this);
        accept.setText("Accept");
        config.buttonAcceptConfig.applyTo(accept);
        accept.setOnClickListener(v -> {
            setAcceptPolicy();
            openNextActivity();
        });
        root.addView(accept);
        setContentView(root);

        SplashAdConfig adConfig = configAd();
        if ("nt".equals(adConfig.adType) && adConfig.nativeAdOption != null) {
            nativeAd = adConfig.nativeAdOption.setAdView(adView, adConfig.imageLoader).build();
            nativeAd.load();
        }

        if (isAcceptPolicy()) {
            consent.setVisibility(View.GONE);
            accept.setVisibility(View.GONE);
            handler.postDelayed(this::openNextActivity, SPLASH_MS);
        }
    }

    private void openNextActivity() {
        startActivity(new Intent(this, config.nextActivity));
        finish();
    }

    public void setAcceptPolicy() {
        getSharedPreferences("ob_splash", Context.MODE_PRIVATE).edit().putBoolean("accept_policy", true).apply();
    }

    public boolean isAcceptPolicy() {
        return getSharedPreferences("ob_splash", Context.MODE_PRIVATE).getBoolean("accept_policy", false);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
