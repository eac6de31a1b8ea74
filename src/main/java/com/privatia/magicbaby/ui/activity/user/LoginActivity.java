/*
 * Logs a user in with a phone number and an SMS code. initView builds a SecondCounter keyed by TAG
 * and resumes any countdown left from an earlier visit. onClick checks the number once for both
 * buttons, then routes to sendCode or login. sendCode starts a fresh countdown only when the
 * server returns the success code. login, on success, stores the returned user, sets the push
 * alias to the number, opens MainActivity and finishes. onDestroy passes TAG back to the counter
 * so a later visit can pick up the same countdown.
 */
package com.privatia.magicbaby.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.privatia.magicbaby.R;
import com.privatia.magicbaby.constants.AppGlobal;
import com.privatia.magicbaby.constants.AppStatus;
import com.privatia.magicbaby.dao.RequestCallBack;
import com.privatia.magicbaby.dao.common.CodeDao;
import com.privatia.magicbaby.dao.user.UserDao;
import com.privatia.magicbaby.entity.StringResponse;
import com.privatia.magicbaby.entity.user.PersonalInfoBean;
import com.privatia.magicbaby.entity.user.PersonalInfoResponse;
import com.privatia.magicbaby.receiver.JPushSetHelper;
import com.privatia.magicbaby.ui.activity.MainActivity;
import com.privatia.magicbaby.ui.base.BaseActivity;
import com.privatia.magicbaby.utils.CodeString;
import com.privatia.magicbaby.utils.SecondCounter;
import com.privatia.magicbaby.utils.SharedPreferencesHelper;
import com.privatia.magicbaby.utils.SoftkeyboardHelper;
import com.privatia.magicbaby.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录：手机号 + 短信验证码
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One key is shared by the counter's start and stop calls and by the loading dialog, so they
     * must match.
     */
    private final static String TAG = LoginActivity.class.getSimpleName();
    /**
     * 验证码倒计时60秒
     */
    private static final long CODE_TIME = 60 * 1000;

    private EditText mobileEdt;
    private EditText codeEdt;
    private Button getCodeBtn;
    /**
     * Drives the get-code button's enabled state and label for CODE_TIME after a successful send.
     */
    private SecondCounter mCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        setTitle(R.string.string_login);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        mobileEdt = (EditText) findViewById(R.id.login_mobile_edt);
        codeEdt = (EditText) findViewById(R.id.login_code_edt);
        getCodeBtn = (Button) findViewById(R.id.login_getCode_btn);
        getCodeBtn.setOnClickListener(this);
        findViewById(R.id.login_submit_btn).setOnClickListener(this);
        // While counting, the button stays disabled, so the user cannot request another code until
        // onFinish.
        mCounter = new SecondCounter(this, TAG, CODE_TIME, new SecondCounter.CounterListener() {
            @Override
            public void onStart() {
                getCodeBtn.setEnabled(false);
            }

            @Override
            public void onCount(long millis) {
                // Integer division truncates: 59999 ms left shows as 59.
                getCodeBtn.setText(getResources().getString(R.string.string_login_codeCount, millis / 1000));
            }

            @Override
            public void onFinish() {
                getCodeBtn.setEnabled(true);
                getCodeBtn.setText(R.string.string_login_getCode);
            }
        });
        // 重新打开本页时接着上次未走完的倒计时
        mCounter.startCounterWithTimeLeft();
    }

    @Override
    public void onClick(View v) {
        // 手机号须为 AppGlobal.Confine.PHONE 位数字，否则提示在输入框上且不发请求
        String mobile = mobileEdt.getText().toString().trim();
        // The length must match exactly, and isDigitsOnly rejects any '+', space or dash. This
        // check runs before either button's action, so a bad number stops both.
        if (mobile.length() != AppGlobal.Confine.PHONE || !TextUtils.isDigitsOnly(mobile)) {
            mobileEdt.setError(CodeString.getEditTextHtmlSpanned(getResources().getString(R.string.string_login_mobileError)));
            return;
        }
        // Any other clicked view here is the submit button.
        if (v.getId() == R.id.login_getCode_btn) {
            sendCode(mobile);
        } else {
            String code = codeEdt.getText().toString().trim();
            // The code is only checked for being non-empty; its format is left to the server.
            if (TextUtils.isEmpty(code)) {
                codeEdt.setError(CodeString.getEditTextHtmlSpanned(getResources().getString(R.string.string_login_codeHint)));
            } else {
                SoftkeyboardHelper.hideKeyboard(codeEdt);
                login(mobile, code);
            }
        }
    }

    private void sendCode(String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        new CodeDao().sendMsgCode(this, params, new RequestCallBack<StringResponse>() {
            @Override
            public boolean onStart() {
                // A loading dialog tagged with TAG covers the request until onFinish.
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
                // 发送成功才开始倒计时，失败可立即重发
                if (AppStatus.ServiceState.Success.getResponseCode().equals(mResponseInfo.getRetcode())) {
                    mCounter.startNewCounter();
                } else {
                    // On failure the server's description is shown, and the button stays enabled
                    // for an immediate retry.
                    ToastUtil.showShortToast(LoginActivity.this, mResponseInfo.getRetdesc());
                }
            }
        });
    }

    private void login(final String mobile, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        new UserDao().login(this, params, new RequestCallBack<PersonalInfoResponse>() {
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
                PersonalInfoBean userBean = mResponseInfo.getRetcontent();
                // Success needs both the success code and a non-null user; a success code with no
                // content counts as failure and shows retdesc.
                if (AppStatus.ServiceState.Success.getResponseCode().equals(mResponseInfo.getRetcode()) && userBean != null) {
                    // The user is saved before MainActivity is opened.
                    SharedPreferencesHelper.getInstance(LoginActivity.this).putLoginUser(userBean);
                    // 退出登录时停止了推送，这里恢复并以手机号为别名
                    JPushSetHelper.getInstance(LoginActivity.this).setAlias(mobile);
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // Finishing removes this screen, so pressing back in MainActivity does not
                    // return to it.
                    finish();
                } else {
                    ToastUtil.showShortToast(LoginActivity.this, mResponseInfo.getRetdesc());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // 记下剩余时间，并停止计时回调
        mCounter.onCountStop(TAG);
        super.onDestroy();
    }
}
