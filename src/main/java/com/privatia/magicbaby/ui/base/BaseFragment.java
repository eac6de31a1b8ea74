/*
 * Base fragment that inflates the subclass's layout without attaching it to the container, binds
 * ButterKnife to it, and unbinds when the view is destroyed.
 */
package com.privatia.magicbaby.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment基类：加载getContentView()的布局并绑定ButterKnife
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder mUnbinder;

    /**
     * 布局资源id
     */
    protected abstract int getContentView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentView(), container, false);
        // The binder is kept so that onDestroyView releases bindings to the old view; a recreated
        // view binds again.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }
}
