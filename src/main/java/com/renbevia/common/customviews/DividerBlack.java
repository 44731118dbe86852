/*
 * A RelativeLayout that fills itself with the divider_one_line layout, but only through the
 * two-argument constructor used for XML inflation; the one- and three-argument constructors leave
 * it without children.
 */
package com.renbevia.common.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.renbevia.common.R;

public class DividerBlack extends RelativeLayout {
    public DividerBlack(Context context) {
        super(context);
    }

    public DividerBlack(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated views directly as children of this layout.
        inflater.inflate(R.layout.divider_one_line, this, true);
    }

    public DividerBlack(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}
