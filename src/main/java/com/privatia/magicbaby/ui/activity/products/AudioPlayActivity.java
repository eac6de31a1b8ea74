/*
 * Plays the chapters of one product as a streamed playlist and keeps the controls in step with the
 * player. Once the product and its chapters are fetched, every play request runs mediaPlayBefore
 * (network and mobile-data consent), then positionJudgeFree (purchase or membership prompt), then
 * a START_PLAY message whose handler calls playPrepare. The asynchronous prepare ends in
 * onPrepared, which starts playback. initAudio creates the player lazily and registers audio
 * focus, a call listener and a broadcast receiver, and onDestroy undoes these. playIndex,
 * mIsStopped and mHandler are the state these steps share.
 */
package com.privatia.magicbaby.ui.activity.products;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.privatia.magicbaby.R;
import com.privatia.magicbaby.constants.AppStatus;
import com.privatia.magicbaby.controller.ControllerEventsTag;
import com.privatia.magicbaby.controller.eventMsg.LogoutMsg;
import com.privatia.magicbaby.controller.eventMsg.NetStatMsg;
import com.privatia.magicbaby.dao.RequestCallBack;
import com.privatia.magicbaby.dao.product.ProductDao;
import com.privatia.magicbaby.entity.products.ChapterBean;
import com.privatia.magicbaby.entity.products.ChapterResponse;
import com.privatia.magicbaby.entity.products.ProductBean;
import com.privatia.magicbaby.entity.products.ProductResponse;
import com.privatia.magicbaby.entity.user.PersonalInfoBean;
import com.privatia.magicbaby.ui.activity.products.widget.AudioButtonPlayMenuPopupWindow;
import com.privatia.magicbaby.ui.activity.products.widget.AudioButtonPopupWindow;
import com.privatia.magicbaby.ui.activity.user.MyMemberActivity;
import com.privatia.magicbaby.ui.base.BaseActivity;
import com.privatia.magicbaby.utils.CodeString;
import com.privatia.magicbaby.utils.NetWorkHelper;
import com.privatia.magicbaby.utils.SharedPreferencesHelper;
import com.privatia.magicbaby.utils.ToastUtil;
import com.privatia.magicbaby.utils.XLog;
import com.privatia.magicbaby.utils.db.ProductDaoHelper;
import com.privatia.magicbaby.utils.pay.PayHelper;
import com.privatia.magicbaby.utils.pay.PayResultListener;
import com.privatia.magicbaby.utils.pay.PayType;
import com.privatia.magicbaby.view.CircleImageDrawable;
import com.privatia.magicbaby.view.SlideUnlockView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音频play
 */
public class AudioPlayActivity extends BaseActivity implements PLOnPreparedListener, PLOnInfoListener, PLOnBufferingUpdateListener, PLOnCompletionListener, PLOnErrorListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = AudioPlayActivity.class.getSimpleName();

    /**
     * ButterKnife.bind in onCreate fills these fields, and the binder writes them directly, so
     * they must stay non-private.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ap_cover_img)
    ImageView apCoverImg;//封面图
    @BindView(R.id.ap_coverLabel_txt)
    TextView apcoverLabelTxt;//封面标签（价格）
    @BindView(R.id.ap_cover_layout)
    FrameLayout apCoverLayout;
    @BindView(R.id.ap_name_txt)
    TextView apNameTxt;//音频名称
    @BindView(R.id.ap_progress)
    SeekBar apProgress;//进度条
    @BindView(R.id.ap_currentTime_txt)
    TextView apCurrentTimeTxt;//当前进度的播放时间
    @BindView(R.id.ap_totalTime_txt)
    TextView apTotalTimeTxt;//当前音频的总播放时间
    @BindView(R.id.ap_play_img)
    ImageView apPlayImg;//播放/暂停
    @BindView(R.id.ap_next_img)
    ImageView apNextImg;//下一首
    @BindView(R.id.ap_pre_img)
    ImageView apPreImg;//上一首
    @BindView(R.id.ap_alarm_img)
    ImageView apAlarmImg;//闹钟
    @BindView(R.id.ap_lock_img)
    ImageView apLockImg;//锁屏
    @BindView(R.id.ap_menu_img)
    ImageView apMenuImg;//列表
    @BindView(R.id.ap_coverLayer_layout)
    FrameLayout apCoverLayerLayout;
    @BindView(R.id.ap_coverLayer_slideUnlockView)
    SlideUnlockView slideUnlockView;//解锁按钮

    /**
     * 锁屏menu点击
     */
    public static final int MENU_LOCK_TYPE = 0;
    /**
     * 闹钟menu点击
     */
    public static final int MENU_ARARM_TYPE = 1;
    /**
     * 启动用户参加中心页面的请求码
     */
    public static final int START_MYMEMBER_TAG = 10001;

    /**
     * Tells positionJudgeFree what to do with a non-free chapter. -1 means nothing. 0 means offer
     * payment, for ptype 1. 1 means open the member page, for ptype 2 when the user's member type
     * is not 1, 2 or 3. setProductData recomputes it on each product load.
     */
    private int getAction = -1;

    /**
     * Taken from the intent product in initData and used as the id when the product is requested
     * from the server.
     */
    private int productId = -1;
    /**
     * Taken from the stored user in getProductData, then sent with the product, chapter and
     * payment requests.
     */
    private String mToken;
    /**
     * Null until initAudio creates it and again after release. It is package-private because
     * AudioPlayHandler reads it.
     */
    PLMediaPlayer mMediaPlayer;
    /**
     * Milliseconds per seek-bar step, set in onPrepared as duration / MAX_PROGRESS with integer
     * division: a 300500 ms track gives 300.
     */
    private long mDuration;
    /**
     * True before any start and after each resetStatus. A pause leaves it false, which is how the
     * code tells a paused track from a stopped one.
     */
    private boolean mIsStopped = true;
    /**
     * Package-private so AudioPlayHandler can read the chapter at playIndex. It is cleared and
     * refilled on every chapter response.
     */
    List<ChapterBean> mAudioList = new ArrayList<>();
    /**
     * playIndex:已点播放的音频
     */
    int playIndex = -1;
    /**
     * isRandom:是否是随机播放
     */
    private boolean isRandom;
    /**
     * mDragging:是否正在拖动进度条
     */
    boolean mDragging;
    /**
     * isAlarm：是否启动闹钟
     * handoverIsPlaying：音频播放时，是否进行过切换界面的操作(后台)
     */
    private boolean isAlarm, handoverIsPlaying;
    /**
     * 闹钟模块，闹钟启用后到时停止播放
     */
    static final int SHOW_ALARM_CLOCK = 0x01;
    /**
     * Sleep timer length: 15 * 60 * 1000 = 900000 ms, that is fifteen minutes.
     */
    private static final int ALARM_TIME = 15 * 60 * 1000;
    /**
     * 进度条模块
     */
    static final int SHOW_PROGRESS = 0x02;
    /**
     * Number of seek-bar steps. Elsewhere it also serves as the 1000 ms delay before a progress
     * refresh.
     */
    private static final int MAX_PROGRESS = 1000;
    /**
     * START_PLAY：播放之前操作
     */
    static final int START_PLAY = 0x03;
    /**
     * 手机通话的监听变量
     */
    private PhoneStateListener mPhoneStateListener;//监听器（手机打电话）
    private TelephonyManager mTelephonyManager;//电话管理
    private AudioManager audioManager;//音频焦点管理
    /**
     * 监听当前APP是直接退出还是切换至后台
     */
    private HomeWatcherReceiver homeWatcherReceiver;
    /**
     * Cached network state, read by mediaPlayBefore. initData sets it once, and after that only
     * netStatChange changes it.
     */
    private NetWorkHelper.NetworkStatus mNetworkStatus;

    /**
     * Created while the activity is constructed, so it runs progress ticks, the sleep timer and
     * START_PLAY on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new AudioPlayHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_play);
        // The views must be bound before initView, which dereferences them right away.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    /**
     * MAIN thread mode is needed because the method drives the player and shows dialogs. Priority
     * 5 orders it among other NetStatMsg subscribers.
     */
    @Subscribe(priority = 5, threadMode = ThreadMode.MAIN)
    public void netStatChange(NetStatMsg netStatMsg) {
        XLog.i(TAG, "" + netStatMsg.getNetworkStatus());
        // The status is recorded even while nothing plays, so the next play sees the current
        // network.
        mNetworkStatus = netStatMsg.getNetworkStatus();
        // Only a track that is playing or paused is affected. A stopped player just takes the new
        // status into account on its next play.
        if (mMediaPlayer != null && (mMediaPlayer.isPlaying() || !mIsStopped)) {
            if (mNetworkStatus == NetWorkHelper.NetworkStatus.NETWORK_NONE) {
                ToastUtil.showShortToast(this, R.string.string_invalid_network);
                // Buffering is switched off before the pause so the player stops fetching data
                // while there is no network.
                mMediaPlayer.setBufferingEnabled(false);
                onClickPause();
            } else {
                boolean gprsSelect = SharedPreferencesHelper.getInstance(this).getBooleaValue("user_gprs_select");
                if (mNetworkStatus == NetWorkHelper.NetworkStatus.NETWORK_MOBILE && !gprsSelect) {
                    // Without stored mobile-data consent the track is paused and the dialog below
                    // asks for it. Choosing cancel leaves the track paused.
                    mMediaPlayer.setBufferingEnabled(false);
                    onClickPause();
                    new MaterialDialog.Builder(this)
                            .title(getResources().getString(R.string.string_prompt))
                            .content(getResources().getString(R.string.string_gprs_allowed))
                            .positiveText(getResources().getString(R.string.string_sett_logout_ok))
                            .negativeText(getResources().getString(R.string.string_sett_cancel))
                            .cancelable(false)
                            .canceledOnTouchOutside(false)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    /*******************************用户选择允许使用移动数据*****************************/
                                    SharedPreferencesHelper.getInstance(AudioPlayActivity.this).putBooleanValue("user_gprs_select", true);
                                    // Buffering was switched off when the dialog opened, so it has
                                    // to be turned back on before resuming.
                                    mMediaPlayer.setBufferingEnabled(true);
                                    onClickResume();
                                    dialog.dismiss();
                                }
                            }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else if (!mMediaPlayer.isPlaying()) {
                    // With WiFi, or with mobile data already allowed, a paused track resumes,
                    // including one the user paused by hand.
                    onClickResume();
                }
            }
        }
    }

    private void initView() {
        setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPress();
            }
        });
        // The playback controls stay disabled until initAudio creates the player. The seek-bar
        // handlers rely on this, because audioManager is also set in initAudio.
        setAudioViewsEnableStatus(false);
        // Selecting the name view lets it scroll when the layout sets it up as a marquee.
        apNameTxt.setSelected(true);
        apProgress.setMax(MAX_PROGRESS);
        apProgress.setProgress(0);
        apProgress.setOnSeekBarChangeListener(this);
        // Sliding to unlock hides the lock layer and puts back the unlocked icon, the same result
        // as clearing the lock in the popup.
        slideUnlockView.setUnlockListener(new SlideUnlockView.OnUnlockListener() {
            @Override
            public void onUnlock() {
                setActivityLock(false);
                apLockImg.setImageResource(R.mipmap.ic_video_lock);
            }
        });
    }

    /**
     * 点击返回按钮
     */
    @Override
    protected void onBackPress() {
        // While the lock layer is visible, back is ignored. The toolbar's navigation button also
        // comes through here.
        if (apCoverLayerLayout.getVisibility() == FrameLayout.GONE) {
            super.onBackPress();
        }
    }

    /**
     * 设置音频播放的相关View：可用/不可用
     *
     * @param enabled enabled
     */
    private void setAudioViewsEnableStatus(final boolean enabled) {
        apProgress.setEnabled(enabled);
        apPlayImg.setEnabled(enabled);
        apNextImg.setEnabled(enabled);
        apPreImg.setEnabled(enabled);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The network is checked once here. From then on only NetStatMsg events update
        // mNetworkStatus.
        mNetworkStatus = NetWorkHelper.getInstance(this).checkNetWorkStatus();
        // The intent must carry a ProductBean under intent_product_tag. Only its id and saved
        // chapter index are used here; the product itself is then reloaded from the server.
        ProductBean productBean = (ProductBean) getIntent().getSerializableExtra("intent_product_tag");
        productId = (int) productBean.getId();
        // Resumes at the chapter saved by savePlayPosition. It can be -1 when nothing was saved,
        // or beyond a shorter chapter list; the chapter response then starts at the first chapter.
        playIndex = productBean.getWatchPosition();
        // Passing null makes getProductData fetch the product by productId.
        getProductData(null);
    }

    /**
     * 获取产品数据
     */
    private void getProductData(ProductBean productBean) {
        final PersonalInfoBean userBean = SharedPreferencesHelper.getInstance(this).getUserInfo();
        // Without a stored user or token, nothing loads and a logout event is posted instead.
        if (userBean != null && !TextUtils.isEmpty(userBean.getToken())) {
            mToken = userBean.getToken();
            // A null argument fetches the product by productId. A bean that is passed in is used
            // as it is and replaces productId.
            if (productBean == null) {
                Map<String, String> params = new HashMap<>();
                params.put("id", String.valueOf(productId));
                params.put("token", mToken);
                ProductDao productDao = new ProductDao();
                productDao.getProductById(this, params, new RequestCallBack<ProductResponse>() {
                    @Override
                    public boolean onStart() {
                        return false;
                    }

                    @Override
                    public boolean onFinish() {
                        return false;
                    }

                    @Override
                    public void onResponse(ProductResponse mResponseInfo) {
                        // Any code other than success reaches setProductData with null, which
                        // closes the screen; the server's message is then shown.
                        if (AppStatus.ServiceState.Success.getResponseCode().equals(mResponseInfo.getRetcode())) {
                            setProductData(mResponseInfo.getRetcontent(), userBean);
                        } else {
                            setProductData(null, userBean);
                            ToastUtil.showShortToast(AudioPlayActivity.this, mResponseInfo.getRetdesc());
                        }
                    }
                });
            } else {
                productId = (int) productBean.getId();
                setProductData(productBean, userBean);
            }
        } else {
            EventBus.getDefault().post(new LogoutMsg(ControllerEventsTag.EVENTBUS_LOGOUT_YYPE));
        }
    }

    private void setProductData(ProductBean productBean, PersonalInfoBean userBean) {
        // A missing product ends the activity, because no chapter list can be loaded without it.
        if (productBean == null) {
            ToastUtil.showShortToast(this, "获取数据失败!");
            finish();
        } else {
            initCover(CodeString.getFormatPicUrl(productBean.getPic(), mToken));
            // getAction is reset first, so a reload after a purchase or a membership change starts
            // with no prompt.
            getAction = -1;
            // The product id is kept on the name view's tag, and the payment request later reads
            // it as productId.
            apNameTxt.setTag(Integer.valueOf((int) productBean.getId()));
            if (productBean.getPtype() == 1) {
                // The formatted price is kept on the label's tag and is later sent as total_amount
                // in the payment request.
                apcoverLabelTxt.setTag(CodeString.getMoneyFormat(productBean.getPrice(), 2));
                apcoverLabelTxt.setText(String.format(getResources().getString(R.string.string_products_price), apcoverLabelTxt.getTag()));
                getAction = 0;
            } else if (productBean.getPtype() == 2) {
                apcoverLabelTxt.setText(getResources().getString(R.string.string_products_free));
                // For ptype 2, only member types 1, 2 and 3 skip the membership prompt. Any other
                // value sets getAction to 1.
                if (!(userBean.getMemberType() == 1 || userBean.getMemberType() == 2 || userBean.getMemberType() == 3)) {
                    getAction = 1;
                }
            } else {
                apcoverLabelTxt.setText("免费");
            }
            // A product lock value of 0 passes isLock false, which makes chapters flagged 1 free
            // in getChapterDatas.
            getChapterDatas(userBean.getToken(), (int) productBean.getId(), productBean.getLock() != 0);
        }
    }

    /**
     * 获取章节信息
     */
    private void getChapterDatas(String mToken, int productId, final boolean isLock) {
        Map<String, String> params = new HashMap<>();
        params.put("where[productId]", String.valueOf(productId));
        params.put("token", mToken);
        ProductDao productDao = new ProductDao();
        productDao.getChapterByProductId(this, params, new RequestCallBack<ChapterResponse>() {
            @Override
            public boolean onStart() {
                return false;
            }

            @Override
            public boolean onFinish() {
                return false;
            }

            @Override
            public void onResponse(ChapterResponse mResponseInfo) {
                // The list is cleared before the result is checked, so a failed reload leaves an
                // empty playlist, and getPlayIndex then reports it as empty.
                mAudioList.clear();
                if (AppStatus.ServiceState.Success.getResponseCode().equals(mResponseInfo.getRetcode())) {
                    if (mResponseInfo.getRetcontent() != null && mResponseInfo.getRetcontent().size() > 0) {
                        for (ChapterBean item : mResponseInfo.getRetcontent()) {
                            // A chapter flagged 1 becomes free (0) only when the product is not
                            // locked. Any other flag, or a locked product, keeps the value that
                            // positionJudgeFree compares with 0.
                            if (item.getFree() == 1 && !isLock) {
                                item.setFree(0);
                            }
                            mAudioList.add(item);
                        }
                        // Playback starts as soon as chapters arrive, at the current playIndex, or
                        // at the first chapter when that index is not in the list.
                        if (playIndex < 0 || playIndex >= mAudioList.size()) playIndex = 0;
                        mediaPlayBefore();
                    }
                } else {
                    ToastUtil.showShortToast(AudioPlayActivity.this, mResponseInfo.getRetdesc());
                }
            }
        });
    }

    private void initCover(String thumbUrl) {
        // An empty URL leaves the cover image as the layout set it. A loaded bitmap is wrapped in
        // CircleImageDrawable before it is shown.
        if (!TextUtils.isEmpty(thumbUrl)) {
            Glide.with(this).load(thumbUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    CircleImageDrawable circleImageDrawable = new CircleImageDrawable(resource);
                    apCoverImg.setImageDrawable(circleImageDrawable);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                }
            });
        }
    }

    /**
     * 初始化音频播放plv
     */
    private void initAudio() {
        // Looping is turned off right after creation. getPlayIndex reads that flag to decide what
        // happens at the end of the list.
        mMediaPlayer = new PLMediaPlayer(getApplicationContext(), initAVOptions());
        mMediaPlayer.setLooping(false);
        mMediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        // Focus is requested with no listener, so losses of focus are not handled here. onDestroy
        // gives focus back.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // The call listener and the receiver are registered only together with the player. That is
        // why the unregister methods check for null.
        startTelephonyListener();
        // The controls that initView disabled are enabled only once the player and audioManager
        // exist.
        setAudioViewsEnableStatus(true);
        registerHomeWatcherReceiver();
    }

    /**
     * 设置音频播放plv参数
     */
    private AVOptions initAVOptions() {
        // The options are applied when initAudio creates the player, so changes here affect only
        // new players.
        AVOptions mAVOptions = new AVOptions();
        mAVOptions.setInteger("timeout", 10 * 1000);
        mAVOptions.setInteger("mediacodec", 0);
        mAVOptions.setInteger("log-level", 0);
        mAVOptions.setInteger("audio-data-callback", 1);
        mAVOptions.setInteger("open-retry-times", 3);
        mAVOptions.setInteger("cache-buffer-duration", 1000);
        mAVOptions.setInteger("max-cache-buffer-duration", 4 * 1000);
        mAVOptions.setInteger("accurate-seek", 0);
        return mAVOptions;
    }

    @OnClick({R.id.ap_play_img, R.id.ap_next_img, R.id.ap_pre_img, R.id.ap_alarm_img, R.id.ap_lock_img, R.id.ap_menu_img, R.id.ap_coverLayer_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The first press creates the player if no chapter has been prepared yet.
            case R.id.ap_play_img:
                if (mMediaPlayer == null) initAudio();
                // A stopped player plays the chapter after playIndex, not playIndex itself: with
                // playIndex 2 it prepares chapter 3. A paused player resumes where it was.
                if (!mMediaPlayer.isPlaying() && mIsStopped) {
                    audioResetPlay(true);
                } else if (mMediaPlayer.isPlaying()) {
                    onClickPause();
                } else {
                    onClickResume();
                }
                break;
            case R.id.ap_next_img:
                // Next and previous reset the UI and stop the current track before a new one is
                // chosen and prepared.
                mediaStopStatus();
                audioResetPlay(true);
                break;
            case R.id.ap_pre_img:
                mediaStopStatus();
                audioResetPlay(false);
                break;
            case R.id.ap_alarm_img:
                // The alarm popup opens with the current timer state. The lock popup opens
                // unchecked from the lock button and checked from the lock layer.
                showPopupWindow(MENU_ARARM_TYPE, isAlarm);
                break;
            case R.id.ap_lock_img:
                showPopupWindow(MENU_LOCK_TYPE, false);
                break;
            case R.id.ap_menu_img:
                // The list popup marks the chapter at playIndex, and a pick calls back into
                // onItemClick below.
                showPlayMenuPopupWindow(mAudioList, playIndex);
                break;
            case R.id.ap_coverLayer_layout:
                showPopupWindow(MENU_LOCK_TYPE, true);
                break;
            default:
                break;
        }
    }

    /**
     * 根据当前position获取下一音频(随机播放)
     *
     * @param isNext       下一曲
     * @param currentIndex currentIndex
     * @return return currentIndex
     */
    private int getPlayIndex(boolean isNext, int currentIndex) {
        int tempIndex;
        // -1 is returned only for an empty list, and callers take it as a signal to do nothing.
        if (mAudioList == null || mAudioList.isEmpty()) {
            ToastUtil.showShortToast(this, "播放列表为空!");
            tempIndex = -1;
        } else if (isRandom) {
            // Random mode picks a different index, or keeps the current one when there is a single
            // chapter, because getRandomIndex needs at least two.
            tempIndex = mAudioList.size() == 1 ? currentIndex : getRandomIndex(currentIndex, mAudioList.size());
        } else if (isNext) {
            tempIndex = currentIndex + 1;
            if (tempIndex >= mAudioList.size()) {
                // initAudio sets looping off, and mMediaPlayer must exist here. With 5 chapters
                // and currentIndex 4, tempIndex goes to 5 and back to 4 with a warning, so the
                // caller prepares chapter 4 again.
                if (mMediaPlayer.isLooping()) {
                    tempIndex = 0;
                } else {
                    tempIndex -= 1;
                    ToastUtil.showShortToast(this, R.string.string_audio_nextWarn);
                }
            }
        } else {
            // Previous from the first chapter stays at 0 with a warning, so the caller prepares
            // chapter 0 again.
            tempIndex = currentIndex - 1;
            if (tempIndex < 0) {
                ToastUtil.showShortToast(this, R.string.string_audio_preWarn);
                tempIndex = 0;
            }
        }
        return tempIndex;
    }

    /**
     * 获取不等于currIndex的随机数
     *
     * @param currIndex currIndex
     * @param nextNum   nextNum
     * @return return nextIndex
     */
    private int getRandomIndex(int currIndex, int nextNum) {
        // Needs nextNum >= 2 to find an index different from currIndex, and getPlayIndex never
        // calls it with 1. A draw equal to currIndex makes it draw again.
        Random random = new Random();
        int nextIndex = random.nextInt(nextNum);
        return nextIndex == currIndex ? getRandomIndex(nextIndex, nextNum) : nextIndex;
    }

    /**
     * 音频的下一曲和上一曲及其循环，与获取下一首音频有关
     *
     * @param isNext 下一首音频？
     */
    private void audioResetPlay(boolean isNext) {
        int temp = getPlayIndex(isNext, playIndex);
        // A -1 leaves both playIndex and the player as they were.
        if (temp != -1) {
            playIndex = temp;
            mediaPlayBefore();
        }
    }

    /**
     * 显示弹窗
     *
     * @param menuType  菜单类型：0、锁屏管理；1、闹钟管理
     * @param isChecked 默认选中状态
     */
    private void showPopupWindow(int menuType, boolean isChecked) {
        /*声明并初始化自定义的PopupWindow*/
        AudioButtonPopupWindow mAudioButtonPopupWindow = new AudioButtonPopupWindow(this, menuType, isChecked);
        /*添加自定义复选框回调*/
        mAudioButtonPopupWindow.setmCheckBoxCheckListener(new AudioButtonPopupWindow.CheckBoxCheckListener() {
            @Override
            public void onCheckedChangedByMenuType(int menuType, boolean isChecked) {
                // MENU_LOCK_TYPE has no break, so after the icon update it falls into default,
                // which applies the lock. MENU_ARARM_TYPE is handled on its own.
                switch (menuType) {
                    case MENU_LOCK_TYPE:
                        /*更改锁屏显示的图标状态*/
                        apLockImg.setImageResource(isChecked ? R.mipmap.ic_video_locked : R.mipmap.ic_video_lock);
                    default:
                        setActivityLock(isChecked);
                        break;
                    case MENU_ARARM_TYPE:
                        /*设置闹钟*/
                        setAlarmByUser(isChecked);
                        break;
                }
            }
        });
        mAudioButtonPopupWindow.showPopupWindow();
    }

    /**
     * 显示播放列表PopupWindow
     *
     * @param subsetProducts   音频集合
     * @param selectedPosition 当前正在播放的音频
     */
    private void showPlayMenuPopupWindow(List<ChapterBean> subsetProducts, int selectedPosition) {
        /*声明并初始化自定义的PopupWindow*/
        AudioButtonPlayMenuPopupWindow mAudioButtonPopupWindow = new AudioButtonPlayMenuPopupWindow(this, subsetProducts, selectedPosition, new AudioButtonPlayMenuPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Picking the chapter already at playIndex does nothing, even if that chapter is
                // stopped.
                if (playIndex != position) {
                    // playIndex is set before mediaStopStatus and mediaPlayBefore run, because the
                    // START_PLAY handler reads it.
                    playIndex = position;
                    mediaStopStatus();
                    mediaPlayBefore();
                }
            }
        });
        mAudioButtonPopupWindow.showPopupWindow();
    }

    /**
     * 开始播放前对付费产品and非免费章节进行特殊处理
     */
    public void positionJudgeFree() {
        // Requires playIndex to be a valid index into mAudioList. A chapter's free flag matters
        // only when getAction asks for payment or membership.
        if (getAction == 0 || getAction == 1) {
            if (mAudioList.get(playIndex).getFree() != 0) {
                new MaterialDialog.Builder(this)
                        .title(getResources().getString(R.string.string_prompt))
                        .content(getResources().getString(getAction == 0 ? R.string.string_audio_payPrompt : R.string.string_audio_openPrompt))
                        .positiveText(getResources().getString(R.string.string_sett_logout_ok))
                        .negativeText(getResources().getString(R.string.string_sett_cancel))
                        .cancelable(false)
                        .canceledOnTouchOutside(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // A successful payment reloads the product. That recomputes
                                // getAction and refetches the chapters, and the chapter response
                                // starts playback at playIndex again.
                                if (getAction == 0) {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("token", mToken);
                                    params.put("subject", apNameTxt.getText().toString().trim());
                                    params.put("body", apNameTxt.getText().toString().trim() + "-产品购买");
                                    // The tags set in setProductData supply the amount and the
                                    // product id, with defaults when a tag is missing.
                                    params.put("total_amount", apcoverLabelTxt.getTag() == null ? "0.00" : (String) apcoverLabelTxt.getTag());
                                    params.put("token", mToken);
                                    params.put("type", String.valueOf(0));
                                    params.put("productId", apNameTxt.getTag() == null ? "0" : String.valueOf((int) apNameTxt.getTag()));
                                    params.put("days", String.valueOf(0));/*产品传默认0值*/
                                    PayHelper.pay(PayType.ZFB, AudioPlayActivity.this, params, new PayResultListener() {
                                        @Override
                                        public void success() {
                                            ToastUtil.showShortToast(AudioPlayActivity.this, "购买成功!");
                                            getProductData(null);
                                        }

                                        @Override
                                        public void fail(String code, String msg) {
                                            ToastUtil.showShortToast(AudioPlayActivity.this, "支付失败|" + msg);
                                        }

                                        @Override
                                        public void paying() {

                                        }
                                    });
                                } else if (getAction == 1) {
                                    Intent intent = new Intent(AudioPlayActivity.this, MyMemberActivity.class);
                                    // Coming back from the member page with RESULT_OK reloads the
                                    // product in onActivityResult.
                                    startActivityForResult(intent, START_MYMEMBER_TAG);
                                }
                                // The dialog is dismissed after either choice. Nothing plays until
                                // a payment succeeds or the member page returns OK.
                                dialog.dismiss();
                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
            } else {
                // Playback is posted to the handler, so playPrepare runs on a later turn of the
                // main loop.
                mHandler.sendEmptyMessage(START_PLAY);
            }
        } else {
            mHandler.sendEmptyMessage(START_PLAY);
        }
    }

    /**
     * 设置锁屏
     *
     * @param lockBoolean 是否锁屏
     */
    private void setActivityLock(boolean lockBoolean) {
        if (lockBoolean) {
            // The visible lock layer covers the controls and blocks back in onBackPress. Clicking
            // it opens the lock popup, and the slide view unlocks.
            apCoverLayerLayout.setVisibility(FrameLayout.VISIBLE);
        } else {
            apCoverLayerLayout.setVisibility(FrameLayout.GONE);
        }
    }

    /**
     * 设置闹钟：启用后到时自动停止播放
     *
     * @param alarmBoolean alarmBoolean
     */
    private void setAlarmByUser(boolean alarmBoolean) {
        // Every call cancels any pending timer. Enabling it starts a new 15-minute countdown, so
        // enabling it again extends the time. When the timer fires it only stops the player;
        // isAlarm stays true.
        isAlarm = alarmBoolean;
        /*一段时间之后自动停止播放*/
        mHandler.removeMessages(SHOW_ALARM_CLOCK);
        if (isAlarm) mHandler.sendEmptyMessageDelayed(SHOW_ALARM_CLOCK, ALARM_TIME);
    }

    /**
     * 改变播放前的UI图标
     *
     * @param isPlaying true 播放状态
     */
    private void changePlayStatus(boolean isPlaying) {
        if (isPlaying) {
            apPlayImg.setImageResource(R.mipmap.btn_audioplay_pause);
        } else {
            apPlayImg.setImageResource(R.mipmap.btn_audioplay_play);
        }
    }

    /**
     * 刷新MediaPlayer的操作变量状态
     */
    private void resetStatus() {
        // Only the flag and the UI are reset; the player is not touched. Callers stop, prepare or
        // start it themselves.
        mIsStopped = true;
        apProgress.setProgress(0);
        apCurrentTimeTxt.setText(generateTime(0));
        changePlayStatus(false);
    }

    /**
     * 播放前检查网络状态
     */
    private synchronized void mediaPlayBefore() {
        // Uses the status cached from initData or the last network event, not a fresh check.
        if (mNetworkStatus == NetWorkHelper.NetworkStatus.NETWORK_NONE) {
            // With no network nothing is queued, so the user has to press play again later.
            ToastUtil.showShortToast(this, R.string.string_invalid_network);
        } else {
            boolean gprsSelect = SharedPreferencesHelper.getInstance(this).getBooleaValue("user_gprs_select");
            // Mobile data needs stored consent. Once the dialog grants it, later checks skip the
            // dialog while the value stays true, and cancelling plays nothing.
            if (mNetworkStatus == NetWorkHelper.NetworkStatus.NETWORK_MOBILE && !gprsSelect) {
                new MaterialDialog.Builder(this)
                        .title(getResources().getString(R.string.string_prompt))
                        .content(getResources().getString(R.string.string_gprs_allowed))
                        .positiveText(getResources().getString(R.string.string_sett_logout_ok))
                        .negativeText(getResources().getString(R.string.string_sett_cancel))
                        .cancelable(false)
                        .canceledOnTouchOutside(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                /*******************************用户选择允许使用移动数据*****************************/
                                SharedPreferencesHelper.getInstance(AudioPlayActivity.this).putBooleanValue("user_gprs_select", true);
                                positionJudgeFree();
                                dialog.dismiss();
                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
            } else {
                positionJudgeFree();
            }
        }
    }

    /**
     * 音频播放之前的准备
     *
     * @param filePath filePath
     */
    final void playPrepare(String filePath) {
        // The player is created here if the play button was never pressed, which happens when a
        // chapter response starts playback.
        if (mMediaPlayer == null) initAudio();
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.showShortToast(this, R.string.string_audio_noData);
        } else {
            try {
                // A network event may have switched buffering off, so it is turned on again for
                // the new source.
                mMediaPlayer.setBufferingEnabled(true);
                // The media URL is built with the intent's token extra, not with mToken.
                mMediaPlayer.setDataSource(CodeString.getFormatMediaUrl(filePath, getIntent().getStringExtra("token")));
                mMediaPlayer.prepareAsync();
                // The chapter index is saved as soon as the source is set, before preparation
                // finishes. An IOException skips the save.
                savePlayPosition();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onPrepared(int waitTime) {
        Log.i(TAG, "On Prepared !");
        // resetStatus sets mIsStopped and playAudio clears it again, so these two steps must stay
        // in this order.
        resetStatus();
        // playIndex must still point to the chapter that was prepared, since the name is taken
        // from it.
        apNameTxt.setText(mAudioList.get(playIndex).getName());
        apTotalTimeTxt.setText(generateTime(mMediaPlayer.getDuration()));
        /*播放时间进度处理*/
        mDuration = mMediaPlayer.getDuration() / MAX_PROGRESS;
        playAudio();
    }

    private void playAudio() {
        mMediaPlayer.start();
        // Clearing mIsStopped is what marks the track as paused rather than stopped once it is
        // later paused.
        mIsStopped = false;
        changePlayStatus(true);
    }

    final void mediaStopStatus() {
        // stop() is only called after start() has run, so the flag is read before resetStatus
        // sets it to true.
        boolean wasStopped = mIsStopped;
        resetStatus();
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
            if (!wasStopped) {
                mMediaPlayer.stop();
            }
        }
    }

    private void onClickPause() {
        // Pausing keeps mIsStopped false, so the play button, the end of a call or a network event
        // resumes the track instead of restarting it.
        if (mMediaPlayer == null) return;
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            changePlayStatus(false);
            // Progress ticks stop while paused. onClickResume and onInfo start them again.
            mHandler.removeMessages(SHOW_PROGRESS);
        }
    }

    private void onClickResume() {
        if (mMediaPlayer == null) return;
        if (!mMediaPlayer.isPlaying()) {
            playAudio();
            // The first tick comes after MAX_PROGRESS, used here as 1000 ms. After that the
            // handler reschedules itself.
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, MAX_PROGRESS);
        }
    }

    /**
     * 释放播放plv
     */
    private void release() {
        if (mMediaPlayer != null) {
            // stop is called without a state check. onDestroy runs mediaStopStatus before this.
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            // With the player set to null, the next play or prepare creates a new one through
            // initAudio.
            mIsStopped = true;
        }
    }

    /**
     * 配置播放过程中通话的监听实例化操作
     */
    private void startTelephonyListener() {
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager == null) {
            Log.i(TAG, "Failed to initialize TelephonyManager!!!");
        } else {
            mPhoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    super.onCallStateChanged(state, incomingNumber);
                    switch (state) {
                        case TelephonyManager.CALL_STATE_IDLE:
                            Log.i(TAG, "PhoneStateListener: CALL_STATE_IDLE");
                            // Once a call ends, only a paused track resumes. A missing or stopped
                            // player is left alone.
                            if (mMediaPlayer == null || (!mMediaPlayer.isPlaying() && mIsStopped)) {
                                return;
                            }
                            if (!mMediaPlayer.isPlaying()) {
                                onClickResume();
                            }
                            break;

                        case TelephonyManager.CALL_STATE_OFFHOOK:
                            Log.i(TAG, "PhoneStateListener: CALL_STATE_OFFHOOK");
                            // Picking up a call pauses playback; ringing alone does nothing.
                            onClickPause();
                            break;

                        case TelephonyManager.CALL_STATE_RINGING:
                            Log.d(TAG, "PhoneStateListener: CALL_STATE_RINGING");
                            break;

                        default:
                            break;
                    }
                }
            };
            try {
                // A failure to listen is only printed, and playback goes on without call handling.
                mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 注册HomeKey监听事件
     */
    private void registerHomeWatcherReceiver() {
        homeWatcherReceiver = new HomeWatcherReceiver();
        // The receiver gets only the close-system-dialogs broadcast, and HomeWatcherReceiver reads
        // its reason extra.
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeWatcherReceiver, homeFilter);
    }

    /**
     * 注销HomeKey监听事件
     */
    private void unregisterHomeWatcherReceiver() {
        // The null check lets onDestroy call this when the player and the receiver were never
        // created.
        if (null != homeWatcherReceiver) {
            unregisterReceiver(homeWatcherReceiver);
            homeWatcherReceiver = null;
        }
    }

    private void stopTelephonyListener() {
        // Both references are cleared, so a second call does nothing.
        if (mTelephonyManager != null && mPhoneStateListener != null) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            mTelephonyManager = null;
            mPhoneStateListener = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume !");
        // onStop sets the flag only while a track is playing, so a track the user paused stays
        // paused when the screen comes back.
        if (handoverIsPlaying) {
            handoverIsPlaying = false;
            onClickResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop !");
        // onClickPause does not set mIsStopped, so onResume can resume the track later.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            handoverIsPlaying = true;
            onClickPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: stop event delivery, reset and stop the track, remove the listeners,
        // release the player, then give back audio focus. audioManager is null if initAudio never
        // ran.
        EventBus.getDefault().unregister(this);
        mediaStopStatus();
        stopTelephonyListener();
        unregisterHomeWatcherReceiver();
        release();
        if (audioManager != null) audioManager.abandonAudioFocus(null);
    }

    @Override
    public void onInfo(int what, int extra) {
        switch (what) {
            case 702:
            // Only these two info codes start progress ticks, after MAX_PROGRESS - 20 = 980 ms.
            // The handler keeps them going while the track plays.
            case 10002:
                /*缓冲结束或音频开始渲染后刷新进度*/
                mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, MAX_PROGRESS - 20);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        Log.d(TAG, "onBufferingUpdate: " + percent + "%");
        // percent runs from 0 to 100 and is scaled to seek-bar steps: 45 percent gives 450.
        apProgress.setSecondaryProgress(percent * MAX_PROGRESS / 100);
    }

    @Override
    public void onCompletion() {
        Log.d(TAG, "Play Completed !");
        // On completion the track is reset and stopped, then the next chapter comes from
        // getPlayIndex. At the end of a non-looping list that is the same chapter.
        mediaStopStatus();
        audioResetPlay(true);
    }

    @Override
    public boolean onError(int errorCode) {
        Log.e(TAG, "Error happened, errorCode = " + errorCode);
        // Code -3 returns false without a message or a stop. Every other code shows a message,
        // stops the track and returns true.
        switch (errorCode) {
            case -4:
                ToastUtil.showShortToast(this, "拖动失败!");
                break;
            case -3:
                return false;
            case -2:
                ToastUtil.showShortToast(this, "播放器打开失败!");
                break;
            default:
                ToastUtil.showShortToast(this, "发生未知错误!");
                break;
        }
        mediaStopStatus();
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user update the time text; progress set by setProgress is ignored
        // here.
        if (!fromUser) return;
        if (mMediaPlayer != null) {
            // The time shown is progress * mDuration: with mDuration 240, step 500 shows 120000 ms
            // as 02:00.
            apCurrentTimeTxt.setText(generateTime(progress * mDuration));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Ticks stop during the drag, and setProgress returns -1 while mDragging is set, so the
        // thumb is not moved under the finger.
        mHandler.removeMessages(SHOW_PROGRESS);
        mDragging = true;
        /*提前静音*/
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mMediaPlayer == null) return;
        // The same mapping as onProgressChanged. Because mDuration is truncated, the last step
        // falls short of the end: 1000 * 300 = 300000 for a 300500 ms track.
        long value = seekBar.getProgress() * mDuration;
        mMediaPlayer.seekTo(value);
        /*恢复静音*/
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        mDragging = false;
        // Ticks start again one second after the seek.
        mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, MAX_PROGRESS);
    }

    /**
     * 设置进度，返回当前时间
     */
    final long setProgress() {
        // Returns -1 when there is no player or a drag is in progress, and the handler then stops
        // rescheduling.
        if (mMediaPlayer == null || mDragging) {
            return -1;
        }
        long position = mMediaPlayer.getCurrentPosition();
        long duration = mMediaPlayer.getDuration();
        if (duration > 0) {
            // use long to avoid overflow
            long pos = MAX_PROGRESS * position / duration;
            apProgress.setProgress((int) pos);
        }
        apCurrentTimeTxt.setText(generateTime(position));
        return position;
    }

    private String generateTime(long position) {
        // Splits milliseconds into hours, minutes and seconds: 3725000 gives 01:02:05, and 125000
        // gives 02:05. Hours are shown only when they are non-zero, and Locale.US keeps the digits
        // ASCII.
        int hours = (int) (position / 3600000);//时
        int minutes = (int) (position % 3600000) / 60000;//分
        int seconds = (int) (position % 60000) / 1000;//秒
        return hours <= 0 ? String.format(Locale.US, "%02d:%02d", minutes, seconds) : String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * 保存当前播放的进度
     */
    private void savePlayPosition() {
        // The product is read from the intent again and written to the product database with the
        // current time and playIndex as its watch position.
        ProductBean bean = (ProductBean) getIntent().getSerializableExtra("intent_product_tag");
        bean.setWatchTime(new Date().getTime());
        bean.setWatchPosition(playIndex);
        ProductDaoHelper.getmInstance().insertOrReplaceData(bean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the member page reloads the product, which recomputes
        // getAction and loads the chapters again.
        if (requestCode == START_MYMEMBER_TAG && resultCode == RESULT_OK) {
            getProductData(null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 当前APP的HOME广播监听器
     */
    private class HomeWatcherReceiver extends BroadcastReceiver {
        private final String TAG = HomeWatcherReceiver.class.getSimpleName();

        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";
        private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";

        /**
         * Logs the broadcast and its reason. Every reason case, including unknown ones, ends at
         * the same break, so nothing else happens.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            XLog.i(TAG, "onReceive: action: " + action);
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                XLog.i(TAG, "reason: " + reason);
                if (!TextUtils.isEmpty(reason)) {
                    switch (reason) {
                        case SYSTEM_DIALOG_REASON_HOME_KEY:
                        case SYSTEM_DIALOG_REASON_RECENT_APPS:
                        case SYSTEM_DIALOG_REASON_LOCK:
                        case SYSTEM_DIALOG_REASON_ASSIST:
                        default:
                            break;
                    }
                }
            }
        }
    }
}
