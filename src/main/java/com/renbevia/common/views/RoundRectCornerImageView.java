/*
 * Rebuilds one reused path on each draw from the view's current width and height, so the clip
 * follows size changes without allocating per frame.
 */
package com.renbevia.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renbevia.common.utils.ViewUtils;

/**
 * An ImageView whose picture is clipped to a rectangle with rounded corners.
 */
public class RoundRectCornerImageView extends ImageView {
    /**
     * Field initializers run after the super constructor returns, so getContext is already set
     * here; 12 dp is 24 px at density 2.
     */
    private final float radius = ViewUtils.dpToPx(getContext(), 12);
    private final Path path = new Path();

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        // Clipping before super.onDraw leaves the image's corners outside the rounded path
        // undrawn.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
