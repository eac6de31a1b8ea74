/*
 * 替代 com.jude:easyrecyclerview 的 RecyclerArrayAdapter：这里的仓库不提供该库，按调用方用到的成员自行编写。
 */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 数组适配器：数据行之后跟一个footer，按状态显示 加载更多 / 没有更多 / 出错 三种布局。
 * 一页有数据仍是"加载更多"，footer被绑定（滑到可见）时调用一次onLoadMore；空页变成"没有更多"；
 * pauseMore变成"出错"。resumeMore只把状态改回"加载更多"，不立即重新绑定footer，
 * 下次滑到末尾才再次加载（这样在show回调里调用resumeMore不会形成循环）。
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnNoMoreListener {
        void onNoMoreShow();

        void onNoMoreClick();
    }

    public interface OnErrorListener {
        void onErrorShow();

        void onErrorClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int position);
    }

    /*footer状态：NONE时没有footer*/
    private static final int STATE_NONE = 0;
    private static final int STATE_MORE = 1;
    private static final int STATE_NOMORE = 2;
    private static final int STATE_ERROR = 3;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private final Context mContext;
    private final List<T> mObjects = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final int[] mFooterLayouts = new int[4];
    private int mState = STATE_NONE;
    /*已经调用onLoadMore，等数据回来*/
    private boolean mLoading;

    private OnLoadMoreListener mOnLoadMoreListener;
    private OnNoMoreListener mOnNoMoreListener;
    private OnErrorListener mOnErrorListener;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public RecyclerArrayAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public int getViewType(int position) {
        return 0;
    }

    /*——————————————————————————————————————————数据——————————————————————————————————————————*/

    /** 添加一页数据，null或空表示没有更多 */
    public void addAll(Collection<? extends T> collection) {
        int start = mObjects.size();
        if (collection != null) {
            mObjects.addAll(collection);
        }
        int count = mObjects.size() - start;
        if (count > 0) {
            notifyItemRangeInserted(start, count);
        }
        // The footer row is added on every addAll, even when no setMore, setNoMore or setError
        // layout was given, and it is then an empty container. The library adds a footer only once
        // one of those has been set.
        changeState(count > 0 ? STATE_MORE : STATE_NOMORE);
    }

    public void clear() {
        mObjects.clear();
        mState = STATE_NONE;
        mLoading = false;
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mObjects.remove(position);
        notifyItemRemoved(position);
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    /** 数据行数（不含footer） */
    public int getCount() {
        return mObjects.size();
    }

    /*——————————————————————————————————————————footer——————————————————————————————————————————*/

    public void setMore(int layoutRes, OnLoadMoreListener listener) {
        mFooterLayouts[STATE_MORE] = layoutRes;
        mOnLoadMoreListener = listener;
    }

    public void setNoMore(int layoutRes) {
        setNoMore(layoutRes, null);
    }

    public void setNoMore(int layoutRes, OnNoMoreListener listener) {
        mFooterLayouts[STATE_NOMORE] = layoutRes;
        mOnNoMoreListener = listener;
    }

    public void setError(int layoutRes, OnErrorListener listener) {
        mFooterLayouts[STATE_ERROR] = layoutRes;
        mOnErrorListener = listener;
    }

    /** 暂停加载，显示出错footer */
    public void pauseMore() {
        changeState(STATE_ERROR);
    }

    /** 恢复加载：只改状态，footer下次被绑定时才加载 */
    public void resumeMore() {
        if (mState != STATE_NONE) {
            mState = STATE_MORE;
            mLoading = false;
        }
    }

    private void changeState(int state) {
        boolean hadFooter = mState != STATE_NONE;
        mState = state;
        mLoading = false;
        if (hadFooter) {
            notifyItemChanged(mObjects.size());
        } else {
            notifyItemInserted(mObjects.size());
        }
    }

    /*——————————————————————————————————————————点击——————————————————————————————————————————*/

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    /*——————————————————————————————————————————RecyclerView.Adapter——————————————————————————————————————————*/

    @Override
    public int getItemCount() {
        return mObjects.size() + (mState == STATE_NONE ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // footer只有一种类型，状态切换时不会因类型变化被重新创建、绑定
        return position == mObjects.size() ? TYPE_FOOTER : getViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(new FrameLayout(parent.getContext()));
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                return mOnItemLongClickListener != null && position != RecyclerView.NO_POSITION
                        && mOnItemLongClickListener.onItemLongClick(position);
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_FOOTER) {
            ((FooterHolder) holder).show(mState);
        } else {
            holder.setData(getItem(position));
        }
    }

    /** footer：一个容器，绑定时放入当前状态的布局并回调 */
    private class FooterHolder extends BaseViewHolder<Object> {

        private final FrameLayout mContainer;
        private int mShownState = STATE_NONE;

        FooterHolder(FrameLayout container) {
            super(container);
            mContainer = container;
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mShownState == STATE_NOMORE && mOnNoMoreListener != null) {
                        mOnNoMoreListener.onNoMoreClick();
                    } else if (mShownState == STATE_ERROR && mOnErrorListener != null) {
                        mOnErrorListener.onErrorClick();
                    }
                }
            });
        }

        void show(int state) {
            if (state != mShownState) {
                mShownState = state;
                mContainer.removeAllViews();
                if (mFooterLayouts[state] != 0) {
                    LayoutInflater.from(mContainer.getContext()).inflate(mFooterLayouts[state], mContainer);
                }
            }
            switch (state) {
                case STATE_MORE:
                    // 绑定发生在RecyclerView布局中，加载回调放到之后执行
                    if (!mLoading && mOnLoadMoreListener != null) {
                        mLoading = true;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mLoading && mState == STATE_MORE) {
                                    mOnLoadMoreListener.onLoadMore();
                                }
                            }
                        });
                    }
                    break;
                case STATE_NOMORE:
                    if (mOnNoMoreListener != null) {
                        mOnNoMoreListener.onNoMoreShow();
                    }
                    break;
                case STATE_ERROR:
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onErrorShow();
                    }
                    break;
            }
        }
    }
}
