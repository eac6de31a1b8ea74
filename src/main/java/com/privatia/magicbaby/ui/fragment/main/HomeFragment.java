/*
 * Home tab that loads three product lists (carousel, featured and newest) using the token from its
 * arguments, and fills one LinearLayout per list. getProductDatas fires three independent
 * requests, each with its own ProductsCallBack holding the target container and item layout, so
 * responses may arrive in any order. On success, setProducts clears the container and inflates one
 * item per product with its name and picture. Tapping an item opens ProductListActivity with that
 * product. A failure shows the server's message and leaves the container as it was.
 */
package com.privatia.magicbaby.ui.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvatia.fragment.rigger.annotation.Puppet;
import com.privatia.magicbaby.R;
import com.privatia.magicbaby.constants.AppStatus;
import com.privatia.magicbaby.dao.RequestCallBack;
import com.privatia.magicbaby.dao.product.ProductDao;
import com.privatia.magicbaby.entity.products.ProductBean;
import com.privatia.magicbaby.entity.products.ProductsResponse;
import com.privatia.magicbaby.ui.activity.MainActivity;
import com.privatia.magicbaby.ui.activity.products.ProductListActivity;
import com.privatia.magicbaby.ui.base.BaseFragment;
import com.privatia.magicbaby.utils.CodeString;
import com.privatia.magicbaby.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页 首页：轮播、精选、最新
 */
@Puppet
public class HomeFragment extends BaseFragment {

    private LinearLayout lunboLayout;
    private LinearLayout jingxuanLayout;
    private LinearLayout newLayout;

    /**
     * Read from the 'token' argument; sent with each request and used to build picture URLs.
     */
    private String mToken;

    /**
     * Callers must pass a bundle containing 'token', because onViewCreated reads getArguments()
     * without a null check.
     */
    public static HomeFragment newInstance(Bundle bundle) {
        HomeFragment fragment = new HomeFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_main_home;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToken = getArguments().getString("token");
        lunboLayout = (LinearLayout) view.findViewById(R.id.home_lunbo_layout);
        jingxuanLayout = (LinearLayout) view.findViewById(R.id.home_jingxuan_layout);
        newLayout = (LinearLayout) view.findViewById(R.id.home_new_layout);
        // Requests start whenever the view is created, so a recreated view reloads all three
        // lists.
        getProductDatas();
    }

    /**
     * 加载轮播、精选、最新三个列表
     */
    private void getProductDatas() {
        Map<String, String> params = new HashMap<>();
        params.put("token", mToken);
        ProductDao productDao = new ProductDao();
        // All three requests share params; the carousel differs from the other two only in its
        // item layout.
        productDao.autoPlay(getActivity(), params, new ProductsCallBack(lunboLayout, R.layout.fragment_main_home_lunbo_item));
        productDao.jingxuan(getActivity(), params, new ProductsCallBack(jingxuanLayout, R.layout.fragment_main_home_item));
        productDao.getVideoNew(getActivity(), params, new ProductsCallBack(newLayout, R.layout.fragment_main_home_item));
    }

    /**
     * 三个列表共用：成功时用返回的产品重填对应的容器
     */
    private class ProductsCallBack implements RequestCallBack<ProductsResponse> {
        /**
         * Container and layout are captured per request, so one callback class serves all three
         * lists.
         */
        private LinearLayout container;
        private int itemLayout;

        ProductsCallBack(LinearLayout container, int itemLayout) {
            this.container = container;
            this.itemLayout = itemLayout;
        }

        @Override
        public boolean onStart() {
            // These requests show no loading dialog; both hooks just return false.
            return false;
        }

        @Override
        public boolean onFinish() {
            return false;
        }

        @Override
        public void onResponse(ProductsResponse mResponseInfo) {
            if (AppStatus.ServiceState.Success.getResponseCode().equals(mResponseInfo.getRetcode())) {
                setProducts(container, itemLayout, mResponseInfo.getRetcontent());
            } else {
                ToastUtil.showShortToast(getActivity(), mResponseInfo.getRetdesc());
            }
        }
    }

    private void setProducts(LinearLayout container, int itemLayout, List<ProductBean> list) {
        // Clearing first means a repeated load replaces the items instead of appending; a null
        // list leaves the container empty.
        container.removeAllViews();
        if (list == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (final ProductBean bean : list) {
            // Inflated with the container as parent but not attached, so its layout params apply;
            // it is added at the end of each pass.
            View item = inflater.inflate(itemLayout, container, false);
            ((TextView) item.findViewById(R.id.home_item_name_txt)).setText(bean.getName());
            // Both item layouts must contain home_item_name_txt and home_item_thumb_img. The URL
            // combines the product's pic with the token. The empty-photo image shows while loading
            // and on failure, and images are cached on disk.
            Glide.with(this)
                    .load(CodeString.getFormatPicUrl(bean.getPic(), mToken))
                    .crossFade(300)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.empty_photos)
                    .placeholder(R.mipmap.empty_photos)
                    .into((ImageView) item.findViewById(R.id.home_item_thumb_img));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ProductListActivity.class);
                    // putExtra only accepts the product because ProductBean is Serializable or
                    // Parcelable; it travels under MainActivity's key.
                    intent.putExtra(MainActivity.INTENT_PRODUCT_TAG, bean);
                    startActivity(intent);
                }
            });
            container.addView(item);
        }
    }
}
