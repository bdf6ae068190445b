/*
 * Each layout pass measures the text with a StaticLayout at shrinking sizes, starting from the
 * size read at construction, and applies the first size that fits, or the floor.
 */
package com.velvitia.base.textview;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that makes its text smaller, down to 8sp, until the text fits its height.
 */
public class AutoResizeTextView extends AppCompatTextView {
    /**
     * This is the upper bound of the search, read once from the XML size; later setTextSize calls
     * never raise it.
     */
    float maxTextSize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (width <= 0 || height <= 0) return;
        float minTextSize = 8 * getResources().getDisplayMetrics().scaledDensity;
        float size = maxTextSize;
        TextPaint paint = new TextPaint(getPaint());
        while (true) {
            paint.setTextSize(size);
            StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
            // The floor check also ends the loop when the text still overflows at 8sp.
            if (layout.getHeight() <= height || size <= minTextSize) break;
            // The size drops one pixel per try; at a scaledDensity of 3.0 the floor is 24px, so a
            // 40px start tries 40, 39 and so on, down to 24 at most.
            size = Math.max(minTextSize, size - 1);
        }
        if (size != getTextSize()) setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
