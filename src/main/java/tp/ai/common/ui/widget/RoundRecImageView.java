/*
 * Draws its drawable as a centre-cropped square, stretched to the view size minus the border,
 * clipped to a circle or a rounded rectangle and framed by a border. onDraw replaces ImageView's
 * own drawing. The constructor reads radius, circle, border colour and border width from the
 * CircleImageView styleable. onDraw turns the drawable into a bitmap, crops and scales it with
 * cropAndScale, fills the border shape, then paints the bitmap over it through a shader.
 * BlurImageView also uses the static drawableToBitmap.
 */
package tp.ai.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import tp.ai.common.R;

public class RoundRecImageView extends AppCompatImageView {
    public float cornerRadius;
    public boolean circle;
    public int borderColor;
    public int borderWidth;

    public Paint bitmapPaint;
    public Paint borderPaint;

    public RoundRecImageView(Context context) {
        this(context, null);
    }

    public RoundRecImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRecImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_XY);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.CircleImageView_radius, 0);
        circle = typedArray.getBoolean(R.styleable.CircleImageView_circle, false);
        borderColor = typedArray.getColor(R.styleable.CircleImageView_border_color, Color.WHITE);
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        typedArray.recycle();

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * Returns a BitmapDrawable's own bitmap. Any other drawable is rendered into a new ARGB_8888
     * bitmap at its intrinsic size, which must be positive for createBitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) return null;
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Crops the centred square, then scales it to the view size minus the border on both sides.
     * For example, a 400x300 bitmap gives a 300x300 square starting at x=50, and a 200x100 view
     * with a 4 px border stretches it to 192x92, so the aspect ratio follows the view.
     */
    public final Bitmap cropAndScale(Bitmap bitmap, int viewWidth, int viewHeight) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int size = Math.min(bitmapWidth, bitmapHeight);
        int cropX = 0;
        int cropY = 0;

        if (bitmapWidth > bitmapHeight) {
            cropX = (bitmapWidth - bitmapHeight) / 2;
        } else {
            cropY = (bitmapHeight - bitmapWidth) / 2;
        }

        Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, cropX, cropY, size, size);

        // Scale to view dimensions
        int croppedWidth = croppedBitmap.getWidth();
        int croppedHeight = croppedBitmap.getHeight();

        Matrix matrix = new Matrix();
        int widthS = viewWidth - borderWidth * 2;
        int heightS = viewHeight - borderWidth * 2;
        matrix.postScale((float) widthS / croppedWidth, (float) heightS / croppedHeight);
        return Bitmap.createBitmap(croppedBitmap, 0, 0, croppedWidth, croppedHeight, matrix, true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int viewWidth = canvas.getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = canvas.getHeight() - getPaddingTop() - getPaddingBottom();

        Bitmap bitmapSrc = drawableToBitmap(getDrawable());
        if (bitmapSrc == null) {
            return;
        }
        Bitmap bitmap = cropAndScale(bitmapSrc, viewWidth, viewHeight);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        // FILL_AND_STROKE fills the whole border shape with borderColor; the bitmap drawn on top
        // covers the inside, leaving only the outer ring visible.
        borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        if (circle) {
            // For example, a 100x100 view with a 10 px border gives radius 45 at (50,50), which
            // the 10 px stroke widens to 50. The 80x80 bitmap, shifted by 10, is drawn with radius
            // 40 at (50,50), leaving a 10 px ring.
            int radius = Math.min(viewWidth, viewHeight) / 2 - borderWidth / 2;
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, borderPaint);

            Shader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapPaint.setShader(bitmapShader);
            int bitmapRadius = Math.min(bitmapWidth, bitmapHeight) / 2;
            canvas.translate(borderWidth, borderWidth);
            canvas.drawCircle(bitmapWidth / 2, bitmapHeight / 2, bitmapRadius, bitmapPaint);
        } else {
            // Insetting by half the border makes the outer edge of the stroke reach the view edge.
            RectF rect = new RectF(borderWidth / 2, borderWidth / 2, viewWidth - borderWidth / 2, viewHeight - borderWidth / 2);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);

            Shader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapPaint.setShader(bitmapShader);
            float bitmapCornerRadius = 0F;
            RectF bitmapRect = new RectF(0, 0, bitmapWidth, bitmapHeight);
            // 无边框时图片本身使用圆角
            if (borderWidth == 0) {
                bitmapCornerRadius = cornerRadius;
            }
            // The scaled bitmap is borderWidth smaller on each side, so shifting it by borderWidth
            // places it inside the border.
            canvas.translate(borderWidth, borderWidth);
            canvas.drawRoundRect(bitmapRect, bitmapCornerRadius, bitmapCornerRadius, bitmapPaint);
        }
    }
}
