/*
 * Centres every child inside its own bounds, so children overlap. It sizes itself to the widest
 * and tallest child and clips all child drawing to a rounded rectangle of its current size, using
 * the radius given to setRadius.
 */
package tp.ai.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class RoundedCornerLayout extends ViewGroup {
    public float cornerRadius;
    public Path clipPath = new Path();
    public RectF clipRect = new RectF();

    public RoundedCornerLayout(Context context) {
        super(context);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(float radius) {
        cornerRadius = radius;
        // invalidate causes a redraw, in which dispatchDraw rebuilds the clip path with the new
        // radius.
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The path is rebuilt on every draw, so a change of size or radius is always reflected in
        // the clip.
        clipPath.reset();
        clipRect.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);

        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int childLeft = (width - childWidth) / 2;
            int childTop = (height - childHeight) / 2;
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        // Width and height are maximised separately. For example, children of 100x40 and 60x80
        // give 100x80, and onLayout then places the first at (0,20) and the second at (20,0).
        int maxHeight = 0;
        int maxWidth = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
        }
        setMeasuredDimension(maxWidth, maxHeight);
    }
}
