package com.LanlaRel.customviews.tabs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * The design-library TabLayout with a typeface and a text size for the tab labels. Both are kept
 * and applied to every tab, including tabs added later (for example by setupWithViewPager).
 * The nested Tab, OnTabSelectedListener and TabLayoutOnPageChangeListener are the superclass's.
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    private Typeface mTypeface;
    private float mTextSize = -1f;

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Typeface of the tab labels.
     */
    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
        applyTabStyle();
    }

    /**
     * Text size of the tab labels, in pixels (callers pass getDimension values).
     */
    public void setTextSize(float textSize) {
        mTextSize = textSize;
        // The tab views measure their label with the layout's own sizes, so those are replaced
        // too; a two-line label is never larger than a one-line one.
        float multiLineSize = readSize("tabTextMultiLineSize");
        writeSize("tabTextSize", textSize);
        writeSize("tabTextMultiLineSize", multiLineSize < 0 ? textSize : MathUtils.constrain(multiLineSize, 0f, textSize));
        applyTabStyle();
        requestLayout();
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        applyTabStyle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A tab resets its label's text appearance (and so the typeface) whenever its text
        // changes, which always requests a new layout: re-apply before the tabs are measured.
        applyTabStyle();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void applyTabStyle() {
        if (mTypeface == null && mTextSize < 0) {
            return;
        }
        if (getChildCount() > 0) {
            applyTabStyle(getChildAt(0));
        }
    }

    private void applyTabStyle(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (mTypeface != null && textView.getTypeface() != mTypeface) {
                textView.setTypeface(mTypeface);
            }
            if (mTextSize >= 0 && textView.getTextSize() != mTextSize) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTabStyle(group.getChildAt(i));
            }
        }
    }

    private float readSize(String name) {
        try {
            Field field = android.support.design.widget.TabLayout.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.getFloat(this);
        } catch (Exception e) {
            return -1f;
        }
    }

    private void writeSize(String name, float value) {
        try {
            Field field = android.support.design.widget.TabLayout.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setFloat(this, value);
        } catch (Exception e) {
            // Without the field the labels keep the size applied above until the tab re-measures.
        }
    }
}
