/*
 * A bottom popup that shows a subject and a price from a string map and, when its submit button is
 * tapped, starts a payment with that same map through PayHelper. The constructor does all the
 * wiring at once: it fills the title and price texts, rewrites the map's "total_amount" into the
 * form used for payment, and sets the click handlers. The close icon only dismisses the popup,
 * while the submit button pays and then dismisses it.
 */
package com.privatia.magicbaby.ui.activity.user.widget;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privatia.magicbaby.R;
import com.privatia.magicbaby.utils.CodeString;
import com.privatia.magicbaby.utils.pay.PayHelper;
import com.privatia.magicbaby.utils.pay.PayResultListener;
import com.privatia.magicbaby.utils.pay.PayType;

import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

/**
 * 对话框弹出窗
 */
public class MemberOpenPopupWindow extends BasePopupWindow {

    private Activity mContext;

    /**
     * 构造函数
     */
    public MemberOpenPopupWindow(Activity context, Map<String, String> map, PayResultListener payResultListener) {
        super(context);
        mContext = context;
        bindEvent(map, payResultListener);
    }

    @Override
    protected Animation initShowAnimation() {
        // The show animation runs from 1.0 to 0.0 and the exit animation runs from 0.0 to 1.0 with
        // the same 400 value, so the popup leaves along the path it came in on.
        return getTranslateVerticalAnimation(1.0f, 0.0f, 400);
    }

    @Override
    protected Animation initExitAnimation() {
        return getTranslateVerticalAnimation(0.0f, 1.0f, 400);
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.layout_member_popup_bottom);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }

    /**
     * Runs from the constructor, so the map must already hold "subject" and a numeric
     * "total_amount" when the popup is built.
     */
    private void bindEvent(final Map<String, String> map, final PayResultListener payResultListener) {
        ImageView closeImg = (ImageView)findViewById(R.id.my_member_close_img);
        Button openBtn = (Button)findViewById(R.id.my_member_submit_btn);
        TextView titleTxt = (TextView)findViewById(R.id.my_member_title_txt);
        TextView totalPriceTxt = (TextView)findViewById(R.id.my_member_totalPrice_txt);
        titleTxt.setText(map.get("subject"));
        // A missing or non-integer "total_amount" makes parseInt throw NumberFormatException, and
        // construction fails.
        int totalPrice = Integer.parseInt(map.get("total_amount"));
        totalPriceTxt.setText(String.format(mContext.getResources().getString(R.string.string_products_price), CodeString.getMoneyFormat(totalPrice, 1)));
        // This rewrites the caller's map in place, so the value paid below is the format-2 string
        // and not the raw integer shown above in format 1.
        map.put("total_amount", CodeString.getMoneyFormat(totalPrice, 2));

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        openBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping submit with an empty map does nothing, and the popup stays open.
                if (map == null || map.isEmpty()) {
                    return;
                }
                // The payment is handed off first and the popup is dismissed right after, so the
                // result arrives only through payResultListener.
                PayHelper.pay(PayType.ZFB, mContext, map,
                        payResultListener);
                dismiss();
            }
        });
    }
}
