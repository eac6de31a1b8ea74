/*
 * Shows a centred, lightly dimmed modal loading dialog with a looping frame animation and optional
 * caption text. Every constructor funnels into the three-argument one, which stores the caption
 * and then calls init(), so the caption must be set before the layout is inflated. setMessage can
 * later show or replace the caption.
 */
package com.privatia.magicbaby.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.privatia.magicbaby.R;

public class LoadingDialog extends Dialog {
    /**
     * 透明度
     */
    private static final float DIS_AMOUNT = 0.2f;
    /**
     * 加载数据弹窗文案（如果不传，则不显示）
     */
    private String loadingStr;

    public LoadingDialog(Context context) {
        // A theme id of 0 makes Dialog fall back to the default dialog theme.
        this(context, 0);
    }

    public LoadingDialog(Context context, int themeResId) {
        this(context, themeResId, null);
    }

    public LoadingDialog(Context context, int themeResId, String _loadingStr) {
        super(context, themeResId);
        loadingStr = _loadingStr;
        init();
    }

    //初始化
    private void init() {
        setTitle("");
        setContentView(R.layout.layout_dialog_loading);
        // A null or empty caption hides the text view entirely rather than showing a blank line.
        if (TextUtils.isEmpty(loadingStr)) {
            findViewById(R.id.dialog_loading_txt).setVisibility(View.GONE);
        } else {
            TextView txt = (TextView) findViewById(R.id.dialog_loading_txt);
            txt.setText(loadingStr);
        }
        setCancelable(true);
        // The back key can dismiss the dialog, but a tap outside it cannot.
        setCanceledOnTouchOutside(false);
        //设置dialog的位置
        getWindow().getAttributes().gravity = Gravity.CENTER;
        //设置dialog的周围的透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 0.2 means the content behind the dialog is darkened only slightly.
        lp.dimAmount = DIS_AMOUNT;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // 旋转动画
        ImageView imageView = (ImageView) findViewById(R.id.dialog_loading_img);
        // The animation starts on focus changes because the image's window must already be
        // attached; calling start on a running AnimationDrawable does nothing.
        AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
        spinner.start();
    }

    /**
     * 更改提示文字
     *
     * @param message 提示文字
     */
    public void setMessage(CharSequence message) {
        // Null or empty input is ignored and the current caption is kept; a caption hidden at
        // construction is made visible again here.
        if (message != null && message.length() > 0) {
            TextView txt = (TextView) findViewById(R.id.dialog_loading_txt);
            if (txt.getVisibility() != View.VISIBLE) {
                txt.setVisibility(View.VISIBLE);
            }
            txt.setText(message);
            txt.invalidate();
        }
    }
}
