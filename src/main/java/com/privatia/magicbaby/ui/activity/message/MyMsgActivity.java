/*
 * Shows the signed-in user's messages, read page by page from the local database, in a
 * pull-to-refresh list with load-more paging. onCreate binds the views and builds the adapter and
 * listeners in initView. initData then either starts a refresh or, when no token is stored, posts
 * a logout event. onRefresh and onLoadMore move the shared pageNum field and call getMsgDatas, and
 * setMsgDatas replaces or appends the query results. Tapping a message opens a product through a
 * network lookup or a web screen, and a long press offers to delete it from both the database and
 * the list.
 */
package com.privatia.magicbaby.ui.activity.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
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
import com.privatia.magicbaby.dao.product.ProductDao;
import com.privatia.magicbaby.entity.message.MsgBean;
import com.privatia.magicbaby.entity.products.ProductResponse;
import com.privatia.magicbaby.entity.user.PersonalInfoBean;
import com.privatia.magicbaby.ui.activity.MainActivity;
import com.privatia.magicbaby.ui.activity.WapActivity;
import com.privatia.magicbaby.ui.activity.products.ProductListActivity;
import com.privatia.magicbaby.ui.base.BaseActivity;
import com.privatia.magicbaby.utils.DisplayUtil;
import com.privatia.magicbaby.utils.SharedPreferencesHelper;
import com.privatia.magicbaby.utils.ToastUtil;
import com.privatia.magicbaby.utils.db.MsgDaoHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyMsgActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener,
                SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = MyMsgActivity.class.getSimpleName();

    /**
     * Token of the stored user, set in initData and sent with the product lookup; stays null when
     * initData posts a logout instead.
     */
    private String mToken;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.msg_recycler)
    EasyRecyclerView msgRecycler;

    private RecyclerArrayAdapter<MsgBean> mAdapter;

    /**
     * Current 1-based page for the database query, shared by onRefresh, onLoadMore and
     * setMsgDatas, which steps it back when a later page is empty.
     */
    private int pageNum;


    public MyMsgActivity() {
        this.pageNum = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymsg);

        ButterKnife.bind(this);

        initView();
        initData();
    }

    private void initView() {
        setTitle(R.string.string_msg);

        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the main screen is not already open it is started first, so closing this
                // screen still leaves the main screen behind it.
                if (!AppGlobal.hasOpenMainActivity) {
                    startActivity(new Intent(MyMsgActivity.this, MainActivity.class));
                }
                onBackPress();
            }
        });

        msgRecycler.setLayoutManager(new LinearLayoutManager(this));

        // A transparent 1dp divider, converted to pixels with the stored density ratio, acts as
        // spacing between rows; none is drawn after the last item or around header and footer.
        DividerDecoration itemDecoration = new DividerDecoration(
                        Color.TRANSPARENT, DisplayUtil.dip2px(1.0f, AppGlobal.screenDensityDpiRadio), 0, 0);
        itemDecoration.setDrawLastItem(false);
        itemDecoration.setDrawHeaderFooter(false);
        msgRecycler.addItemDecoration(itemDecoration);

        mAdapter = new RecyclerArrayAdapter<MsgBean>(MyMsgActivity.this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent);
            }
        };

        // setAdapterWithProgress shows a progress view until the adapter gets data, and view_empty
        // is shown when a load leaves the adapter empty.
        msgRecycler.setAdapterWithProgress(mAdapter);

        msgRecycler.setEmptyView(R.layout.view_empty);

        // Reaching the view_more footer calls onLoadMore on this activity; view_nomore is shown
        // once a load adds nothing.
        mAdapter.setMore(R.layout.view_more, this);
        mAdapter.setNoMore(R.layout.view_nomore);

        // Both showing and clicking the error footer resume load-more, so paging can go on after
        // it was paused.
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

        msgRecycler.setRefreshingColor(getResources().getColor(R.color.app_color));
        msgRecycler.setRefreshListener(this);

        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MsgBean msgBean = mAdapter.getItem(position);
                // Type 1 messages carry a product id in their content, which getProductById looks
                // up; every other type passes title and content to WapActivity.
                if (msgBean.getType() == 1) {
                    getProductById(msgBean.getContent());
                } else {
                    startActivity(WapActivity.getInstantiate(MyMsgActivity.this,
                                    msgBean.getTitle(), msgBean.getContent()));
                }
            }
        });

        mAdapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final int position) {
                new MaterialDialog.Builder(MyMsgActivity.this)
                                .title(getResources().getString(R.string.string_prompt))
                                .content(getResources().getString(R.string.string_set_isDelete))
                                .positiveText(getResources().getString(R.string.string_sett_logout_ok))
                                .negativeText(getResources().getString(R.string.string_sett_cancel))
                                .cancelable(true)
                                .canceledOnTouchOutside(false)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // The row leaves the adapter only when the database delete
                                        // reports success, which keeps list and storage in step;
                                        // position is the one captured at the long press.
                                        if (MsgDaoHelper.getmInstance().deleteData(mAdapter.getItem(position))) {
                                            mAdapter.remove(position);
                                        }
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
                // The long press is consumed, so releasing it does not also click the row.
                return true;
            }
        });

        msgRecycler.setItemAnimator(new DefaultItemAnimator());
    }

    private void initData() {
        PersonalInfoBean userBean = SharedPreferencesHelper.getInstance(MyMsgActivity.this).getUserInfo();
        if (userBean != null && !TextUtils.isEmpty(userBean.getToken())) {
            mToken = userBean.getToken();
            // Shows the refresh indicator and, through the second true, also calls the refresh
            // listener, so onRefresh loads page 1.
            msgRecycler.setRefreshing(true, true);
        } else {
            // With no stored user or token nothing is loaded; a logout event is posted on the
            // default EventBus for its subscribers.
            EventBus.getDefault().post(new
                            LogoutMsg(ControllerEventsTag.EVENTBUS_LOGOUT_YYPE));
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1, which makes setMsgDatas clear the list before
        // adding. Messages are read from the local database, so this runs with or without
        // network; without network the load-more footer is then paused.
        pageNum = 1;
        getMsgDatas(pageNum);
        if (!AppGlobal.Net_state) {
            mAdapter.pauseMore();
        }
    }

    @Override
    public void onLoadMore() {
        // Offline, the footer is paused and pageNum stays as it is; online, the next page is
        // requested, for example page 2 after the first load.
        if (!AppGlobal.Net_state) {
            mAdapter.pauseMore();
        } else {
            pageNum++;
            getMsgDatas(pageNum);
        }
    }

    // 从本地数据库分页查询消息
    private void getMsgDatas(int pageNum) {
        // The pageNum parameter hides the field, but setMsgDatas reads the field, so callers must
        // update the field before calling, as onRefresh and onLoadMore do.
        setMsgDatas(MsgDaoHelper.getmInstance().queryPageDatas(pageNum, AppGlobal.pageSize));
    }

    private void setMsgDatas(List<MsgBean> msgBeen) {
        // Page 1 replaces the list. For a later page that returns nothing, pageNum is stepped
        // back: if page 3 comes back empty, pageNum returns to 2 and the next load-more asks for
        // page 3 again.
        if (pageNum <= 1) {
            mAdapter.clear();
        } else {
            if (msgBeen == null || msgBeen.size() <= 0) {
                pageNum--;
            }
        }
        // Results are appended in both cases; an empty later page adds nothing, which lets the
        // adapter show its no-more footer.
        mAdapter.addAll(msgBeen);
    }

    class ViewHolder extends BaseViewHolder<MsgBean> {
        TextView titleTxt;
        TextView dateTxt;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.activity_mymsg_item);
            titleTxt = $(R.id.msg_title_txt);
            dateTxt = $(R.id.msg_date_txt);
        }

        @Override
        public void setData(MsgBean data) {
            titleTxt.setText(data.getTitle());
            // A null or empty creation time is shown as an empty string.
            dateTxt.setText(
                            TextUtils.isEmpty(data.getCreateTime()) ? "" : data.getCreateTime());
        }
    }


    /**
     * 根据产品id获取产品信息
     *
     * @param mProductId
     */
    private void getProductById(String mProductId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", mProductId);
        params.put("token", mToken);
        new ProductDao().getProductById(this, params, new RequestCallBack<ProductResponse>() {
            @Override
            public boolean onStart() {
                // A loading fragment tagged with TAG stays up for the life of the request and is
                // hidden in onFinish.
                showLoadingFragment(TAG);
                return false;
            }

            @Override
            public boolean onFinish() {
                hideLoadingFragment();
                return false;
            }

            @Override
            public void onResponse(ProductResponse mResponseInfo) {
                // On the success code, retcontent is passed to ProductListActivity under the
                // intent_product_tag extra; any other code shows retdesc as a short toast.
                if (AppStatus.ServiceState.Success.getResponseCode().equals(
                                mResponseInfo.getRetcode())) {
                    Intent playIntent = new Intent(MyMsgActivity.this, ProductListActivity.class);
                    playIntent.putExtra("intent_product_tag", mResponseInfo.getRetcontent());
                    startActivity(playIntent);
                } else {
                    ToastUtil.showShortToast(MyMsgActivity.this, mResponseInfo.getRetdesc());
                }
            }
        });
    }
}
