/*
 * Shows a dialog as a transparent, dimmed sheet that fills the width at the bottom of the screen.
 * onCreate inflates the layout and sends all five buttons through one click listener to mCallBack;
 * a tap on the outer layout dismisses. When the window attaches, an animator given through
 * showAnim runs on the button container, and its callback sets mIsShowAnim. dispatchTouchEvent and
 * onBackPressed read that flag. Without an animator the dialog dismisses itself at once, so
 * showAnim has to be called before show.
 */
package com.eltevel.tdwebviewsdk.dialog;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.eltevel.tdwebviewsdk.R;
import com.eltevel.tdwebviewsdk.listener.ActivityEventListener;

/**
 * Bottom sheet with five action buttons that forward to ActivityEventListener. Touches and the
 * back key are ignored while the show animation runs.
 */
public class DialogMore extends Dialog {
    protected Context mContext;

    /**
     * Mirrors the last value passed to setCanceledOnTouchOutside.
     */
    protected boolean mCancel;

    public ActivityEventListener mCallBack;

    protected LinearLayout mMoreLayout;

    private DialogAnimator mShowAnim;

    /**
     * True from the show animation's start until it ends or is cancelled; while true, touches and
     * the back key are swallowed.
     */
    public boolean mIsShowAnim;

    public DialogMore(Context context) {
        super(context);
        // A window feature must be requested before any content is set, so this runs here rather
        // than in onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去背景
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //背景变暗
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContext = context;
        setCanceledOnTouchOutside(true);
    }

    //回调
    public void setMoreCallBack(ActivityEventListener callBack) {
        mCallBack = callBack;
    }

    //底部铺满宽度
    private void setDialogTheme() {
        // Called from show() after super.show(), so each showing ends up anchored at the bottom,
        // full width, with no decor padding.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置内容布局
        setContentView(R.layout.wb_more_test);
        //初始化布局
        mMoreLayout = findViewById(R.id.wb_more_container);
        //注册分享跳转监听事件
        mMoreLayout.findViewById(R.id.wb_more_share_btn).setOnClickListener(btnlistener);
        //注册刷新监听事件
        mMoreLayout.findViewById(R.id.wb_more_refresh_btn).setOnClickListener(btnlistener);
        //注册复制监听事件
        mMoreLayout.findViewById(R.id.wb_more_copy_btn).setOnClickListener(btnlistener);
        //注册浏览器按钮监听事件
        mMoreLayout.findViewById(R.id.wb_more_chroum_btn).setOnClickListener(btnlistener);
        //注册关闭按钮监听事件
        mMoreLayout.findViewById(R.id.wb_more_close_btn).setOnClickListener(btnlistener);
        // Tapping the outer layout only dismisses; it does not call onMoreClose, so only a dismiss
        // listener learns of it.
        findViewById(R.id.wb_more_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    //按键监听
    private View.OnClickListener btnlistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Chooses the callback by the clicked view's id; with no callback set, a tap does
            // nothing, and no branch dismisses the dialog itself.
            if (v.getId() == R.id.wb_more_share_btn) {
                if (mCallBack != null) {
                    mCallBack.onMoreShare();
                }
            } else if (v.getId() == R.id.wb_more_refresh_btn) {
                if (mCallBack != null) {
                    mCallBack.onMoreRefresh();
                }
            } else if (v.getId() == R.id.wb_more_copy_btn) {
                if (mCallBack != null) {
                    mCallBack.onMoreCopy();
                }
            } else if (v.getId() == R.id.wb_more_chroum_btn) {
                if (mCallBack != null) {
                    mCallBack.onMoreBrowser();
                }
            } else if (v.getId() == R.id.wb_more_close_btn) {
                if (mCallBack != null) {
                    mCallBack.onMoreClose();
                }
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Runs each time the shown window attaches, so the animation starts once per show.
        if (mShowAnim != null) {
            // setListener replaces any earlier callback on the animator, so the flag is driven
            // only by this dialog.
            mShowAnim.setListener(new DialogAnimator.AnimationCallback() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mIsShowAnim = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mIsShowAnim = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mIsShowAnim = false;
                }
            }).start(mMoreLayout);
        } else {
            // With no animator the container is reset and the dialog closes straight away rather
            // than showing without animation.
            DialogAnimator.resetView(mMoreLayout);
            dismiss();
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        mCancel = cancel;
        super.setCanceledOnTouchOutside(cancel);
    }

    public void showAnim(DialogAnimator dialogAnim) {
        mShowAnim = dialogAnim;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes the event, so neither the buttons nor the outside-cancel see
        // touches during the animation.
        if (mIsShowAnim) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        if (!mIsShowAnim) {
            super.onBackPressed();
        }
    }

    @Override
    public void show() {
        // super.show() triggers onCreate and attaches the window before the layout attributes are
        // applied.
        super.show();
        setDialogTheme();
    }
}
