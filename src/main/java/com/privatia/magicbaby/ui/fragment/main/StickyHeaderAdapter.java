/*
 * Supplies StickyHeaderDecoration with header ids and date labels for each list position. Both
 * come from the "index;label" strings in the map that HistoryFragment shares with it and rebuilds
 * in place.
 */
package com.privatia.magicbaby.ui.fragment.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.decoration.StickyHeaderDecoration;
import com.privatia.magicbaby.R;
import com.privatia.magicbaby.entity.products.ProductBean;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class StickyHeaderAdapter implements StickyHeaderDecoration.IStickyHeaderAdapter<StickyHeaderAdapter.HeaderHolder> {

    private LayoutInflater mInflater;

    private List<ProductBean> mList;

    private Map<Integer,String> positionOfHeadMap;

    private Calendar currentTime;

    public StickyHeaderAdapter(Context context,List<ProductBean> mList,Map<Integer,String> positionOfHeadMap) {
        this.mInflater = LayoutInflater.from(context);
        this.mList = mList;
        this.positionOfHeadMap = positionOfHeadMap;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows sharing an id share one header. The id is the section index before the semicolon,
        // e.g. "1;昨天" gives 1, and a position with no entry gets 0, the same id as the first
        // section.
        return TextUtils.isEmpty(positionOfHeadMap.get(position)) ? 0 : Integer.parseInt(positionOfHeadMap.get(position).split(";")[0]);
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.layout_history_header_item, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewholder, int position) {
        // Shows the label after the semicolon, or empty text for a position with no entry.
        viewholder.header.setText(TextUtils.isEmpty(positionOfHeadMap.get(position)) ? "" : positionOfHeadMap.get(position).split(";")[1]);
    }

    class HeaderHolder extends RecyclerView.ViewHolder{

        public TextView header;

        public HeaderHolder(View itemView) {
            super(itemView);
            // The inflated layout's root must itself be a TextView for this cast.
            this.header = (TextView) itemView;
        }
    }
}
