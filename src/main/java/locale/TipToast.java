/*
 * Shows a short toast with white text and a prompt icon, placed at the top of the screen and
 * offset downward by the status bar height so it sits just below the bar.
 */
package locale;

import android.graphics.Color;
import android.view.Gravity;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;

import tp.ai.common.R;

public abstract class TipToast {

    public static void showToast(String strToastText) {
        ToastUtils toastUtils = ToastUtils.getDefaultMaker();
        toastUtils.setGravity(Gravity.TOP,0, BarUtils.getStatusBarHeight());
        toastUtils.setDurationIsLong(false);
        toastUtils.setTextColor(Color.WHITE);
        toastUtils.setLeftIcon(R.drawable.normal_image_prompt);
        toastUtils.show(strToastText);
    }

}
