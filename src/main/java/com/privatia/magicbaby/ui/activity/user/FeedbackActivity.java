/*
 * Shows a feedback form that sends the user's typed text to the server together with their stored
 * login token. On creation it binds the views, sets up the toolbar with back navigation, and reads
 * the token from saved user info; if the token is absent or empty, it posts a logout event
 * instead. Submitting trims the text and marks the field with an error when nothing is left.
 * Otherwise it sends token and content through UserDao, showing a loading indicator until the
 * request finishes. A success code shows a toast and closes the screen, and any other code shows
 * the server's description.
 */
package com.privatia.magicbaby.ui.activity.user;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privatia.magicbaby.R;
import com.privatia.magicbaby.constants.AppStatus;
import com.privatia.magicbaby.controller.ControllerEventsTag;
import com.privatia.magicbaby.controller.eventMsg.LogoutMsg;
import com.privatia.magicbaby.dao.RequestCallBack;
import com.privatia.magicbaby.dao.user.UserDao;
import com.privatia.magicbaby.entity.StringResponse;
import com.privatia.magicbaby.entity.user.PersonalInfoBean;
import com.privatia.magicbaby.ui.base.BaseActivity;
import com.privatia.magicbaby.utils.CodeString;
import com.privatia.magicbaby.utils.SharedPreferencesHelper;
import com.privatia.magicbaby.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FeedbackActivity extends BaseActivity {
    private final static String TAG = FeedbackActivity.class.getSimpleName();
    private String toekn;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fb_content_edt)
    EditText fbContentEdt;
    @BindView(R.id.fb_submit_btn)
    Button fbSubmitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Binding must come before initView, which uses the toolbar field.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        setTitle(R.string.string_help);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPress();
            }
        });
    }

    private void initData() {
        PersonalInfoBean userBean = SharedPreferencesHelper.getInstance(this).getUserInfo();
        // Both a missing user and an empty token count as logged out. In that case toekn stays
        // null and a logout event is posted.
        if(userBean!=null&& !TextUtils.isEmpty(userBean.getToken())){
            toekn = userBean.getToken();
        }else{
            // No valid login token: request logout
            EventBus.getDefault().post(new LogoutMsg(ControllerEventsTag.EVENTBUS_LOGOUT_YYPE));
        }
    }

    @OnClick(R.id.fb_submit_btn)
    public void onViewClicked() {
        judgeSubmit();
    }

    private void judgeSubmit() {
        // Trimming makes whitespace-only input count as empty. For example, "   " becomes "" and
        // only sets the field error.
        String contentStr = fbContentEdt.getText().toString().trim();
        if (TextUtils.isEmpty(contentStr)) {
            fbContentEdt.setError(CodeString.getEditTextHtmlSpanned(getResources().getString(R.string.string_help_contentEmpty)));
        } else {
            // The request carries exactly two parameters, the stored token and the trimmed text.
            Map<String, String> params = new HashMap<>();
            params.put("token", toekn);
            params.put("content", contentStr);
            new UserDao().sendFeedback(this, params, new RequestCallBack<StringResponse>() {

                // The loading indicator is shown under this screen's TAG when the request starts
                // and hidden when it finishes.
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
                    // Only the success response code closes the screen. For any other code the
                    // screen stays open with the text kept, so the user can send again.
                    if (AppStatus.ServiceState.Success.getResponseCode().equals(mResponseInfo.getRetcode())) {
                        ToastUtil.showShortToast(FeedbackActivity.this, "发送反馈成功!");
                        finish();
                    } else {
                        ToastUtil.showShortToast(FeedbackActivity.this, mResponseInfo.getRetdesc());
                    }
                }
            });
        }
    }
}
