/*
 * Shows the signed-in user's profile and membership status, and lets them buy or renew a
 * membership in one of two ways. The first is a payment popup. The second is a separate order that
 * is confirmed by a numeric code typed into a dialog. onCreate binds the views and writes the
 * price labels, then reads the cached user; if there is no token it posts a logout event instead
 * of filling the screen. The checked period and the member type are stored as tags on the submit
 * button (price, period label, days, pay type, action text), and onViewClicked reads them back to
 * build the payment request. After a successful payment the profile is fetched again by token,
 * cached, redrawn and broadcast, and leaving the screen then returns RESULT_OK.
 */
package com.privatia.magicbaby.ui.activity.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.privatia.magicbaby.R;
import com.privatia.magicbaby.constants.AppStatus;
import com.privatia.magicbaby.controller.ControllerEventsTag;
import com.privatia.magicbaby.controller.eventMsg.LogoutMsg;
import com.privatia.magicbaby.controller.eventMsg.UserMsg;
import com.privatia.magicbaby.dao.RequestCallBack;
import com.privatia.magicbaby.dao.pay.PayDao;
import com.privatia.magicbaby.dao.user.UserDao;
import com.privatia.magicbaby.entity.StringResponse;
import com.privatia.magicbaby.entity.user.PersonalInfoBean;
import com.privatia.magicbaby.entity.user.PersonalInfoResponse;
import com.privatia.magicbaby.ui.activity.user.widget.MemberOpenPopupWindow;
import com.privatia.magicbaby.ui.base.BaseActivity;
import com.privatia.magicbaby.utils.CodeString;
import com.privatia.magicbaby.utils.SharedPreferencesHelper;
import com.privatia.magicbaby.utils.ToastUtil;
import com.privatia.magicbaby.utils.pay.PayResultListener;
import com.privatia.magicbaby.view.CircleImageDrawable;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyMemberActivity extends BaseActivity {

    /**
     * Passed as the tag when the loading fragment is shown.
     */
    public static final String TAG = MyMemberActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.my_pic_img)
    ImageView myPicImg;
    @BindView(R.id.my_name_txt)
    TextView myNameTxt;
    @BindView(R.id.my_member_txt)
    TextView myMemberTxt;
    @BindView(R.id.my_member_radiogroup)
    RadioGroup priceRadioGroup;
    @BindView(R.id.my_member_year_rad)
    RadioButton yearRad;
    @BindView(R.id.my_member_halfYear_rad)
    RadioButton halfYearRad;
    @BindView(R.id.my_member_month_rad)
    RadioButton monthRad;
    @BindView(R.id.my_member_submit_btn)
    Button getMemberBtn;
    @BindView(R.id.my_member_tariffe_btn)
    Button tariffeBtn;
    /**
     * Session token taken from the cached user. It is sent with every request and is also used to
     * build the avatar URL.
     */
    private String mToken;
    /**
     * Set only by the payment popup's success callback and read in onBackPress.
     */
    private boolean paySuccess = false;
    /**
     * Id of the checked period radio button. It starts at the year button, so the pay tags hold
     * the yearly values before the user changes anything.
     */
    private int mCheckedId = R.id.my_member_year_rad;
    /**
     * Months per period, indexed as month, half year, year. Each value is multiplied by 31 to get
     * the days sent with an order.
     */
    private final int[] monthArray = new int[]{1, 6, 12};
    /**
     * Both are copied from the cached user; a profile refresh replaces expires but leaves
     * userPhone unchanged.
     */
    private String userPhone, expires;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymember);
        // Must run before initView, which uses the bound toolbar and radio buttons.
        ButterKnife.bind(this);
        initView();
        // Runs after initView because initPersionalInfo restyles the radio labels that initView
        // has just written.
        initData();
    }

    private void initView() {
        setTitle(R.string.string_member);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPress();
            }
        });
        // These three prices match the amounts setPayConfig stores on the button tags, so a change
        // to one must be made to the other as well.
        yearRad.setText(String.format(getResources().getString(R.string.string_member_year_price), 120));
        halfYearRad.setText(String.format(getResources().getString(R.string.string_member_halfyear_price), 60));
        monthRad.setText(String.format(getResources().getString(R.string.string_member_month_price), 10));
    }

    private void initData() {
        PersonalInfoBean userBean = SharedPreferencesHelper.getInstance(this).getUserInfo();
        // A missing user or an empty token posts the logout event and leaves the fields and button
        // tags unset.
        if (userBean != null && !TextUtils.isEmpty(userBean.getToken())) {
            mToken = userBean.getToken();
            userPhone = userBean.getMobile();
            // expires is stored before initPersionalInfo runs, because setUserData reads this
            // field rather than the bean.
            expires = userBean.getExpires();
            initPersionalInfo(userBean);
        } else {
            EventBus.getDefault().post(new LogoutMsg(ControllerEventsTag.EVENTBUS_LOGOUT_YYPE));
        }
    }

    /**
     * Runs at start-up and again after every profile refresh. Setting the listener again replaces
     * the old one, and mCheckedId is kept, so the user's selection survives a refresh.
     */
    private void initPersionalInfo(PersonalInfoBean userBean) {
        setUserData(userBean.getNickname(), userBean.getMemberType(), userBean.getPic());
        setMemberBtnStatus(userBean);
        priceRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Does nothing when the reported id is the one already stored.
                if (mCheckedId != checkedId) {
                    mCheckedId = checkedId;
                    allRadiobtnTextView(mCheckedId, yearRad, halfYearRad, monthRad);
                    setPayConfig(mCheckedId);
                }
            }
        });
        // Styles the labels once for the initial selection, because the listener only fires when
        // the selection changes.
        allRadiobtnTextView(mCheckedId, yearRad, halfYearRad, monthRad);
    }

    private void setUserData(String nickName, int memberType, final String facePic) {
        myNameTxt.setText(nickName);
        String memberStr = "";
        // Member types 1 to 3 get a suffix. If expires is set, the suffix is the expiry text
        // before its first space; otherwise it is a fixed subscription note. Every other type gets
        // no suffix.
        switch (memberType) {
            case 1:
            case 2:
            case 3:
                if (!TextUtils.isEmpty(expires)) {
                    // split(" ")[0] keeps the text before the first space, so "A B" becomes "A"; a
                    // value with no space is kept whole.
                    memberStr = "，有效期至" + expires.split(" ")[0];
                } else {
                    memberStr = "，包月中";
                }
                break;
            default:
                break;
        }
        // An empty suffix means a type outside 1 to 3, which is shown as its plain type-name
        // resource.
        if (!TextUtils.isEmpty(memberStr)) {
            memberStr = getResources().getString(PersonalInfoBean.getMemberTypeName(memberType)) + memberStr;
            // Only the expiry form of the suffix contains 至, so only that form gets coloured.
            if (memberStr.contains("至")) {
                SpannableString spannableString = new SpannableString(memberStr);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.RED); //需要更改的颜色   
                // The red span starts one character after 至 and runs to the end, so only the
                // expiry value is coloured.
                spannableString.setSpan(span, memberStr.indexOf("至") + 1, memberStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                myMemberTxt.setText(spannableString);
            } else {
                myMemberTxt.setText(memberStr);
            }
        } else {
            myMemberTxt.setText(PersonalInfoBean.getMemberTypeName(memberType));
        }

        // An empty picture path shows the bundled default face, drawn as a circle.
        if (TextUtils.isEmpty(facePic)) {
            CircleImageDrawable circleImageDrawable = new CircleImageDrawable(BitmapFactory.decodeResource(getResources(), R.mipmap.default_face));
            myPicImg.setImageDrawable(circleImageDrawable);
        } else {
            // The avatar URL is built from the picture path and the token. It is loaded as a
            // bitmap so it can be wrapped in a circular drawable.
            Glide.with(this).load(CodeString.getFormatPicUrl(facePic, mToken)).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    CircleImageDrawable circleImageDrawable = new CircleImageDrawable(resource);
                    myPicImg.setImageDrawable(circleImageDrawable);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    CircleImageDrawable circleImageDrawable = new CircleImageDrawable(BitmapFactory.decodeResource(getResources(), R.mipmap.default_face));
                    myPicImg.setImageDrawable(circleImageDrawable);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    CircleImageDrawable circleImageDrawable = new CircleImageDrawable(BitmapFactory.decodeResource(getResources(), R.mipmap.default_face));
                    myPicImg.setImageDrawable(circleImageDrawable);
                }
            });
        }
    }

    /**
     * Member types 1 to 3 get pay type 5 and the renew label; all other types get pay type 2 and
     * the get label.
     */
    private void setMemberBtnStatus(PersonalInfoBean userBean) {
        int type;
        String operation;
        switch (userBean.getMemberType()) {
            case 1:
            case 2:
            case 3:
                type = 5;
                operation = getResources().getString(R.string.string_member_xufei);
                break;
            default:
                type = 2;
                operation = getResources().getString(R.string.string_member_get);
                break;
        }
        // These two tags, together with the three written by setPayConfig, are the only values
        // onViewClicked reads to build the submit request.
        getMemberBtn.setTag(R.id.member_submit_text, operation);
        getMemberBtn.setTag(R.id.member_submit_type, type);
        // Writes the price, period and days for the current selection, so every tag is in place
        // before any click.
        setPayConfig(mCheckedId);
        // The button text is a fixed prefix followed by the action label chosen above.
        getMemberBtn.setText("支付并" + operation);
    }

    /**
     * The parameter shadows the field, and callers pass the field. An id that matches no radio
     * button gives price 0, an empty label and 0 days.
     */
    private void setPayConfig(int mCheckedId) {
        int selectPrice = 0;
        String time = "";
        int daysTemp = 0;
        if (mCheckedId == R.id.my_member_year_rad) {
            selectPrice = 120;
            time = "一年";
            // For a year this is 12 × 31 = 372 days; a half year gives 6 × 31 = 186, and a month
            // gives 1 × 31 = 31.
            daysTemp = (int) (monthArray[2] * 31);
        } else if (mCheckedId == R.id.my_member_halfYear_rad) {
            selectPrice = 60;
            time = "半年";
            daysTemp = (int) (monthArray[1] * 31);
        } else if (mCheckedId == R.id.my_member_month_rad) {
            selectPrice = 10;
            time = "一个月";
            daysTemp = (int) (monthArray[0] * 31);
        }
        getMemberBtn.setTag(R.id.member_submit_price, selectPrice);
        getMemberBtn.setTag(R.id.member_submit_time, time);
        getMemberBtn.setTag(R.id.member_submit_days, daysTemp);
    }

    /**
     * The one button whose id matches gets the selected colour; every other button gets the
     * unselected colour.
     */
    private void allRadiobtnTextView(int radioButtonID, RadioButton... radioButtons) {
        for (int i = 0; i < radioButtons.length; i++) {
            if (radioButtons[i].getId() == radioButtonID) {
                changeRadiobtnTextView(radioButtons[i], true);
            } else {
                changeRadiobtnTextView(radioButtons[i], false);
            }
        }
    }

    private void changeRadiobtnTextView(RadioButton radioButton, boolean isSelected) {
        // Works from the button's current text and a new SpannableString, so repeated calls
        // rebuild the styling each time.
        String txt = radioButton.getText().toString();
        // The last ￥ marks where the trailing price part of the label begins.
        int startIndex = txt.lastIndexOf("￥");
        int endIndex = txt.length();
        SpannableString spannableString = new SpannableString(txt);

        ForegroundColorSpan themeSpan = new ForegroundColorSpan(
                getResources().getColor(isSelected ? R.color.app_font_color : R.color.app_black)); //需要更改的颜色   
        // The whole label first gets the selected or unselected colour, and the spans below then
        // override it on the tail.
        spannableString.setSpan(themeSpan, 0, txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // For example, a 12-character label whose last ￥ is at index 8 has characters 8 to 11
        // greyed, struck through and shrunk to 70%. A ￥ at index 0 skips this block.
        if (startIndex != 0) {
            ForegroundColorSpan graySpan = new ForegroundColorSpan(
                    getResources().getColor(R.color.lightgray));
            spannableString.setSpan(graySpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            spannableString.setSpan(strikethroughSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.7f);
            spannableString.setSpan(sizeSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        radioButton.setText(spannableString);
    }

    @OnClick({R.id.my_member_submit_btn, R.id.my_member_tariffe_btn})
    public void onViewClicked(View view) {
        // The submit branch builds its subject from a title resource, the action label and the
        // period label. Its int casts need the tags written by setMemberBtnStatus and
        // setPayConfig, so it relies on initPersionalInfo having run.
        switch (view.getId()) {
            case R.id.my_member_submit_btn:
                showPaymentDialog((int) getMemberBtn.getTag(R.id.member_submit_price),
                        getResources().getString(R.string.string_member_voice) + getMemberBtn.getTag(R.id.member_submit_text).toString() + getMemberBtn.getTag(R.id.member_submit_time).toString(),
                        getResources().getString(R.string.string_member_voice_intro),
                        (int) getMemberBtn.getTag(R.id.member_submit_type),
                        (int) getMemberBtn.getTag(R.id.member_submit_days));
                break;
            case R.id.my_member_tariffe_btn:
                // The second button asks for confirmation in a dialog that back presses and
                // outside touches cannot dismiss. Only the positive button starts
                // createTariffeOrder.
                new MaterialDialog.Builder(this)
                        .title(R.string.string_member_tariffe_prompt)
                        .content(R.string.string_member_tariffe_content)
                        .positiveText(R.string.string_sett_logout_ok)
                        .negativeText(R.string.string_sett_cancel)
                        .cancelable(false)
                        .canceledOnTouchOutside(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                createTariffeOrder();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * 支付弹框
     *
     * @param price   金额
     * @param subject 商品的标题/交易标题/订单标题/订单关键字等
     * @param body    商品描述
     * @param payType 商品类型
     * @param days    开通天数
     */
    private void showPaymentDialog(int price, String subject, String body, int payType, int days) {
        // Every value is sent as a string, and productId is always "0".
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", mToken);
        params.put("mobile", userPhone);
        params.put("subject", subject);
        params.put("body", body);
        params.put("total_amount", String.valueOf(price));
        params.put("type", String.valueOf(payType));
        params.put("productId", "0");
        params.put("days", String.valueOf(days));
        // The popup carries out the payment and reports back through this listener. Only the
        // success callback changes any state.
        new MemberOpenPopupWindow(this, params, new PayResultListener() {
            @Override
            public void success() {
                // Marks this visit as successful for onBackPress, then fetches the profile again
                // so the new status and expiry appear.
                paySuccess = true;
                getPersionBean(mToken);
                ToastUtil.showShortToast(MyMemberActivity.this, "支付成功!");
            }

            @Override
            public void fail(String code, String msg) {
                ToastUtil.showShortToast(MyMemberActivity.this, "支付失败|" + msg);
            }

            @Override
            public void paying() {
                ToastUtil.showShortToast(MyMemberActivity.this, "支付处理中，请稍后查看购买记录!");
            }
        }).setBlurBackgroundEnable(false).showPopupWindow();
    }

    /**
     * Builds the order from fixed values (amount 10, type 2, 1 × 31 = 31 days) whatever radio
     * button is checked. The phone number is read again from the cache rather than taken from
     * userPhone.
     */
    private void createTariffeOrder() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", mToken);
        params.put("mobile", SharedPreferencesHelper.getInstance(MyMemberActivity.this).getUserInfo().getMobile());
        params.put("subject", "奇妙盒会员");
        params.put("body", "开通奇妙盒会员");
        params.put("total_amount", String.valueOf(10));
        params.put("type", String.valueOf(2));
        params.put("productId", "0");
        params.put("days", String.valueOf(monthArray[0] * 31));
        new PayDao().createTariffeOrder(this, params, new RequestCallBack<StringResponse>() {

            @Override
            public boolean onStart() {
                // The loading indicator appears when the request starts and is hidden in onFinish.
                showLoadingFragment(TAG);
                return false;
            }

            @Override
            public boolean onFinish() {
                hideLoadingFragment();
                return false;
            }

            @Override
            public void onResponse(StringResponse mResponseInfo) {
                // A success code that comes with an empty order number is still treated as a
                // failure. Any other code shows the server's description.
                if (AppStatus.ServiceState.Success.getResponseCode().equals(mResponseInfo.getRetcode())) {
                    String orderNum = mResponseInfo.getRetcontent();
                    if (TextUtils.isEmpty(orderNum)) {
                        ToastUtil.showShortToast(MyMemberActivity.this, "订单创建失败!");
                    } else {
                        // The order number is passed into the code dialog and from there to
                        // orderPay.
                        writeMsgCode(orderNum);
                    }
                } else {
                    ToastUtil.showShortToast(MyMemberActivity.this, mResponseInfo.getRetdesc());
                }
            }
        });
    }

    /**
     * The dialog takes 4 to 6 characters of numeric input and does not allow an empty entry. The
     * positive button passes the order number, the code and the token on to orderPay.
     */
    private void writeMsgCode(final String orderNum) {
        new MaterialDialog.Builder(this)
                .title(R.string.string_member_tariffe_title)
                .content(R.string.string_member_tariffe_airlines)
                .inputRange(4, 6)
                .positiveText(R.string.string_sett_logout_ok)
                .negativeText(R.string.string_sett_cancel)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED)
                .input(getResources().getString(R.string.string_member_tariffe_code), "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // The request is sent first, and only then is the dialog dismissed.
                        orderPay(orderNum, input.toString(), mToken);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * A success response only starts the order: the activity shows a toast and changes no state,
     * and no profile refresh follows.
     */
    private void orderPay(String orderNumber, String msgCode, String token) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("orderNo", orderNumber);
        params.put("validCode", msgCode);
        new PayDao().tariffeOrderPay(this, params, new RequestCallBack<StringResponse>() {

            @Override
            public boolean onStart() {
                showLoadingFragment(TAG);
                return false;
            }

            @Override
            public boolean onFinish() {
                hideLoadingFragment();
                return false;
            }

            @Override
            public void onResponse(StringResponse mResponseInfo) {
                if (AppStatus.ServiceState.Success.getResponseCode().equals(mResponseInfo.getRetcode())) {
                    ToastUtil.showShortToast(MyMemberActivity.this, "您已成功发起订购业务，稍后会有短信提醒!");
                } else {
                    ToastUtil.showShortToast(MyMemberActivity.this, mResponseInfo.getRetdesc());
                }
            }
        });

    }

    /**
     * Called after a successful payment to get the updated membership state.
     */
    private void getPersionBean(String userToken) {
        // 登录请求参数
        Map<String, String> personalParams = new HashMap<String, String>();
        personalParams.put("token", userToken);
        new UserDao().loginByToken(this, personalParams, new RequestCallBack<PersonalInfoResponse>() {
            @Override
            public boolean onStart() {
                showLoadingFragment(TAG);
                return false;
            }

            @Override
            public boolean onFinish() {
                hideLoadingFragment();
                return false;
            }

            @Override
            public void onResponse(PersonalInfoResponse mResponseInfo) {
                // On success with a profile, it caches the profile, updates expires, redraws the
                // screen and posts a UserMsg so that other subscribers see the change. Every other
                // outcome ends in a toast showing the server's description.
                if (AppStatus.ServiceState.Success.getResponseCode().equals(mResponseInfo.getRetcode())) {
                    PersonalInfoBean personalInfoBean = mResponseInfo.getRetcontent();
                    if (personalInfoBean != null) {
                        SharedPreferencesHelper.getInstance(MyMemberActivity.this).putLoginUser(personalInfoBean);
                        // Must be updated before initPersionalInfo, because setUserData reads the
                        // field.
                        expires = personalInfoBean.getExpires();
                        initPersionalInfo(personalInfoBean);
                        EventBus.getDefault().post(new UserMsg(personalInfoBean));
                        return;
                    }
                }
                ToastUtil.showShortToast(MyMemberActivity.this, mResponseInfo.getRetdesc());
            }

        });
    }

    @Override
    protected void onBackPress() {
        if (paySuccess) {
            setResult(RESULT_OK, getIntent());
        }
        super.onBackPress();
    }
}
