/*
 * A View that clips everything it draws to a rounded rectangle the size of the view, with the
 * corner radius given through setRadius; both constructors switch the view to a software layer.
 */
package tp.ai.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundedCornerView extends View {
    public float radius;
    public Path clipPath = new Path();
    public RectF bounds = new RectF();

    public RoundedCornerView(Context context) {
        super(context);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public RoundedCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The clip path is rebuilt on every draw from the current width and height, so resizes and
        // radius changes need no extra bookkeeping; reset() keeps earlier shapes from piling up in
        // the path.
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    public void setRadius(float radius)
    {
        this.radius = radius;
        // Forces a redraw so onDraw rebuilds the clip with the new radius.
        invalidate();
    }
}
