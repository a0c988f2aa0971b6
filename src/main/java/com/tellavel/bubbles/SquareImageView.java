package com.tellavel.bubbles;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height equals its width, so that the bubbles are square.
 */

public class SquareImageView extends ImageView {

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both sides take the measured width, so whatever height the parent offers is overridden
        // and each bubble stays square.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
