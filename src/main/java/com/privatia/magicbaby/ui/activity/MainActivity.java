/*
 * Hosts the main screen: three tab fragments placed in main_container through Rigger, a footer
 * that marks the current tab, and header buttons that open search and messages. onCreate binds
 * views and registers with EventBus before initView and initData, because initData may post a
 * LogoutMsg that this activity's own subscriber must receive. Fragments are built only when stored
 * user info has a token, after which tab 0 is selected; otherwise the logout handler clears user
 * info and opens LoginActivity. The picker popup receives forwarded results, and onDestroy
 * reverses both registrations.
 */
package com.privatia.magicbaby.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvatia.fragment.rigger.annotation.Puppet;
import com.talvatia.fragment.rigger.rigger.Rigger;
import com.privatia.magicbaby.R;
import com.privatia.magicbaby.constants.AppGlobal;
import com.privatia.magicbaby.controller.ControllerEventsTag;
import com.privatia.magicbaby.controller.eventMsg.LogoutMsg;
import com.privatia.magicbaby.controller.eventMsg.SlectedPicsMsg;
import com.privatia.magicbaby.entity.user.PersonalInfoBean;
import com.privatia.magicbaby.receiver.JPushSetHelper;
import com.privatia.magicbaby.receiver.NetStatReceiver;
import com.privatia.magicbaby.ui.activity.message.MyMsgActivity;
import com.privatia.magicbaby.ui.activity.products.SearchActivity;
import com.privatia.magicbaby.ui.activity.user.LoginActivity;
import com.privatia.magicbaby.ui.base.BaseActivity;
import com.privatia.magicbaby.ui.fragment.main.HistoryFragment;
import com.privatia.magicbaby.ui.fragment.main.HomeFragment;
import com.privatia.magicbaby.ui.fragment.main.MyFragment;
import com.privatia.magicbaby.utils.ActivityStackManager;
import com.privatia.magicbaby.utils.SharedPreferencesHelper;
import com.privatia.magicbaby.utils.ToastUtil;
import com.privatia.magicbaby.widget.picSelected.ImageBucket;
import com.privatia.magicbaby.widget.picSelected.SelectPicPopupWindow;
import com.privatia.magicbaby.widget.update.UpdataAppHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * App首页
 */
@Puppet(bondContainerView = true, containerViewId = R.id.main_container)
public class MainActivity extends BaseActivity {

    @BindView(R.id.main_home_img)
    ImageView mainHomeImg;
    @BindView(R.id.main_home_txt)
    TextView mainHomeTxt;
    @BindView(R.id.main_home_layout)
    LinearLayout mainHomeLayout;
    @BindView(R.id.main_history_img)
    ImageView mainHistoryImg;
    @BindView(R.id.main_history_txt)
    TextView mainHistoryTxt;
    @BindView(R.id.main_history_layout)
    LinearLayout mainHistoryLayout;
    @BindView(R.id.main_my_img)
    ImageView mainMyImg;
    @BindView(R.id.main_my_txt)
    TextView mainMyTxt;
    @BindView(R.id.main_my_layout)
    LinearLayout mainMyLayout;
    @BindView(R.id.main_indicator_txt)
    TextView indicatorTxt;
    @BindView(R.id.main_search_img)
    ImageView mainSearchImg;
    @BindView(R.id.main_msg_img)
    ImageView mainMsgImg;


    /**
     * Time of the last back press that showed the exit toast; because it starts at 0, the first
     * press always shows the toast.
     */
    private long exitTime;
    /**
     * Indexed by tab position (0 home, 1 history, 2 my), matching fragmentIndicator and
     * onViewClicked.
     */
    private Fragment[] fragments = new Fragment[3];
    /**
     * Starts at -1 so the first fragmentIndicator(0) call is not skipped as already selected.
     */
    private int selectedIndex = -1;          //当前页
    private NetStatReceiver netStatReceiver;

    public static final String INTENT_PRODUCT_TAG = "intent_product_tag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
        initData();

    }

    /**
     * Created in initView during onCreate, before showPicPopup or any forwarded result can reach
     * it.
     */
    private SelectPicPopupWindow mPicPopup;

    private void initView() {
        AppGlobal.hasOpenMainActivity = true;
        checkVersion();
        registerBroadrecevicer();
        // The chosen bucket is not returned to a caller; it is posted as a SlectedPicsMsg on the
        // default EventBus.
        mPicPopup = new SelectPicPopupWindow(this, 1, true) {
            @Override
            public void selectedPics(ImageBucket mImageBucket) {
                EventBus.getDefault().post(new SlectedPicsMsg(mImageBucket));
            }
        };
    }

    private void networkListener() {

    }

    private void registerBroadrecevicer() {
        netStatReceiver = new NetStatReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netStatReceiver, intentFilter);
    }

    private void initData() {

        // Tabs are created only for a stored user with a non-empty token; a null bean or an empty
        // token takes the logout branch.
        PersonalInfoBean userBean = SharedPreferencesHelper.getInstance(this).getUserInfo();
        if (userBean != null && !TextUtils.isEmpty(userBean.getToken())) {
            // One Bundle serves all three fragments. The token goes in first, and the profile
            // fields are added only after the home and history fragments have been created.
            Bundle bundle = new Bundle();
            bundle.putString("token", userBean.getToken());
            fragments[0] = HomeFragment.newInstance(bundle);
            fragments[1] = HistoryFragment.newInstance(bundle);
            bundle.putString("nickName", userBean.getNickname());
            bundle.putString("pic", userBean.getPic());
            bundle.putInt("memberType", userBean.getMemberType());
            fragments[2] = MyFragment.newInstance(bundle);
            // All three fragments are added in one call, then tab 0 is selected so the home
            // fragment is shown.
            Rigger.getRigger(this).addFragment(R.id.main_container, fragments);
            Rigger.getRigger(this).printStack();
            fragmentIndicator(0);
        } else
            EventBus.getDefault().post(new LogoutMsg(ControllerEventsTag.EVENTBUS_LOGOUT_YYPE));
    }

    //更新信息地址（可由系统属性 magicbaby.update 指向其他服务器，如本机的测试服务）
    private void checkVersion() {
        UpdataAppHelper.getInstance(this).checkVersionFromMain(System.getProperty("magicbaby.update", "https://downloads.example/apk/update.xml"));
    }

    /**
     * Also reached through the debounced listeners installed at bind time. Tab ids switch
     * fragments in place, while the search and message ids start new activities.
     */
    @OnClick({R.id.main_home_layout, R.id.main_history_layout, R.id.main_my_layout, R.id.main_msg_img, R.id.main_search_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.main_home_layout:
                fragmentIndicator(0);
                break;
            case R.id.main_history_layout:
                fragmentIndicator(1);
                break;
            case R.id.main_my_layout:
                fragmentIndicator(2);
                break;
            case R.id.main_search_img:
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.main_msg_img:
                Intent myMsg = new Intent(this, MyMsgActivity.class);
                startActivity(myMsg);
                break;
            default:
                break;
        }
    }

    private void fragmentIndicator(int position) {
        // Re-selecting the current tab does nothing. The range check runs after this comparison,
        // so with selectedIndex 0, a call with 5 still resets the footer, falls back to 0 and
        // reselects home.
        if (selectedIndex != position) {
            resetFoot();
            if (position < 0 || position >= fragments.length)
                position = 0;
            // The fragment is looked up by the tag Rigger gave it when initData added it, so
            // fragments must be filled before any tab switch.
            Rigger.getRigger(MainActivity.this).showFragment(Rigger.getRigger(fragments[position]).getFragmentTAG(), false);
            if (position == 1) {
                mainHistoryImg.setSelected(true);
                mainHistoryTxt.setSelected(true);
                indicatorTxt.setText(R.string.string_main_history);
            } else if (position == 2) {
                mainMyImg.setSelected(true);
                mainMyTxt.setSelected(true);
                indicatorTxt.setText(R.string.string_main_my);
            } else {
                mainHomeImg.setSelected(true);
                mainHomeTxt.setSelected(true);
                indicatorTxt.setText(R.string.string_main_home);
            }
            selectedIndex = position;
        }
    }

    /**
     * Clears all three tabs so that only the tab fragmentIndicator then marks stays selected.
     */
    private void resetFoot() {
        mainHomeImg.setSelected(false);
        mainHomeTxt.setSelected(false);

        mainHistoryImg.setSelected(false);
        mainHistoryTxt.setSelected(false);

        mainMyImg.setSelected(false);
        mainMyTxt.setSelected(false);
    }

    /**
     * Delivered on the main thread with priority 5, ahead of lower-priority subscribers in the
     * same thread mode.
     */
    @Subscribe(priority = 5, threadMode = ThreadMode.MAIN)
    public void logout_eventMsg(LogoutMsg logoutMsg) {
        JPushSetHelper.getInstance(this).cancelAliasAndTags();
        JPushSetHelper.getInstance(this).stopPush();
        // Only the EVENTBUS_LOGOUT_YYPE type, which initData posts when no token is stored, shows
        // the data-error toast.
        if (logoutMsg.getLogoutType() == ControllerEventsTag.EVENTBUS_LOGOUT_YYPE)
            ToastUtil.showShortToast(this, getResources().getString(R.string.string_dataError_login));
        // 清除用户信息
        SharedPreferencesHelper.getInstance(this).deleteByKeys(new String[]{"user_bean"});
        // 打开LoginActivity
        final Intent intent = new Intent(this, LoginActivity.class);
        // LoginActivity is started with Logout_Event_Tag first, and only then is popOtherActivity
        // given its class.
        intent.putExtra(ControllerEventsTag.REQUEST_EVENT_TAG, ControllerEventsTag.Logout_Event_Tag);
        startActivity(intent);
        ActivityStackManager.getInstance().popOtherActivity(LoginActivity.class);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The null check and reset ensure the receiver is unregistered once, and only if it was
        // registered.
        if (netStatReceiver != null) {
            unregisterReceiver(netStatReceiver);
            netStatReceiver = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of back counts; repeats and other keys go to super. A press
        // more than 3000 ms after exitTime shows the toast and restarts the window, while a closer
        // one finishes. Presses at 10000 and 12000 ms exit; presses at 10000 and 14000 ms show the
        // toast again. Both branches consume the press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            if ((System.currentTimeMillis() - exitTime) > 3000) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.string_exit), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else
                finish();
            return true;
        } else
            return super.dispatchKeyEvent(event);
    }

    public void showPicPopup() {
        mPicPopup.setBlurBackgroundEnable(false).showPopupWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are delivered to this activity, so they are passed on to the popup that launched
        // the request.
        mPicPopup.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are passed to the popup first, then to the base class.
        mPicPopup.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
