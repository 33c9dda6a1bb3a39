/*
 * Keeps at most one DialogMore alive. show closes and drops the current dialog, then builds a
 * fresh dialog with its own DialogAnimator, attaches the callback and a dismiss listener, and
 * shows it. setCallBack updates both the stored callback and any live dialog.
 */
package com.eltevel.tdwebviewsdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;

import com.eltevel.tdwebviewsdk.listener.ActivityEventListener;
import com.eltevel.tdwebviewsdk.utils.Logger;

public class DialogMoreUtils {

    public ActivityEventListener callBack;

    private DialogAnimator animator;
    private DialogMore dialog;

    //消息回调
    public void setCallBack(ActivityEventListener callBack) {
        this.callBack = callBack;
        if (dialog != null) {
            dialog.setMoreCallBack(this.callBack);
        }
    }

    //显示
    public void show(Context context) {
        // A null context is ignored and leaves any open dialog as it is.
        if (context == null) {
            return;
        }
        // dismiss() always leaves dialog null, so the creation branch below runs on every call and
        // each show gets a new dialog and animator.
        dismiss();
        if (dialog == null) {
            //新建对话框
            dialog = new DialogMore(context);
            //点击周边区域退出
            dialog.setCanceledOnTouchOutside(true);
            //消息监听
            dialog.setMoreCallBack(callBack);
            //新建跳转动画
            animator = new DialogAnimator();
            dialog.getWindow().setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
            //退出监听
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Reads the callBack field when the dismiss happens, so a callback set after
                    // show still receives onMoreDismiss.
                    if (callBack != null) {
                        callBack.onMoreDismiss();
                    }
                }
            });
            //取消监听
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Logger.logDebug("DialogMoreUtils", "cancel");
                }
            });
        }
        //动画展示
        dialog.showAnim(animator);
        //对话框展示
        dialog.show();

    }

    //退出
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Cleared even when no dialog existed, which lets show() build a new one.
        dialog = null;
    }

}
