/*
 * Builds on BaseActivity for full-screen pages: it picks dark or light status-bar text from a
 * background bitmap's brightness, moves the top view below the status bar and gives the bottom
 * view a bottom margin. All of this runs after BaseActivity's onCreate, so views set up in
 * initViews are available to getTopView and getBottomView.
 */
package tp.ai.common.ui.base;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.BarUtils;

public abstract class BaseFullScreenActivity<VB extends ViewBinding> extends BaseActivity<VB> {

    /**
     * Averages the luma of the top fifth of rows using weights 0.299, 0.587 and 0.114, giving 0 to
     * 255. For example, a 100x50 bitmap samples rows 0 to 9, which is 1000 pixels. A bitmap under
     * 5 pixels tall samples nothing and the result is NaN, which applyStatusBarTheme treats as
     * dark.
     */
    public final float getBrightness(Bitmap bitmap) {
        long brightnessSum = 0;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight() / 5; //只取顶部 20% 的高度进行计算
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int pixel = bitmap.getPixel(i, j);
                brightnessSum += Math.round(0.299 * Color.red(pixel) + 0.587 * Color.green(pixel) + 0.114 * Color.blue(pixel));
            }
        }
        return (float) brightnessSum / (width * height);
    }

    public void applyStatusBarTheme(Bitmap coverImage) {
        if (coverImage == null){
            return;
        }
        float brightness = getBrightness(coverImage);
        if (brightness > 127) {
            // dark text
            BarUtils.setStatusBarLightMode(this, true);
        } else {
            // light text
            BarUtils.setStatusBarLightMode(this, false);
        }
    }

    public abstract Bitmap getBackgroundBitmap();
    public abstract View getBottomView();
    public abstract View getTopView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarTheme(getBackgroundBitmap());

        //顶部视图下移状态栏高度，底部视图留出 ActionBar 高度的边距
        if (getTopView() != null){
            BarUtils.addMarginTopEqualStatusBarHeight(getTopView());
        }
        View bottomView = getBottomView();
        if (bottomView != null){
            // The parent must give the bottom view margin-based layout params, otherwise this cast
            // throws.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)bottomView.getLayoutParams();
            if (layoutParams != null){
                layoutParams.bottomMargin = BarUtils.getActionBarHeight();
            }
        }

    }
}
