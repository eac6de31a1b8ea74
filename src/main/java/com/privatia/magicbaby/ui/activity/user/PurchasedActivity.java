/*
 * Shows the signed-in user's orders as a paged list with pull-to-refresh. onCreate binds the
 * views, and initData then reads the stored token. With no token it posts a logout event and
 * stops; otherwise it builds the adapter and starts a refresh. onRefresh and onLoadMore set the
 * shared pageNum and call getOrderDatas, whose callback hands the rows to setOrderDatas only while
 * pageNum still matches the requested page. Tapping a row that has a product opens
 * AudioPlayActivity.
 */
package com.privatia.magicbaby.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.privatia.magicbaby.R;
import com.privatia.magicbaby.constants.AppGlobal;
import com.privatia.magicbaby.constants.AppStatus;
import com.privatia.magicbaby.controller.ControllerEventsTag;
import com.privatia.magicbaby.controller.eventMsg.LogoutMsg;
import com.privatia.magicbaby.dao.RequestCallBack;
import com.privatia.magicbaby.dao.user.UserDao;
import com.privatia.magicbaby.entity.user.BuyBean;
import com.privatia.magicbaby.entity.user.BuyResponse;
import com.privatia.magicbaby.entity.user.PersonalInfoBean;
import com.privatia.magicbaby.ui.activity.products.AudioPlayActivity;
import com.privatia.magicbaby.ui.base.BaseActivity;
import com.privatia.magicbaby.utils.CodeString;
import com.privatia.magicbaby.utils.DisplayUtil;
import com.privatia.magicbaby.utils.SharedPreferencesHelper;
import com.privatia.magicbaby.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PurchasedActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.purchased_recycler)
    EasyRecyclerView purchasedRecycler;

    /**
     * Created in initData; it stays null when no token was found, because initData returns before
     * building it.
     */
    private RecyclerArrayAdapter<BuyBean> mAdapter;

    /**
     * One-based number of the page last requested, shared by the refresh, load-more and response
     * paths.
     */
    private int pageNum = 1;
    /**
     * Token from the stored user info, sent with every order request and used to build picture
     * URLs.
     */
    private String mToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchased);
        // The views must be bound before initView and initData touch toolbar and
        // purchasedRecycler.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        setTitle(R.string.string_purchased);

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPress();
            }
        });

    }

    private void initData() {
        PersonalInfoBean userBean = SharedPreferencesHelper.getInstance(this).getUserInfo();
        // A missing user or an empty token ends setup here, so no adapter, listeners or refresh
        // are attached to the list.
        if (userBean == null || TextUtils.isEmpty(userBean.getToken())) {
            EventBus.getDefault().post(new LogoutMsg(ControllerEventsTag.EVENTBUS_LOGOUT_YYPE));
            return;
        }
        mToken = userBean.getToken();
        purchasedRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The divider is 1 dp high, converted to pixels with the app's density ratio, and is drawn
        // neither after the last row nor around the header and footer.
        DividerDecoration itemDecoration = new DividerDecoration(0, DisplayUtil.dip2px(1.0F, AppGlobal.screenDensityDpiRadio), 0, 0);
        itemDecoration.setDrawLastItem(false);
        itemDecoration.setDrawHeaderFooter(false);
        purchasedRecycler.addItemDecoration(itemDecoration);
        purchasedRecycler.setAdapterWithProgress(mAdapter = new RecyclerArrayAdapter<BuyBean>(this) {
            public final int TYPE_OTHER = 0;
            public final int TYPE_VIDEO = 1;
            public final int TYPE_VOICE = 2;

            @Override
            public int getViewType(int position) {
                // Only orders of type 0 whose product type equals one of the two strings get VIDEO
                // or VOICE. Any other order type, a null product or any other product type gives
                // TYPE_OTHER.
                if (mAdapter.getItem(position).getType() != 0) {
                    return TYPE_OTHER;
                } else {
                    if (mAdapter.getItem(position).getProduct() != null) {
                        if ("\u5b9d\u5b9d\u770b".equals(mAdapter.getItem(position).getProduct().getType())) {
                            return TYPE_VIDEO;
                        } else if ("\u5b9d\u5b9d\u542c".equals(mAdapter.getItem(position).getProduct().getType())) {
                            return TYPE_VOICE;
                        }
                    }
                }
                return TYPE_OTHER;
            }

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = null;
                // TYPE_OTHER has no case of its own and falls through to default, so it gets the
                // video layout, as TYPE_VIDEO does.
                switch (viewType) {
                    case TYPE_VOICE:
                        viewHolder = new VoiceViewHolder(parent);
                        break;
                    case TYPE_VIDEO:
                    default:
                        viewHolder = new VideoViewHolder(parent);
                        break;
                }
                return viewHolder;
            }
        });
        purchasedRecycler.setEmptyView(R.layout.view_empty);
        // The more footer calls onLoadMore on this activity when the list reaches its end.
        mAdapter.setMore(R.layout.view_more, this);
        mAdapter.setNoMore(R.layout.view_nomore);
        // Both showing and tapping the error footer call resumeMore on the adapter.
        mAdapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                mAdapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                mAdapter.resumeMore();
            }
        });
        purchasedRecycler.setRefreshingColor(getResources().getColor(R.color.app_color));
        purchasedRecycler.setRefreshListener(this);
        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Taps on orders without a product do nothing.
                if (mAdapter.getItem(position).getProduct() != null) {
                    Intent audioPlayIntent = new Intent(PurchasedActivity.this, AudioPlayActivity.class);
                    audioPlayIntent.putExtra("intent_product_tag", mAdapter.getItem(position).getProduct());
                    startActivity(audioPlayIntent);
                }
            }
        });
        // Shows the refresh indicator; the second true also makes the view call the refresh
        // listener, so onRefresh loads page 1 when the screen opens.
        purchasedRecycler.setRefreshing(true, true);
    }

    @Override
    public void onRefresh() {
        // When offline, load-more is paused and no request is sent, and pageNum keeps its value.
        if (!AppGlobal.Net_state) {
            mAdapter.pauseMore();
            return;
        }
        // A refresh always restarts from page 1. setOrderDatas then clears the list before
        // adding.
        pageNum = 1;
        getOrderDatas(pageNum);
    }

    @Override
    public void onLoadMore() {
        // Same offline guard as onRefresh, checked before pageNum moves.
        if (!AppGlobal.Net_state) {
            mAdapter.pauseMore();
            return;
        }
        // pageNum is advanced before the response arrives. setOrderDatas rolls it back if the
        // page comes back empty.
        pageNum++;
        getOrderDatas(pageNum);
    }

    /**
     * Requests one page of orders with page, limit (AppGlobal.pageSize) and token. page is kept so
     * the response can be checked against pageNum.
     */
    private void getOrderDatas(int page) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(AppGlobal.pageSize));
        map.put("token", mToken);
        new UserDao().getOrdersByToken(this, map, new RequestCallBack<BuyResponse>() {
            @Override
            public boolean onStart() {
                return false;
            }

            @Override
            public boolean onFinish() {
                return false;
            }

            // Example: load-more raises pageNum to 3, then a refresh sets it back to 1 before the
            // page-3 reply arrives. That reply has page 3, which is not equal to pageNum 1, so it
            // is ignored.
            @Override
            public void onResponse(BuyResponse mResponseInfo) {
                // A page asked for before a later refresh or load is stale and is dropped.
                if (page != pageNum) {
                    return;
                }
                // On a non-success retcode, null is passed on. This clears the list on page 1 or
                // undoes the page step on a later page, and the server's description is shown as a
                // toast.
                if (AppStatus.ServiceState.Success.getResponseCode().equals(mResponseInfo.getRetcode())) {
                    setOrderDatas(mResponseInfo.getRetcontent());
                } else {
                    setOrderDatas(null);
                    ToastUtil.showShortToast(PurchasedActivity.this, mResponseInfo.getRetdesc());
                }
            }
        });
    }

    /**
     * Example: pageNum is 2 and load-more makes it 3. If page 3 comes back empty, pageNum drops
     * back to 2, so the next load-more asks for page 3 again.
     */
    private void setOrderDatas(List<BuyBean> dataList) {
        if (pageNum <= 1) {
            mAdapter.clear();
        } else {
            if (dataList == null || dataList.size() <= 0) {
                pageNum--;
            }
        }
        mAdapter.addAll(dataList);
    }

    /**
     * Row for video orders and for every TYPE_OTHER row.
     */
    class VideoViewHolder extends BaseViewHolder<BuyBean> {
        ImageView thumbImg;
        TextView nameTxt;
        TextView descriptionTxt;
        TextView priceTxt;

        public VideoViewHolder(ViewGroup parent) {
            super(parent, R.layout.activity_purchased_video_item);
            thumbImg = $(R.id.purchased_thumb_img);
            nameTxt = $(R.id.purchased_name_txt);
            descriptionTxt = $(R.id.purchased_description_txt);
            priceTxt = $(R.id.purchased_price_txt);
        }

        @Override
        public void setData(BuyBean data) {
            nameTxt.setText(data.getSubject());
            descriptionTxt.setText(data.getCreatetime());
            priceTxt.setText(String.format(getResources().getString(R.string.string_products_price), data.getTotal_amount()));
            String picurl = "";
            // TYPE_OTHER rows can have a null product, so the product is checked before its
            // picture is read.
            if (data.getProduct() != null) {
                picurl = CodeString.getFormatPicUrl(data.getProduct().getPic(), mToken);
            }
            Glide.with(PurchasedActivity.this).load(picurl).crossFade(300).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.empty_photos).placeholder(R.mipmap.empty_photos).into(thumbImg);
        }
    }

    class VoiceViewHolder extends BaseViewHolder<BuyBean> {
        ImageView thumbImg;
        TextView nameTxt;
        TextView descriptionTxt;
        TextView priceTxt;

        public VoiceViewHolder(ViewGroup parent) {
            super(parent, R.layout.activity_purchased_voice_item);
            thumbImg = $(R.id.purchased_thumb_img);
            nameTxt = $(R.id.purchased_name_txt);
            descriptionTxt = $(R.id.purchased_description_txt);
            priceTxt = $(R.id.purchased_price_txt);
        }

        @Override
        public void setData(BuyBean data) {
            nameTxt.setText(data.getSubject());
            descriptionTxt.setText(data.getCreatetime());
            priceTxt.setText(String.format(getResources().getString(R.string.string_products_price), data.getTotal_amount()));
            // Voice rows are only created when getProduct() is non-null (see getViewType), so no
            // check is done here.
            Glide.with(PurchasedActivity.this).load(CodeString.getFormatPicUrl(data.getProduct().getPic(), mToken)).crossFade(300)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.empty_photos).placeholder(R.mipmap.empty_photos).into(thumbImg);
        }
    }

}
