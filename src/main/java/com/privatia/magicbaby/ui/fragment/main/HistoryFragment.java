/*
 * Shows the play history from the local database as a paged list grouped under sticky date
 * headers, and lets the user open an item in the audio player or delete it after a confirmation
 * dialog. Pages come from ProductDaoHelper through getHistoryDatas and are appended by
 * initSeedListData to both the adapter and mList, which must stay in the same order. After every
 * change, changeHeadMap rebuilds positionOfHeadMap from mList. StickyHeaderAdapter holds the same
 * list and map objects, so both are cleared and refilled in place, never replaced. initData must
 * run before any refresh or load-more, since it creates mAdapter.
 */
package com.privatia.magicbaby.ui.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvatia.fragment.rigger.annotation.LazyLoad;
import com.talvatia.fragment.rigger.annotation.Puppet;
import com.talvatia.fragment.rigger.utils.Logger;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.jude.easyrecyclerview.decoration.StickyHeaderDecoration;
import com.privatia.magicbaby.R;
import com.privatia.magicbaby.constants.AppGlobal;
import com.privatia.magicbaby.entity.products.ProductBean;
import com.privatia.magicbaby.ui.activity.products.AudioPlayActivity;
import com.privatia.magicbaby.ui.base.BaseFragment;
import com.privatia.magicbaby.utils.CodeString;
import com.privatia.magicbaby.utils.db.ProductDaoHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 主页 播放历史
 */
@LazyLoad
@Puppet
public class HistoryFragment extends BaseFragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.main_history_lv)
    EasyRecyclerView historyLv;

    private RecyclerArrayAdapter<ProductBean> mAdapter;

    private List<ProductBean> mList = new ArrayList<>();

    /**
     * Maps each list position to "sectionIndex;label", e.g. 2 -> "1;昨天"; StickyHeaderAdapter
     * splits these strings on the semicolon.
     */
    private Map<Integer, String> positionOfHeadMap = new HashMap<>();

    /**
     * Used for rows more than two days away from today, or from another year.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /*——————————————————————————————————————————基本属性——————————————————————————————————————————*/

    /*页码*/
    private int pageNum = 1;

    public HistoryFragment(){
        super();
    }

    /**
     * Arguments are set only for a non-null bundle; the row binder later reads a "token" string
     * from them.
     */
    public static HistoryFragment newInstance(Bundle bundle) {
        HistoryFragment fragment = new HistoryFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }
    @Override
    protected int getContentView() {
        return R.layout.fragment_main_history;
    }

    /**
     * Runs the list setup once the view exists, since initData uses the bound historyLv.
     */
    public void onLazyLoadViewCreated(Bundle savedInstanceState) {
        Logger.i(this, "onLazyLoadViewCreated()");
        initData();
    }

    private void initData() {
        historyLv.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerDecoration itemDecoration = new DividerDecoration(0, 0, 0, 0);
        itemDecoration.setDrawLastItem(false);
        itemDecoration.setDrawHeaderFooter(false);

        historyLv.addItemDecoration(itemDecoration);
        mAdapter = new RecyclerArrayAdapter<ProductBean>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent);
            }
        };

        historyLv.setAdapterWithProgress(mAdapter);
        historyLv.setEmptyView(R.layout.view_empty);
        // Reaching the footer calls onLoadMore on this fragment; the no-more and error footers
        // below both resume paging when shown or clicked.
        mAdapter.setMore(R.layout.view_more, this);
        mAdapter.setNoMore(R.layout.view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override public void onNoMoreShow() {
                mAdapter.resumeMore();
            }

            @Override public void onNoMoreClick() {
                mAdapter.resumeMore();
            }
        });
        mAdapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override public void onErrorShow() {
                mAdapter.resumeMore();
            }

            @Override public void onErrorClick() {
                mAdapter.resumeMore();
            }
        });
        historyLv.setRefreshingColor(getResources().getColor(R.color.app_color));
        historyLv.setRefreshListener(this);
        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent audioPlayIntent = new Intent(getActivity(), AudioPlayActivity.class);
                // The item is passed as Serializable, so ProductBean must implement it.
                audioPlayIntent.putExtra("intent_product_tag", mAdapter.getItem(position));
                startActivity(audioPlayIntent);
            }
        });
        mAdapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final int position) {
                // Long press asks before deleting; returning true below marks the long click as
                // handled.
                new MaterialDialog.Builder(getActivity())
                        .title(getResources().getString(R.string.string_prompt))
                        .content(getResources().getString(R.string.string_main_history_isDelete))
                        .positiveText(getResources().getString(R.string.string_sett_logout_ok))
                        .negativeText(getResources().getString(R.string.string_sett_cancel))
                        .cancelable(true)
                        .canceledOnTouchOutside(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The row leaves the adapter and mList only if the database delete
                                // succeeds, and both drop the same index because they are kept in
                                // the same order.
                                if(ProductDaoHelper.getmInstance().deleteData(mAdapter.getItem(position))){
                                    mAdapter.remove(position);
                                    mList.remove(position);
                                    // Rebuilds the map from the remaining mList, so the rows after
                                    // the deleted one keep their own headers.
                                    changeHeadMap();
                                }
                                dialog.dismiss();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }).show();
                return true;
            }
        });

        historyLv.setItemAnimator(new DefaultItemAnimator());
        // Header ids and labels are read from mList and positionOfHeadMap when headers are drawn,
        // so later in-place updates show without re-adding the decoration.
        StickyHeaderDecoration decoration = new StickyHeaderDecoration(new StickyHeaderAdapter(getActivity(),mList,positionOfHeadMap));
        decoration.setIncludeHeader(false);
        historyLv.addItemDecoration(decoration);
        // The second true also calls the refresh listener, so the first page is loaded through
        // onRefresh.
        historyLv.setRefreshing(true,true);
    }

    @Override
    public void onLoadMore() {
        // Offline, paging stops and pageNum is left unchanged; online, the next page is queried
        // and appended.
        if (!AppGlobal.Net_state) {
            mAdapter.pauseMore();
        } else {
            pageNum ++ ;
            getHistoryDatas(pageNum);
        }
    }

    @Override
    public void onRefresh() {
        // History is read from the local database, so page 1 is shown with or without network;
        // without network paging is then paused.
        pageNum = 1;
        getHistoryDatas(pageNum);
        if (!AppGlobal.Net_state) {
            mAdapter.pauseMore();
        }
    }

    /**
     * 加载列表数据
     * @param pageNum
     */
    private void getHistoryDatas(int pageNum){
        // Reads one page of AppGlobal.pageSize rows from the database with the filter string
        // "宝宝听". The parameter shadows the field, but both callers pass the field's value, which
        // is what initSeedListData checks.
        List<ProductBean> mProductList = ProductDaoHelper.getmInstance().queryPageDatas("宝宝听",pageNum,AppGlobal.pageSize);
        initSeedListData(mProductList);
    }

    private void initSeedListData(List<ProductBean> list) {
        // Page 1 replaces everything, clearing the adapter, mList and the header map before the
        // new rows go in.
        if (pageNum <= 1) {
            mAdapter.clear();
            mList.clear();
            positionOfHeadMap.clear();
        } else {
            // An empty later page steps pageNum back, so the next load-more asks for the same page
            // again; e.g. an empty page 3 leaves pageNum at 2.
            if(list == null || list.size() <= 0){
                pageNum --;
            }
        }
        // Rows go into mList and the adapter in the same order, then the headers are rebuilt for
        // the whole list.
        mList.addAll(list);
        mAdapter.addAll(list);
        changeHeadMap();
    }


    /**
     * 根据mList的数据 构建 StickyHead 的Map 方便绘制 Head
     */
    private void changeHeadMap(){
        // The first pass groups positions by day label in first-seen order; the second gives each
        // position the index of its group. For watch times today, today, yesterday, the groups are
        // {今天:[0,1], 昨天:[2]} and the map becomes {0:"0;今天", 1:"0;今天", 2:"1;昨天"}.
        positionOfHeadMap.clear();
        Calendar wathcTimeCalendar = Calendar.getInstance(Locale.CHINA);
        // timeCalendar stays at the current time and is the reference day for every row.
        Calendar timeCalendar = Calendar.getInstance(Locale.CHINA);
        Map<String,List<Integer>> dateOfPositionMap = new LinkedHashMap<>();
        for(int i = 0; i < mList.size(); i++){
            wathcTimeCalendar.setTimeInMillis(mList.get(i).getWatchTime());
            String dateStr = formatDate(wathcTimeCalendar,timeCalendar);
            if(!dateOfPositionMap.containsKey(dateStr)){
                List<Integer> positionList = new ArrayList<>();
                positionList.add(i);
                dateOfPositionMap.put(dateStr,positionList);
            }else{
                List<Integer> positionList = dateOfPositionMap.get(dateStr);
                positionList.add(i);
            }
        }
        // For each position, the inner loops scan the groups in order, counting skipped groups in
        // sectionPosition until the group holding n is found.
        for(int n = 0; n < mList.size(); n++){
            int sectionPosition = 0;
            for(String key:dateOfPositionMap.keySet()){
                List<Integer> positionList = dateOfPositionMap.get(key);
                boolean isFind = false ;
                for(int z = 0 ; z < positionList.size(); z++){
                    if(n == positionList.get(z)){
                        positionOfHeadMap.put(n,sectionPosition+";"+key);
                        isFind = true;
                        break;
                    }
                }
                if(isFind){
                    break;
                }
                sectionPosition++;
            }
        }
    }

    /**
     * Only within the same year, intervalDay is today's day of year minus the watch day; e.g. 100
     * - 99 = 1 gives 昨天 and 2 gives 前天. A later day in the same year (negative interval), a gap
     * over two days, or a different year, even one day back across New Year, gets the yyyy-MM-dd
     * date.
     */
    private String formatDate(Calendar wathcTimeCalendar,Calendar timeCalendar){
        if(wathcTimeCalendar.get(Calendar.YEAR) == timeCalendar.get(Calendar.YEAR)){
            int intervalDay = timeCalendar.get(Calendar.DAY_OF_YEAR)-wathcTimeCalendar.get(Calendar.DAY_OF_YEAR);
            if(intervalDay == 0){
                return "今天";
            }else{
                if(Math.abs(intervalDay) > 2){
                    return dateFormat.format(wathcTimeCalendar.getTime());
                }else if(intervalDay > 0 && intervalDay <= 2){
                    if(intervalDay == 1){
                        return "昨天";
                    }else if(intervalDay == 2){
                        return "前天";
                    }
                }
            }
        }
        return dateFormat.format(wathcTimeCalendar.getTime());
    }

    class ViewHolder extends BaseViewHolder<ProductBean> {
        ImageView thumbImg = $(R.id.main_history_thumb_img);
        TextView nameTxt = $(R.id.main_history_name_txt);
        TextView descriptionTxt = $(R.id.main_history_description_txt);

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.fragment_main_history_list_item);
        }

        @Override
        public void setData(ProductBean object) {
            nameTxt.setText(object.getName());
            // The picture URL is built from the row's pic and the fragment's "token" argument; the
            // shared placeholder image shows while loading and on failure.
            Glide.with(getActivity())
                    .load(CodeString.getFormatPicUrl(object.getPic(),getArguments().getString("token")))
                    .crossFade(300)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.empty_photos)
                    .placeholder(R.mipmap.empty_photos)
                    .into(thumbImg);
            // watchPosition counts from zero, so a stored 0 shows as section 1.
            String text = "收听至第"+(object.getWatchPosition()+1)+"节";
            descriptionTxt.setText(text);
        }
    }
}
