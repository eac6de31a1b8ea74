/*
 * Product catalog requests built on the inherited request method: each call supplies one
 * AppUrl.Product endpoint plus the response class that matches its callback's type. autoPlay,
 * jingxuan, getVideoNew and searchProductByKeyword share ProductsResponse, getProductById yields a
 * single ProductResponse, and getChapterByProductId yields ChapterResponse. The DAO holds no
 * state, so calls are independent and every parameter comes from the caller's map.
 */
package com.privatia.magicbaby.dao.product;

import android.content.Context;

import com.privatia.magicbaby.constants.AppUrl;
import com.privatia.magicbaby.dao.Request;
import com.privatia.magicbaby.dao.RequestCallBack;
import com.privatia.magicbaby.entity.products.ChapterResponse;
import com.privatia.magicbaby.entity.products.ProductResponse;
import com.privatia.magicbaby.entity.products.ProductsResponse;

import java.util.Map;

public class ProductDao extends Request {

    public void autoPlay(Context mContext, Map<String, String> _params, RequestCallBack<ProductsResponse> callback) {
        request(mContext, AppUrl.Product.PRODUCT_VIDEO_AutoPlay, _params, ProductsResponse.class, callback);
    }

    public void jingxuan(Context mContext, Map<String, String> _params, RequestCallBack<ProductsResponse> callback) {
        request(mContext, AppUrl.Product.PRODUCT_VIDEO_RECOMEND, _params, ProductsResponse.class, callback);
    }

    public void getVideoNew(Context mContext, Map<String, String> _params, RequestCallBack<ProductsResponse> callback) {
        request(mContext, AppUrl.Product.PRODUCT_VIDEO_NEW, _params, ProductsResponse.class, callback);
    }

    /**
     * The product id travels inside _params; this method adds no key of its own.
     */
    public void getProductById(Context mContext, Map<String, String> _params, RequestCallBack<ProductResponse> callback) {
        request(mContext, AppUrl.Product.GET_PRODUCT, _params, ProductResponse.class, callback);
    }

    public void getChapterByProductId(Context mContext, Map<String, String> _params, RequestCallBack<ChapterResponse> callback) {
        request(mContext, AppUrl.Product.GET_PRODUCT_CHAPTER, _params, ChapterResponse.class, callback);
    }

    /**
     * The keyword goes in _params, and results arrive as the same list type the browsing calls
     * use, so they can be handled the same way.
     */
    public void searchProductByKeyword(Context mContext, Map<String, String> _params, RequestCallBack<ProductsResponse> callback) {
        request(mContext, AppUrl.Product.PRODUCT_SEARCH, _params, ProductsResponse.class, callback);
    }

}
