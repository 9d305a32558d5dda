/*
 * Builds PopupWindows that are outside-touchable and focusable, and closes one only when it is
 * showing.
 */
package com.obbero.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.obbero.worker.R;

/** PopupWindow 工具类 */

@SuppressWarnings("deprecation")
public class PopupWindowUtil {

    public static PopupWindow getPopupWindowCentre(final Context context, View vi) {
        // This constructor leaves width and height at 0, so callers must set a size before
        // showing; the same holds in getPopupWindow.
        PopupWindow popW = new PopupWindow(vi);
        popW.setOutsideTouchable(true);
        popW.setFocusable(true);
        popW.setAnimationStyle(R.style.popup_scale);
        popW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Passes 1f to DisplayUtil.backgroundAlpha on each dismissal, however the popup
                // was closed.
                DisplayUtil.backgroundAlpha(context, 1f);
            }
        });
        return popW;
    }

    public static PopupWindow getPopupWindow(Context context, View vi, int color) {
        PopupWindow popW = new PopupWindow(vi);
        popW.setBackgroundDrawable(new ColorDrawable(color));
        // 设置触摸关闭
        popW.setOutsideTouchable(true);
        // 设置获取焦点
        popW.setFocusable(true);
        return popW;
    }

    /** 关闭popW */
    public static void dissPw(PopupWindow pw) {
        // Null-safe, and skips popups that are not on screen.
        if (pw != null && pw.isShowing()) {
            pw.dismiss();
        }
    }

}
