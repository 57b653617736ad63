package com.ralrodor.kids.photoframes.animations.SeekbarSize;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A SeekBar with a min..max range and the current value shown to its right. The inner SeekBar
 * runs 0..(max-min), so this works below API 26, where SeekBar has no setMin.
 */
public class IndicatorSeekBar extends LinearLayout {

    public interface OnSeekChangeListener {
        void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch);

        void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String tickBelowText, boolean fromUserTouch);

        void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick);

        void onStopTrackingTouch(IndicatorSeekBar seekBar);
    }

    private final SeekBar seekBar;
    private final TextView indicator;
    private OnSeekChangeListener listener;
    private int min = 0;
    private int max = 100;
    private int value = 0;
    // Set while the inner bar's range is rewritten, so its own callbacks are ignored.
    private boolean applying;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        indicator = new TextView(context);
        indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        indicator.setGravity(Gravity.CENTER);
        indicator.setMinEms(2);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (applying) {
                    return;
                }
                value = min + progress;
                indicator.setText(String.valueOf(value));
                if (listener != null) {
                    listener.onProgressChanged(IndicatorSeekBar.this, value, value, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // There are no ticks, so the position passed is the value itself.
                if (listener != null) {
                    listener.onStartTrackingTouch(IndicatorSeekBar.this, value);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
        apply();
    }

    public void setMax(int max) {
        this.max = max;
        if (min > max) {
            min = max;
        }
        apply();
    }

    public void setMin(int min) {
        this.min = min;
        if (max < min) {
            max = min;
        }
        apply();
    }

    /** Sets the value, clamped to [min,max]; a change is reported with fromUserTouch false. */
    public void setProgress(int progress) {
        int old = value;
        value = progress;
        apply();
        if (value != old && listener != null) {
            listener.onProgressChanged(this, value, value, false);
        }
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    // Clamps the value and pushes range and position to the inner bar and the indicator.
    private void apply() {
        value = Math.max(min, Math.min(max, value));
        applying = true;
        seekBar.setMax(max - min);
        seekBar.setProgress(value - min);
        applying = false;
        indicator.setText(String.valueOf(value));
    }
}
