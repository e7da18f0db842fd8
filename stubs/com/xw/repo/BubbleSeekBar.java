// Stand-in for the BubbleSeekBar of the xw.repo library: a seek bar from min to max that snaps to
// its section marks and shows the value in a text beside it.
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A seek bar over min..max with sectionCount marks; the value is always on a mark.
 */
public class BubbleSeekBar extends LinearLayout {

    private final SeekBar seekBar;
    private final TextView valueText;
    private final ConfigBuilder configBuilder = new ConfigBuilder();
    private OnProgressChangedListener listener;
    private float min = 0;
    private float max = 100;
    private int sectionCount = 10;
    private boolean floatType;

    /**
     * Reports value changes; progress is the value cut to an int.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        seekBar = new SeekBar(context);
        valueText = new TextView(context);
        valueText.setVisibility(GONE);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(valueText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int index, boolean fromUser) {
                showValue();
                if (fromUser && listener != null) {
                    float value = getValue();
                    listener.onProgressChanged(BubbleSeekBar.this, (int) value, value, true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    float value = getValue();
                    listener.getProgressOnActionUp(BubbleSeekBar.this, (int) value, value);
                    listener.getProgressOnFinally(BubbleSeekBar.this, (int) value, value, true);
                }
            }
        });
    }

    public ConfigBuilder getConfigBuilder() {
        return configBuilder;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Moves to the mark nearest to progress and reports the value to the listener.
     */
    public void setProgress(float progress) {
        int index = Math.round((progress - min) * sectionCount / (max - min));
        seekBar.setProgress(Math.max(0, Math.min(sectionCount, index)));
        showValue();
        if (listener != null) {
            float value = getValue();
            listener.onProgressChanged(this, (int) value, value, false);
            listener.getProgressOnFinally(this, (int) value, value, false);
        }
    }

    private float getValue() {
        return min + seekBar.getProgress() * (max - min) / sectionCount;
    }

    private void showValue() {
        float value = getValue();
        valueText.setText(floatType ? String.valueOf(value) : String.valueOf((int) value));
    }

    /**
     * Collects the settings; build() applies them.
     */
    public class ConfigBuilder {
        private float min = 0;
        private float max = 100;
        private float progress = 0;
        private int sectionCount = 10;
        private boolean floatType;
        private boolean showSectionText;

        public ConfigBuilder min(float min) {
            this.min = min;
            return this;
        }

        public ConfigBuilder max(float max) {
            this.max = max;
            return this;
        }

        public ConfigBuilder progress(float progress) {
            this.progress = progress;
            return this;
        }

        public ConfigBuilder floatType() {
            floatType = true;
            return this;
        }

        public ConfigBuilder sectionCount(int sectionCount) {
            this.sectionCount = sectionCount;
            return this;
        }

        public ConfigBuilder showSectionText() {
            showSectionText = true;
            return this;
        }

        /**
         * Kept for the callers; the value text always sits beside the bar.
         */
        public ConfigBuilder sectionTextPosition(int position) {
            return this;
        }

        /**
         * Kept for the callers; the value always snaps to a mark.
         */
        public ConfigBuilder autoAdjustSectionMark() {
            return this;
        }

        public void build() {
            BubbleSeekBar.this.min = min;
            BubbleSeekBar.this.max = max;
            BubbleSeekBar.this.sectionCount = sectionCount;
            BubbleSeekBar.this.floatType = floatType;
            // In this stub, showSectionText only makes the current value visible in the text
            // beside the bar. In the library, the flag instead draws text under the section marks.
            valueText.setVisibility(showSectionText ? VISIBLE : GONE);
            seekBar.setMax(sectionCount);
            setProgress(progress);
        }
    }
}
