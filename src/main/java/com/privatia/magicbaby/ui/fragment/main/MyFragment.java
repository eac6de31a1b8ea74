/*
 * The "My" tab shows the user's nickname, member type and avatar. It has rows that open the
 * member, purchased and feedback screens, and a logout button. Initial data comes from the
 * fragment arguments. After that, EventBus events keep the screen current: a picture-selection
 * event replaces the avatar, and a user event redraws all three fields. The fragment registers in
 * onCreate and unregisters in onDestroy. Logout asks for confirmation and then posts a LogoutMsg
 * instead of clearing anything itself.
 */
package com.privatia.magicbaby.ui.fragment.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talvatia.fragment.rigger.annotation.Puppet;
import com.privatia.magicbaby.R;
import com.privatia.magicbaby.controller.eventMsg.LogoutMsg;
import com.privatia.magicbaby.controller.eventMsg.SlectedPicsMsg;
import com.privatia.magicbaby.controller.eventMsg.UserMsg;
import com.privatia.magicbaby.entity.user.PersonalInfoBean;
import com.privatia.magicbaby.ui.activity.MainActivity;
import com.privatia.magicbaby.ui.activity.user.FeedbackActivity;
import com.privatia.magicbaby.ui.activity.user.MyMemberActivity;
import com.privatia.magicbaby.ui.activity.user.PurchasedActivity;
import com.privatia.magicbaby.ui.base.BaseFragment;
import com.privatia.magicbaby.utils.CodeString;
import com.privatia.magicbaby.view.CircleImageDrawable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页 我的
 */
@Puppet
public class MyFragment extends BaseFragment implements View.OnClickListener {

    private ImageView faceImg;
    private TextView nameTxt;
    private TextView memberTxt;

    /**
     * Taken from the arguments and used to turn a server picture name into a URL.
     */
    private String mToken;

    public static MyFragment newInstance(Bundle bundle) {
        MyFragment fragment = new MyFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_main_my;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than onViewCreated makes the subscription span the
        // fragment's whole lifetime, not each view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        faceImg = (ImageView) view.findViewById(R.id.my_face_img);
        nameTxt = (TextView) view.findViewById(R.id.my_name_txt);
        memberTxt = (TextView) view.findViewById(R.id.my_member_txt);
        faceImg.setOnClickListener(this);
        view.findViewById(R.id.my_member_row_txt).setOnClickListener(this);
        view.findViewById(R.id.my_purchased_row_txt).setOnClickListener(this);
        view.findViewById(R.id.my_feedback_row_txt).setOnClickListener(this);
        view.findViewById(R.id.my_logout_btn).setOnClickListener(this);
        Bundle bundle = getArguments();
        mToken = bundle.getString("token");
        // The arguments must hold 'token', 'nickName', 'pic' and 'memberType'; a missing
        // memberType reads as 0.
        setUserData(bundle.getString("nickName"), bundle.getString("pic"), bundle.getInt("memberType"));
    }

    private void setUserData(String nickName, String pic, int memberType) {
        nameTxt.setText(nickName);
        // The label comes from PersonalInfoBean.getMemberTypeName for the numeric member type.
        memberTxt.setText(PersonalInfoBean.getMemberTypeName(memberType));
        // A null or empty pic shows the bundled default face, wrapped in CircleImageDrawable like
        // loaded pictures.
        if (TextUtils.isEmpty(pic)) {
            faceImg.setImageDrawable(new CircleImageDrawable(BitmapFactory.decodeResource(getResources(), R.mipmap.default_face)));
        } else {
            // Server pictures need the token to form a URL; pictures picked through
            // selectedPics_eventMsg are passed as they are.
            setFace(CodeString.getFormatPicUrl(pic, mToken));
        }
    }

    /**
     * 加载图片并裁成圆形显示在头像上
     */
    private void setFace(String url) {
        // Loads as a Bitmap into a SimpleTarget so the result can be wrapped in
        // CircleImageDrawable. The image is set only on success, so a failed load keeps the
        // previous avatar.
        Glide.with(this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                faceImg.setImageDrawable(new CircleImageDrawable(resource));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_face_img:
                ((MainActivity) getActivity()).showPicPopup();
                break;
            case R.id.my_member_row_txt:
                startActivity(new Intent(getActivity(), MyMemberActivity.class));
                break;
            case R.id.my_purchased_row_txt:
                startActivity(new Intent(getActivity(), PurchasedActivity.class));
                break;
            case R.id.my_feedback_row_txt:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.my_logout_btn:
                // Logout requires confirmation; the negative button only closes the dialog.
                new MaterialDialog.Builder(getActivity())
                        .title(getResources().getString(R.string.string_prompt))
                        .content(getResources().getString(R.string.string_my_logoutPrompt))
                        .positiveText(getResources().getString(R.string.string_sett_logout_ok))
                        .negativeText(getResources().getString(R.string.string_sett_cancel))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                // MainActivity 负责清除用户并回到登录页
                                EventBus.getDefault().post(new LogoutMsg());
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            default:
                break;
        }
    }

    /**
     * 头像选择完成，显示选中的图片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectedPics_eventMsg(SlectedPicsMsg msg) {
        // Only the first image is used, passed without the token; a missing or empty bucket is
        // ignored.
        if (msg.getImageBucket() != null && !msg.getImageBucket().getImageList().isEmpty()) {
            setFace(msg.getImageBucket().getImageList().get(0));
        }
    }

    /**
     * 开通会员后刷新用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void user_eventMsg(UserMsg userMsg) {
        PersonalInfoBean userBean = userMsg.getMessage();
        // A null user in the event is ignored; otherwise name, member type and avatar are all
        // redrawn.
        if (userBean != null) {
            setUserData(userBean.getNickname(), userBean.getPic(), userBean.getMemberType());
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops any further events to this instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
