// Stand-in for the StoriesProgressView of the shts storiesprogressview library: one segment per
// story, stepped by skip() and reverse(), without timers.
package jp.shts.android.storiesprogressview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of segments; those up to the current story are white, later ones grey.
 */
public class StoriesProgressView extends LinearLayout {

    private StoriesListener listener;
    private int current = -1;

    /**
     * Told when the current story moves.
     */
    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    public StoriesProgressView(Context context) {
        this(context, null);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Makes one segment per story.
     */
    public void setStoriesCount(int count) {
        removeAllViews();
        int height = Math.round(3 * getResources().getDisplayMetrics().density);
        int margin = Math.round(2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            LayoutParams params = new LayoutParams(0, height, 1);
            params.setMargins(margin, margin, margin, margin);
            addView(new View(getContext()), params);
        }
        current = -1;
        mark();
    }

    public void setStoriesListener(StoriesListener listener) {
        this.listener = listener;
    }

    /**
     * Marks story from as the current one.
     */
    public void startStories(int from) {
        current = from;
        mark();
    }

    /**
     * Moves to the next story, or reports completion after the last.
     */
    public void skip() {
        if (current + 1 < getChildCount()) {
            current++;
            mark();
            if (listener != null) {
                listener.onNext();
            }
        } else if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * Moves back one story; nothing happens at the first.
     */
    public void reverse() {
        if (current > 0) {
            current--;
            mark();
            if (listener != null) {
                listener.onPrev();
            }
        }
    }

    private void mark() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(i <= current ? Color.WHITE : Color.GRAY);
        }
    }
}
