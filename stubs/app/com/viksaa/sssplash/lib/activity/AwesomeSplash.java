// Stand-in for the AwesomeSplash activity (not served): background, logo fade, title fade, then animationsFinished().
package com.viksaa.sssplash.lib.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.viksaa.sssplash.lib.model.ConfigSplash;

public abstract class AwesomeSplash extends AppCompatActivity {

    // The subclass fills the config
    public abstract void initSplash(ConfigSplash configSplash);

    public abstract void animationsFinished();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ConfigSplash config = new ConfigSplash();
        initSplash(config);

        // No circular reveal runs in this stub: the background colour is set at once, and the
        // reveal duration and flags are never read. AwesomeSplash reveals the background first and
        // only then animates the logo.
        FrameLayout root = new FrameLayout(this);
        if (config.getBackgroundColorRes() != 0) {
            root.setBackgroundColor(ContextCompat.getColor(this, config.getBackgroundColorRes()));
        }

        // Logo above title, centred on the screen.
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        final ImageView logo = new ImageView(this);
        if (config.getLogoRes() != 0) logo.setImageResource(config.getLogoRes());
        column.addView(logo, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        final TextView title = new TextView(this);
        title.setText(config.getTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getTitleSize());
        if (config.getTitleColorRes() != 0) {
            title.setTextColor(ContextCompat.getColor(this, config.getTitleColorRes()));
        }
        String font = config.getTitleFont();
        if (font != null && !font.isEmpty()) {
            title.setTypeface(Typeface.createFromAsset(getAssets(), font));
        }
        title.setVisibility(View.INVISIBLE);
        column.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Logo first, then the title, then hand over to the subclass.
        Animation logoAnim = technique(config.getLogoTechnique(), config.getLogoDuration());
        logoAnim.setAnimationListener(new Done() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (isFinishing()) return;
                title.setVisibility(View.VISIBLE);
                Animation titleAnim = technique(config.getTitleTechnique(), config.getTitleDuration());
                titleAnim.setAnimationListener(new Done() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (!isFinishing()) animationsFinished();
                    }
                });
                title.startAnimation(titleAnim);
            }
        });
        logo.startAnimation(logoAnim);
    }

    // FadeIn is alpha 0 -> 1; no technique just holds the view for the duration.
    private static Animation technique(Techniques technique, int durationMs) {
        // Only FadeIn animates in this stub. Any other Techniques value, including null, holds the
        // view unchanged for the duration, whereas AwesomeSplash plays whichever
        // AndroidViewAnimations technique is chosen.
        Animation anim = technique == Techniques.FadeIn ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 1f);
        anim.setDuration(Math.max(0, durationMs));
        return anim;
    }

    private abstract static class Done implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
