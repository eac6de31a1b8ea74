/*
 * Drives a product search screen. A tag cloud of stored keywords fills the edit box, and the IME
 * search action stores the keyword, swaps the cloud for the result list and starts a refresh.
 * onRefresh and onLoadMore call getSearchDatas with a page number, and its reply goes through
 * setSearchDatas, which either replaces or appends the adapter rows. The pageNum field links these
 * steps: a reply whose page no longer matches it is dropped, and an empty later page moves it
 * back. initData needs a stored token first, and without one it posts a logout event and builds
 * neither list.
 */
package com.privatia.magicbaby.ui.activity.products;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import com.privatia.magicbaby.dao.product.ProductDao;
import com.privatia.magicbaby.entity.products.ProductBean;
import com.privatia.magicbaby.entity.products.ProductsResponse;
import com.privatia.magicbaby.entity.products.SearchKeyWordBean;
import com.privatia.magicbaby.entity.user.PersonalInfoBean;
import com.privatia.magicbaby.ui.base.BaseActivity;
import com.privatia.magicbaby.utils.CodeString;
import com.privatia.magicbaby.utils.DisplayUtil;
import com.privatia.magicbaby.utils.SharedPreferencesHelper;
import com.privatia.magicbaby.utils.SoftkeyboardHelper;
import com.privatia.magicbaby.utils.ToastUtil;
import com.privatia.magicbaby.utils.db.SearchKeyWordDaoHelper;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.search_flowlayout)
    TagFlowLayout searchFlowlayout;
    @BindView(R.id.search_recycler)
    EasyRecyclerView searchRecycler;
    @BindView(R.id.search_keyword_edt)
    EditText searchKeywordEdt;

    /**
     * Set once in initData. It is sent with every search request and also used to build each
     * thumbnail URL.
     */
    private String token;
    /**
     * Null until the first page-1 request copies it from the box.
     */
    private String keyword;
    //搜索关键词系列
    private TagAdapter<String> keywordsTagAdapter;

    //Recycler系列
    private int pageNum;
    /**
     * Assigned inside initSearchRecycler. The anonymous adapter reads its own items back through
     * this field in getViewType.
     */
    private RecyclerArrayAdapter<ProductBean> mAdapter;

    /**
     * Pages count from 1: onRefresh resets to 1, onLoadMore increments before asking, and
     * setSearchDatas steps back after an empty later page.
     */
    public SearchActivity() {
        pageNum = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Must come before initView and initData, which use the bound toolbar, edit box, flow
        // layout and recycler.
        ButterKnife.bind(this);

        initView();
        initData();
    }

    private void initView() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPress();
            }
        });

        /** 给搜索框设置监听器，回车进行搜索 */
        searchKeywordEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action runs a search, but returning true consumes every editor
                // action id.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        String inpuptStr = searchKeywordEdt.getText().toString().trim();
                        // Blank or whitespace-only input does nothing: nothing is shown, stored or
                        // requested.
                        if (!TextUtils.isEmpty(inpuptStr)) {
                            searchFlowlayout.setVisibility(View.GONE);
                            searchRecycler.setVisibility(View.VISIBLE);
                            // The second argument makes the list call its refresh listener,
                            // onRefresh, which reads the box again as the page-1 keyword.
                            searchRecycler.setRefreshing(true, true);
                            /** 将本次搜索内容存入数据库 */
                            SearchKeyWordDaoHelper.getmInstance().addOrSetByKeyword(inpuptStr);

                            SoftkeyboardHelper.hideKeyboard(searchKeywordEdt);
                        }
                        break;
                }
                return true;
            }
        });

    }

    private void initData() {
        PersonalInfoBean userBean = SharedPreferencesHelper.getInstance(this).getUserInfo();
        // A missing user or empty token returns before the keyword tags and the result list are
        // set up, so later searches have no adapter to fill.
        if (userBean == null || TextUtils.isEmpty(userBean.getToken())) {
            EventBus.getDefault().post(new LogoutMsg(ControllerEventsTag.EVENTBUS_LOGOUT_YYPE));
            return;
        } else {
            token = userBean.getToken();
        }

        getKeywordDatas();
        initSearchRecycler();
    }

    /** 从数据库中拿取热门搜索内容(最多20条) */
    private void getKeywordDatas() {
        List<String> keywords = new ArrayList<>();

        // Asks the helper for at most 20 rows via its click query, and each keyword becomes one
        // tag in the returned order.
        List<SearchKeyWordBean> list = SearchKeyWordDaoHelper.getmInstance().queryDatasByClick(20);
        for (SearchKeyWordBean bean :
                list) {
            keywords.add(bean.getKeyword());
        }

        keywordsTagAdapter = new TagAdapter<String>(keywords) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.activity_search_flowlayout_item,parent,false);
                tv.setText(s);
                return tv;
            }
        };
        searchFlowlayout.setAdapter(keywordsTagAdapter);
        searchFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A tap only fills the box and opens the keyboard. The search itself waits for the
                // IME search action.
                searchKeywordEdt.setText(keywordsTagAdapter.getItem(position));
                SoftkeyboardHelper.showKeyboard(searchKeywordEdt);
                return true;
            }
        });
    }

    /** 初始化搜索结果列表信息 */
    private void initSearchRecycler() {

        searchRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The divider height is 1dp, converted to pixels with the app's stored density ratio.
        DividerDecoration itemDecoration = new DividerDecoration(0, DisplayUtil.dip2px(1.0F, AppGlobal.screenDensityDpiRadio), 0, 0);
        itemDecoration.setDrawLastItem(false);
        itemDecoration.setDrawHeaderFooter(false);
        searchRecycler.addItemDecoration(itemDecoration);

        /** 设置Adapter */
        searchRecycler.setAdapterWithProgress(mAdapter = new RecyclerArrayAdapter<ProductBean>(this) {

            public final int TYPE_VIDEO = 1;
            public final int TYPE_VOICE = 2;

            @Override
            public int getViewType(int position) {
                // equals is called on the literal, so a product with a null type gets TYPE_VOICE
                // instead of throwing. Every other non-matching type gets TYPE_VOICE as well.
                return ("\u5b9d\u5b9d\u770b".equals(mAdapter.getItem(position).getType())) ? TYPE_VIDEO : TYPE_VOICE;
            }

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder;
                // getViewType returns only 1 or 2, so the default branch is not reached from it.
                switch (viewType) {
                    case TYPE_VIDEO:
                        holder = new VideoViewHolder(parent);
                        break;
                    case TYPE_VOICE:
                        holder = new VoiceViewHolder(parent);
                        break;
                    default:
                        holder = new VideoViewHolder(parent);
                        break;
                }
                return holder;
            }
        });

        /** 设置其他View */
        searchRecycler.setEmptyView(R.layout.view_empty);
        // Passing this activity as listener makes the adapter call onLoadMore when the more footer
        // comes into play.
        mAdapter.setMore(R.layout.view_more, this);
        mAdapter.setNoMore(R.layout.view_nomore);
        // Both error callbacks call resumeMore, which puts the footer back into its load-more
        // state so loading can be tried again.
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

        /** 设置刷新控件属性 */
        searchRecycler.setRefreshingColor(getResources().getColor(R.color.app_color));
        // Pull-to-refresh and the search action's setRefreshing both end up in onRefresh.
        searchRecycler.setRefreshListener(this);

        /** 监听Item的点击事件 */
        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent audioPlayIntent = new Intent(SearchActivity.this, AudioPlayActivity.class);
                // The row is passed to the player screen under this key. ProductBean has to be
                // Serializable.
                audioPlayIntent.putExtra("intent_product_tag", mAdapter.getItem(position));
                startActivity(audioPlayIntent);
            }
        });

    }

    @Override
    public void onRefresh() {

        // When offline, the footer is paused and no request is sent, so pageNum keeps its value.
        if (!AppGlobal.Net_state) {
            mAdapter.pauseMore();
            return;
        }
        // Resetting before the request means replies to any older page no longer match pageNum and
        // are discarded in onResponse.
        pageNum = 1;
        getSearchDatas(pageNum);

    }

    @Override
    public void onLoadMore() {

        if (!AppGlobal.Net_state) {
            mAdapter.pauseMore();
            return;
        }
        // Example: from page 2 this requests page 3 with the field already at 3. If a refresh sets
        // it to 1 first, the page-3 reply is dropped.
        getSearchDatas(++pageNum);

    }

    /** 根据关键词搜索内容 */
    private void getSearchDatas(final int pageNum) {
        // The pageNum parameter shadows the field. The callback compares the two to spot replies
        // that are out of date.
        Map<String, String> params = new HashMap<>();
        // Page 1 takes the current text in the box; later pages keep that keyword, so they extend
        // the same results even after the box is edited.
        if (pageNum == 1) {
            keyword = searchKeywordEdt.getText().toString().trim();
        }
        params.put("key", keyword);
        params.put("page", String.valueOf(pageNum));
        // Every page asks for the same AppGlobal.pageSize rows, and the same token as image
        // loading.
        params.put("limit", String.valueOf(AppGlobal.pageSize));
        params.put("token", token);

        new ProductDao().searchProductByKeyword(this, params, new RequestCallBack<ProductsResponse>() {
            @Override
            public boolean onStart() {
                return false;
            }

            @Override
            public boolean onFinish() {
                return false;
            }

            @Override
            public void onResponse(ProductsResponse mResponseInfo) {
                // A page asked for before a later refresh or load is stale and is dropped.
                if (pageNum != SearchActivity.this.pageNum) {
                    return;
                }

                // equals is called on the Success code, so a null retcode is treated as failure.
                if (AppStatus.ServiceState.Success.getResponseCode().equals(mResponseInfo.getRetcode())) {
                    setSearchDatas(mResponseInfo.getRetcontent());
                } else {
                    // On failure, page 1 leaves an emptied list. A later page steps pageNum back,
                    // so the next load asks for the same page again.
                    setSearchDatas(null);

                    ToastUtil.showShortToast(SearchActivity.this, mResponseInfo.getRetdesc());
                }

            }
        });
    }

    /** 将获取的内容添加到数据中 */
    private void setSearchDatas(List<ProductBean> list) {
        // This reads the field, which onResponse has just confirmed matches the requested page.
        // Example: page 3 returns empty, pageNum goes from 3 to 2, and the next onLoadMore
        // requests 3 again.
        if (pageNum <= 1) {
            mAdapter.clear();
        } else {
            if (list == null || list.size() <= 0) {      // 没有数据的时候页码回退
                --pageNum;
            }
        }
        // On page 1 this fills the adapter that was just cleared. Later pages are appended after
        // the existing rows.
        mAdapter.addAll(list);

    }

    /**
     * Holder for TYPE_VIDEO rows. Its three views are looked up by id once, when the holder is
     * built.
     */
    class VideoViewHolder extends BaseViewHolder<ProductBean> {

        ImageView thumbImg;
        TextView nameTxt;
        TextView descriptionTxt;

        public VideoViewHolder(ViewGroup parent) {
            super(parent, R.layout.activity_search_video_item);

            thumbImg = $(R.id.search_thumb_img);
            nameTxt = $(R.id.search_name_txt);
            descriptionTxt = $(R.id.search_description_txt);
        }

        @Override
        public void setData(ProductBean bean) {
            nameTxt.setText(bean.getName());
            // The description line shows the product type, not a separate description.
            descriptionTxt.setText(bean.getType());

            // The URL comes from the picture path and the token. The same image is the placeholder
            // and the error image, and DiskCacheStrategy.ALL keeps both the source and the resized
            // copy on disk.
            Glide.with(SearchActivity.this)
                    .load(CodeString.getFormatPicUrl(bean.getPic(), token))
                    .crossFade(300)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.empty_photos)
                    .placeholder(R.mipmap.empty_photos)
                    .into(thumbImg);
        }
    }

    /**
     * Holder for TYPE_VOICE rows. It binds exactly like VideoViewHolder, but inflates the voice
     * item layout, which must use the same three view ids.
     */
    class VoiceViewHolder extends BaseViewHolder<ProductBean> {

        ImageView thumbImg;
        TextView nameTxt;
        TextView descriptionTxt;

        public VoiceViewHolder(ViewGroup parent) {
            super(parent, R.layout.activity_search_voice_item);

            thumbImg = $(R.id.search_thumb_img);
            nameTxt = $(R.id.search_name_txt);
            descriptionTxt = $(R.id.search_description_txt);
        }

        @Override
        public void setData(ProductBean bean) {
            nameTxt.setText(bean.getName());
            descriptionTxt.setText(bean.getType());

            // The thumbnail is loaded with the same URL, fade and cache settings as the video
            // rows.
            Glide.with(SearchActivity.this)
                    .load(CodeString.getFormatPicUrl(bean.getPic(), token))
                    .crossFade(300)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.empty_photos)
                    .placeholder(R.mipmap.empty_photos)
                    .into(thumbImg);
        }

    }


}
