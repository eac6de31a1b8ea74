/*
 * 替代 com.jude:easyrecyclerview 的 EasyRecyclerView：这里的仓库不提供该库，按调用方用到的成员自行编写，
 * 用的是真正的 RecyclerView 和 SwipeRefreshLayout。
 */
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 带下拉刷新的列表：适配器拿到数据之前显示加载进度，之后有数据显示列表，没有数据显示空白页。
 * 适配器的任何数据变化都会停止刷新动画。
 */
public class EasyRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout mSwipeLayout;
    private final RecyclerView mRecyclerView;
    private final View mProgressView;
    private View mEmptyView;

    private RecyclerArrayAdapter<?> mAdapter;
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attrs are only passed to FrameLayout. The library's own XML attributes such as
        // layout_empty or layout_progress are not read here, so the empty view must be set in code
        // and the progress view is always a plain ProgressBar.
        mRecyclerView = new RecyclerView(context);
        mSwipeLayout = new SwipeRefreshLayout(context);
        mSwipeLayout.addView(mRecyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mSwipeLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mProgressView = new ProgressBar(context);
        mProgressView.setVisibility(GONE);
        addView(mProgressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        mRecyclerView.setItemAnimator(animator);
    }

    /** 设置适配器，数据回来之前显示加载进度 */
    public void setAdapterWithProgress(RecyclerArrayAdapter<?> adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                update();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                update();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                update();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                update();
            }
        });
        show(mProgressView);
    }

    /** 没有数据时显示的布局 */
    public void setEmptyView(int layoutRes) {
        mEmptyView = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        mEmptyView.setVisibility(GONE);
        addView(mEmptyView);
    }

    public void setRefreshingColor(int... colors) {
        mSwipeLayout.setColorSchemeColors(colors);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mRefreshListener = listener;
        mSwipeLayout.setOnRefreshListener(listener);
    }

    /**
     * @param refreshing   是否显示刷新动画
     * @param callListener 为true时同时回调刷新监听
     */
    public void setRefreshing(boolean refreshing, boolean callListener) {
        // 正在显示空白页时切回列表，让刷新动画看得见
        if (refreshing && mEmptyView != null && mEmptyView.getVisibility() == VISIBLE) {
            show(mSwipeLayout);
        }
        mSwipeLayout.setRefreshing(refreshing);
        if (refreshing && callListener && mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    /** 数据变化：停止刷新，有数据显示列表，没有显示空白页 */
    private void update() {
        mSwipeLayout.setRefreshing(false);
        show(mAdapter.getCount() > 0 || mEmptyView == null ? mSwipeLayout : mEmptyView);
    }

    private void show(View view) {
        mSwipeLayout.setVisibility(view == mSwipeLayout ? VISIBLE : GONE);
        mProgressView.setVisibility(view == mProgressView ? VISIBLE : GONE);
        if (mEmptyView != null) {
            mEmptyView.setVisibility(view == mEmptyView ? VISIBLE : GONE);
        }
    }
}
