/*
 * 替代 razerdp BasePopup 1.x 的 BasePopupWindow：这里的仓库只有另一套接口的 3.x，
 * 按调用方用到的成员在 android.widget.PopupWindow 上自行编写。
 */
package razerdp.basepopup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

/**
 * 全屏弹出窗：构造时就建好弹窗View；显示时对动画View播放显示动画，关闭时先播放退出动画再关闭。
 * 点击"点击关闭"的View（动画View以外的地方）关闭弹窗。
 */
public abstract class BasePopupWindow {

    private static final String TAG = "BasePopupWindow";
    private static boolean sDebugLog;

    private final Activity mContext;
    private final View mPopupView;
    private final View mAnimaView;
    private final Animation mShowAnimation;
    private final Animation mExitAnimation;
    private final PopupWindow mPopupWindow;
    private boolean mBlurBackgroundEnable;
    private boolean mExiting;

    public BasePopupWindow(Activity context) {
        mContext = context;
        mPopupView = onCreatePopupView();
        mAnimaView = initAnimaView();
        mShowAnimation = initShowAnimation();
        mExitAnimation = initExitAnimation();

        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // 动画View自己消费点击，点在它上面不会关闭
            if (mAnimaView != null && mAnimaView != dismissView) {
                mAnimaView.setClickable(true);
            }
        }

        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 透明背景让返回键能关闭弹窗；压暗下面的界面由弹窗布局自己的背景负责
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** 弹窗的整个View */
    protected abstract View onCreatePopupView();

    /** 播放显示/退出动画的View */
    protected abstract View initAnimaView();

    protected abstract Animation initShowAnimation();

    /** 可以返回null：没有退出动画，直接关闭 */
    protected abstract Animation initExitAnimation();

    /** 点击后关闭弹窗的View，可以返回null */
    protected abstract View getClickToDismissView();

    public static void debugLog(boolean printLog) {
        sDebugLog = printLog;
    }

    protected View createPopupById(int resId) {
        return LayoutInflater.from(mContext).inflate(resId, null);
    }

    public View findViewById(int id) {
        return mPopupView.findViewById(id);
    }

    public View getPopupWindowView() {
        return mPopupView;
    }

    /** 竖直方向平移动画，from/to 以自身高度为单位（1.0f 即下移一个自身高度） */
    protected Animation getTranslateVerticalAnimation(float fromY, float toY, int duration) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        return animation;
    }

    /** 不做模糊，只记录设置 */
    public BasePopupWindow setBlurBackgroundEnable(boolean blurBackgroundEnable) {
        mBlurBackgroundEnable = blurBackgroundEnable;
        return this;
    }

    /** 盖在整个Activity上显示 */
    public void showPopupWindow() {
        if (sDebugLog) {
            Log.d(TAG, "showPopupWindow: " + getClass().getSimpleName());
        }
        mExiting = false;
        mPopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        if (mShowAnimation != null && mAnimaView != null) {
            mAnimaView.startAnimation(mShowAnimation);
        }
    }

    /** 先播放退出动画，结束后关闭 */
    public void dismiss() {
        if (sDebugLog) {
            Log.d(TAG, "dismiss: " + getClass().getSimpleName());
        }
        if (mExitAnimation == null || mAnimaView == null) {
            mPopupWindow.dismiss();
            return;
        }
        if (mExiting) {
            return;
        }
        mExiting = true;
        mExitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画回调在绘制过程中，关闭放到之后执行
                mPopupView.post(new Runnable() {
                    @Override
                    public void run() {
                        mPopupWindow.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mAnimaView.startAnimation(mExitAnimation);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }
}
