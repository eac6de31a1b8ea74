/*
 * 替代 com.jude:easyrecyclerview 的 StickyHeaderDecoration：这里的仓库不提供该库，按调用方用到的成员自行编写。
 */
package com.jude.easyrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 分组头：header id 相同的连续几行共用一个头，画在这一段第一行的上方；当前最上面一段的头固定在顶部，
 * 下一段的头顶上来时把它推走。
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    public interface IStickyHeaderAdapter<T extends RecyclerView.ViewHolder> {
        long getHeaderId(int position);

        T onCreateHeaderViewHolder(ViewGroup parent);

        void onBindHeaderViewHolder(T viewholder, int position);
    }

    private final IStickyHeaderAdapter mAdapter;
    /*只用一个头View：每次用到时重新绑定、测量*/
    private RecyclerView.ViewHolder mHeaderHolder;

    public StickyHeaderDecoration(IStickyHeaderAdapter adapter) {
        mAdapter = adapter;
    }

    /** 这里的适配器没有header行，位置不用换算，这个开关不影响绘制 */
    public void setIncludeHeader(boolean includeHeader) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (isItem(parent, position) && isFirstOfGroup(position)) {
            outRect.set(0, getHeader(parent, position).getHeight(), 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        View topChild = null;
        int topPosition = 0;
        int nextGroupTop = Integer.MAX_VALUE;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!isItem(parent, position)) {
                continue;
            }
            if (topChild == null) {
                topChild = child;
                topPosition = position;
            }
            if (isFirstOfGroup(position)) {
                View header = getHeader(parent, position);
                int headerTop = child.getTop() - header.getHeight();
                drawHeader(c, parent, header, headerTop);
                if (position > topPosition && nextGroupTop == Integer.MAX_VALUE) {
                    nextGroupTop = headerTop;
                }
            }
        }
        if (topChild != null) {
            // 顶部固定当前这一段的头
            View header = getHeader(parent, topPosition);
            int top = Math.max(parent.getPaddingTop(), topChild.getTop() - header.getHeight());
            drawHeader(c, parent, header, Math.min(top, nextGroupTop - header.getHeight()));
        }
    }

    private boolean isItem(RecyclerView parent, int position) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int count = adapter instanceof RecyclerArrayAdapter ? ((RecyclerArrayAdapter) adapter).getCount() : adapter.getItemCount();
        return position != RecyclerView.NO_POSITION && position < count;
    }

    private boolean isFirstOfGroup(int position) {
        return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
    }

    /** 把头绑定到这个位置并测量、布局好 */
    @SuppressWarnings("unchecked")
    private View getHeader(RecyclerView parent, int position) {
        if (mHeaderHolder == null) {
            mHeaderHolder = mAdapter.onCreateHeaderViewHolder(parent);
        }
        // The library keeps a bound holder for each header id. Here the single holder is bound and
        // measured again on every call: once per offset query and once per header drawn.
        mAdapter.onBindHeaderViewHolder(mHeaderHolder, position);
        View header = mHeaderHolder.itemView;
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        int widthSpec = ViewGroup.getChildMeasureSpec(
                View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                parent.getPaddingLeft() + parent.getPaddingRight(), lp.width);
        int heightSpec = ViewGroup.getChildMeasureSpec(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                parent.getPaddingTop() + parent.getPaddingBottom(), lp.height);
        header.measure(widthSpec, heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }

    private void drawHeader(Canvas c, RecyclerView parent, View header, int top) {
        c.save();
        c.translate(parent.getPaddingLeft(), top);
        header.draw(c);
        c.restore();
    }
}
