/*
 * A ScrollView that reports every scroll offset change to at most one listener, passing itself
 * along with the new and previous offsets.
 */
package com.dorvevia.result.custominterface;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewEnd extends ScrollView {

    /**
     * l and t are the new horizontal and vertical scroll offsets, and oldl and oldt are the
     * previous ones.
     */
    public interface ScrollViewListener {
        void onScrollChanged(ScrollViewEnd scrollView, int l, int t, int oldl, int oldt);
    }

    /**
     * A second call to the setter replaces this listener, and passing null stops the callbacks.
     */
    private ScrollViewListener scrollViewListener = null;

    public ScrollViewEnd(Context context) {
        super(context);
    }

    public ScrollViewEnd(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollViewEnd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base call runs first so the ScrollView keeps its normal scroll handling before the
        // listener runs.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

}
