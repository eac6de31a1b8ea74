/*
 * Shows a popup with a title and a single switch for one setting, chosen by menuType. On any
 * toggle it reports menuType and the new state to an optional listener, then closes. menuType
 * equal to AudioPlayActivity.MENU_LOCK_TYPE gets the lock title; any other value gets the alarm
 * title. The slide animations and dismissal work the same way as in the chapter list popup.
 */
package com.privatia.magicbaby.ui.activity.products.widget;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.privatia.magicbaby.R;
import com.privatia.magicbaby.ui.activity.products.AudioPlayActivity;

import razerdp.basepopup.BasePopupWindow;

/**
 * 播放页的开关弹窗：menuType 0 锁屏，1 十五分钟后停止播放
 */
public class AudioButtonPopupWindow extends BasePopupWindow {

    /**
     * Optional; while it is null, a toggle still closes the popup but reports nothing.
     */
    private CheckBoxCheckListener mCheckBoxCheckListener;

    /**
     * @param menuType 菜单类型：0、锁屏管理；1、闹钟管理
     * @param checked  开关的当前状态
     */
    public AudioButtonPopupWindow(Activity context, final int menuType, boolean checked) {
        super(context);
        TextView titleTxt = (TextView) findViewById(R.id.audio_button_popup_title_txt);
        titleTxt.setText(menuType == AudioPlayActivity.MENU_LOCK_TYPE ? R.string.string_audio_menu_lock : R.string.string_audio_menu_alarm);
        CheckBox checkBox = (CheckBox) findViewById(R.id.audio_button_popup_check);
        // 先设置当前状态再监听，避免初始化时回调
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The field is read at toggle time, so the listener may be set at any point after
                // construction.
                if (mCheckBoxCheckListener != null) {
                    mCheckBoxCheckListener.onCheckedChangedByMenuType(menuType, isChecked);
                }
                // Closes after each change, so only one toggle happens per showing.
                dismiss();
            }
        });
    }

    public void setmCheckBoxCheckListener(CheckBoxCheckListener checkBoxCheckListener) {
        mCheckBoxCheckListener = checkBoxCheckListener;
    }

    @Override
    protected Animation initShowAnimation() {
        return getTranslateVerticalAnimation(1.0f, 0.0f, 300);
    }

    @Override
    protected Animation initExitAnimation() {
        return getTranslateVerticalAnimation(0.0f, 1.0f, 300);
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.layout_audio_button_popup);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }

    /**
     * 开关状态改变回调
     */
    public interface CheckBoxCheckListener {
        void onCheckedChangedByMenuType(int menuType, boolean isChecked);
    }
}
