/*
 * 替代 com.zhy:flowlayout-lib 的 TagAdapter：这里的仓库不提供该库，按调用方用到的成员自行编写。
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * 标签适配器：直接持有调用方的列表，列表改动后调用notifyDataChanged刷新布局
 */
public abstract class TagAdapter<T> {

    private List<T> mTagDatas;
    private TagFlowLayout mTagFlowLayout;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    void setTagFlowLayout(TagFlowLayout tagFlowLayout) {
        mTagFlowLayout = tagFlowLayout;
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** 数据改变后重新填充布局 */
    public void notifyDataChanged() {
        if (mTagFlowLayout != null) {
            mTagFlowLayout.changeAdapter();
        }
    }
}
