/*
 * A Toast subclass that fills the screen with an animated guide: a finger scrolls a list and flips
 * a toggle to "on", and the sequence then resets and plays again. The constructor inflates the
 * layout and initViews fills text, colours and icons from the SettingGuideToastOptions, so options
 * must be set before initViews runs. showDelay starts the animation on the inflated view and posts
 * a new Toast that carries that view to the main looper. The single dialogAnimatorSet field is
 * reused on every loop, and its end listener puts every animated view back to its start state
 * before restarting.
 */
package com.norretor.runtimepermission.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norretor.runtimepermission.R;

public final class SettingGuideToast extends Toast {
    public static final String TAG = "SettingGuideAuthority";
    /**
     * Start delay in ms for the fade-out stage. It counts from the end of the first stage, not
     * from the start of the whole sequence.
     */
    public final int MAX_ANIM_DELAY_INT = 2000;
    public final ViewGroup viewGroup;

    /**
     * One set reused for every loop, so its listeners are added only once, in animateViews.
     */
    public AnimatorSet dialogAnimatorSet = new AnimatorSet();
    public View vLayoutContent, vLastItem1, vLastItem2, vLastItem3, vLastItem4, vLayoutList;
    public ImageView vToggle, ivFinger, ivAppIcon;
    public TextView tvTitle, tvDescription, tvStatus, tvAppName;
    /**
     * Defaults to true but is always overwritten from the options in initViews.
     */
    public boolean scrollMode = true;

    public SettingGuideToastOptions options;

    public SettingGuideToast(Context context, SettingGuideToastOptions options) {
        super(context);
        this.options = options;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's layout params from XML are not applied. The
        // view is attached later by the posted Toast.
        viewGroup = (ViewGroup) inflater.inflate(R.layout.rtp_dialog_guide_special_setting, null);
        initViews(context, viewGroup);
    }

    /**
     * Captures the finger's starting translation before building any animator, so the end listener
     * can restore it exactly on each loop.
     */
    private void animateViews(Context context, ViewGroup decorView) {
        float fingerX = ivFinger.getTranslationX();
        float fingerY = ivFinger.getTranslationY();
        AnimatorSet layoutTranslation = new AnimatorSet();
        AnimatorSet animSolidItem = new AnimatorSet();
        if (scrollMode) {
            // In scroll mode the list moves up by 256dp while the finger moves up, both over 1000
            // ms.
            layoutTranslation.play(ObjectAnimator.ofFloat(vLayoutList, "translationY", 0f, -getListTranslation(context)).setDuration(1000))
                    .with(ObjectAnimator.ofFloat(ivFinger, "translationY", fingerY, getFingerUpTranslation(context)).setDuration(1000));
            // Fades the four last items out together over 200 ms.
            animSolidItem.play(ObjectAnimator.ofFloat(vLastItem1, "alpha", 1.0f, 0.0f).setDuration(200))
                    .with(ObjectAnimator.ofFloat(vLastItem2, "alpha", 1.0f, 0.0f).setDuration(200))
                    .with(ObjectAnimator.ofFloat(vLastItem3, "alpha", 1.0f, 0.0f).setDuration(200))
                    .with(ObjectAnimator.ofFloat(vLastItem4, "alpha", 1.0f, 0.0f).setDuration(200));
        } else {
            // Without scrolling, the four first and four last items are hidden and only the
            // finger's 1000 ms upward move remains in the first stage.
            decorView.findViewById(R.id.first_item_1).setVisibility(View.GONE);
            decorView.findViewById(R.id.first_item_2).setVisibility(View.GONE);
            decorView.findViewById(R.id.first_item_3).setVisibility(View.GONE);
            decorView.findViewById(R.id.first_item_4).setVisibility(View.GONE);
            vLastItem1.setVisibility(View.GONE);
            vLastItem2.setVisibility(View.GONE);
            vLastItem3.setVisibility(View.GONE);
            vLastItem4.setVisibility(View.GONE);
            layoutTranslation.play(ObjectAnimator.ofFloat(ivFinger, "translationY", fingerY, getFingerUpTranslation(context)).setDuration(1000));
        }
        AnimatorSet aniFingerTogglePos = new AnimatorSet();
        // The finger moves from fingerX to 22dp minus fingerX. For example, with fingerX = 0 at
        // density 2, dp2Px gives 44, dx = -44, and the finger slides from 0 to 44px.
        float dx = fingerX - dp2Px(context, 22);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivFinger, "translationX", fingerX, -dx).setDuration(500);
        objectAnimator.setInterpolator(new DecelerateInterpolator(0.5f));
        aniFingerTogglePos.play(objectAnimator);
        aniFingerTogglePos.setStartDelay(250);
        // When the finger reaches the toggle, the toggle image and status text switch to "on".
        // Failures are printed and swallowed.
        aniFingerTogglePos.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {
                    vToggle.setBackgroundResource(R.drawable.rtp_guide_ic_switch_on);
                    tvStatus.setText(R.string.rtp_guide_switch_on);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        });
        AnimatorSet aniResetFistView = new AnimatorSet();
        ObjectAnimator listFadeOut = ObjectAnimator.ofFloat(vLayoutList, "alpha", 1.0f, 0.0f).setDuration(500);
        ObjectAnimator fingerFadeOut = ObjectAnimator.ofFloat(ivFinger, "alpha", 1.0f, 0.0f).setDuration(500);
        aniResetFistView.play(listFadeOut).with(fingerFadeOut);
        aniResetFistView.setStartDelay(MAX_ANIM_DELAY_INT);
        // Every before() is relative to layoutTranslation, so the later stages all begin when it
        // ends. Their own delays then stagger them: the fade at 0 ms, the toggle move at 250 ms
        // and the reset fade at 2000 ms.
        if (scrollMode) {
            dialogAnimatorSet.play(layoutTranslation).before(animSolidItem).before(aniFingerTogglePos).before(aniResetFistView);
        } else {
            dialogAnimatorSet.play(layoutTranslation).before(aniFingerTogglePos).before(aniResetFistView);
        }
        // Restores alphas, translations and the "off" toggle so each loop starts from the same
        // state. The last items return to alpha 1 in scroll mode and 0 otherwise.
        dialogAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                vLastItem1.setAlpha(scrollMode ? 1 : 0);
                vLastItem2.setAlpha(scrollMode ? 1 : 0);
                vLastItem3.setAlpha(scrollMode ? 1 : 0);
                vLastItem4.setAlpha(scrollMode ? 1 : 0);
                ivFinger.clearAnimation();
                ivFinger.setTranslationX(fingerX);
                ivFinger.setTranslationY(fingerY);
                ivFinger.setAlpha(1.0f);
                vLayoutList.clearAnimation();
                vLayoutList.setAlpha(1.0f);
                vToggle.setBackgroundResource(R.drawable.rtp_guide_ic_switch_off);
                tvStatus.setText(R.string.rtp_guide_switch_off);
                // The sequence repeats while the toast's view is on screen.
                if (viewGroup.isAttachedToWindow()) dialogAnimatorSet.start();
            }
        });
        dialogAnimatorSet.start();
    }

    /**
     * Rounds dp to pixels by adding 0.5 before truncating. At density 2.625, 22dp gives 57.75 +
     * 0.5 = 58.25, which becomes 58. If the resources can't be read, the dp value is returned
     * unscaled.
     */
    private int dp2Px(Context context, int value) {
        float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception ignored) {
            ignored.printStackTrace();
            return value;
        }
        return (int) (value * scale + 0.5f);
    }

    /**
     * Returns null when the icon lookup throws, and the caller checks for null before using it.
     */
    private Drawable getAppIcon(Context context) {
        try {
            return context.getApplicationContext().getPackageManager().getApplicationIcon(context.getApplicationContext().getApplicationInfo());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Falls back to "" when the label lookup throws.
     */
    private String getAppName(Context context) {
        try {
            return context.getApplicationContext().getPackageManager().getApplicationLabel(context.getApplicationContext().getApplicationInfo()).toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * At density 2 this is 328 - 64 = 264, returned as -264, so the finger moves up by 264px.
     */
    private long getFingerUpTranslation(Context context) {
        long dpTo32 = dp2Px(context, 164) - dp2Px(context, 32);
        return -dpTo32;
    }

    private int getListTranslation(Context context) {
        return dp2Px(context,256);
    }

    private void initViews(Context context, ViewGroup decorView) {
        vLayoutContent = decorView.findViewById(R.id.layout_content);
        vLayoutList = decorView.findViewById(R.id.layout_list);
        vLastItem1 = decorView.findViewById(R.id.last_item_1);
        vLastItem2 = decorView.findViewById(R.id.last_item_2);
        vLastItem3 = decorView.findViewById(R.id.last_item_3);
        vLastItem4 = decorView.findViewById(R.id.last_item_4);

        vToggle = decorView.findViewById(R.id.iv_toggle);
        ivFinger = decorView.findViewById(R.id.iv_finger);
        ivAppIcon = decorView.findViewById(R.id.app_icon);
        tvTitle = decorView.findViewById(R.id.tv_title);
        tvDescription = decorView.findViewById(R.id.tv_des);
        tvStatus = decorView.findViewById(R.id.tv_status);
        tvAppName = decorView.findViewById(R.id.tv_app_name);

        scrollMode = this.options.isScrollMode();

        // Colours and the header background are applied only when set, so null keeps the layout's
        // own values.
        if (this.options.getHeaderBackground() != null) {
            vLayoutContent.setBackgroundResource(this.options.getHeaderBackground());
        }
        if (this.options.getDialogTitleColor() != null) {
            tvTitle.setTextColor(this.options.getDialogTitleColor());
        }
        if (this.options.getDialogDescriptionColor() != null) {
            tvDescription.setTextColor(this.options.getDialogDescriptionColor());
        }

        String appName = this.options.getAppName();
        // An empty or null name falls back to the app's label, and that result is reused as the
        // default title and in the scroll-mode message.
        if (TextUtils.isEmpty(appName)) appName = getAppName(context);
        tvAppName.setText(appName);

        tvTitle.setText(TextUtils.isEmpty(this.options.getDialogTitle()) ? appName : this.options.getDialogTitle());

        if (!TextUtils.isEmpty(this.options.getDialogDescription())) {
            tvDescription.setText(this.options.getDialogDescription());
        } else {
            Resources resources = context.getResources();
            // The scroll-mode message is formatted with appName, while the other message takes no
            // argument.
            String dialogDescription = this.options.isScrollMode()
                    ? resources.getString(R.string.rtp_guide_message_scroll, appName)
                    : resources.getString(R.string.rtp_guide_message_unscroll);
            tvDescription.setText(dialogDescription);
        }

        // Icon precedence is resource id, then drawable, then the package's own icon. The chosen
        // icon is set as the view's background.
        if (this.options.getAppIconResId() != null) {
            ivAppIcon.setBackgroundResource(this.options.getAppIconResId());
        } else if (this.options.getAppIconDrawable() != null) {
            ivAppIcon.setBackground(this.options.getAppIconDrawable());
        } else {
            Drawable appIcon = getAppIcon(context);
            if (appIcon != null) ivAppIcon.setBackground(appIcon);
        }
    }

    /**
     * Starts the animation before the toast is posted, so the first loop may begin before the view
     * is attached. That first loop runs in full regardless, and the attachment check only decides
     * whether it restarts.
     */
    public void showDelay(final Context context) {
        animateViews(context, viewGroup);
        try {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // A new Toast is built here to carry viewGroup, using FILL gravity and
                    // LENGTH_LONG.
                    Toast toast = new Toast(context);
                    toast.setGravity(Gravity.FILL, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(viewGroup);
                    toast.show();
                }
            });
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }
}
