/*
 * Response carrying a list of ProductBean in retcontent; ProductDao's autoPlay, jingxuan,
 * getVideoNew and search calls all deliver this type.
 */
package com.privatia.magicbaby.entity.products;

import com.privatia.magicbaby.entity.Response;

import java.util.List;

public class ProductsResponse extends Response {

    private List<ProductBean> retcontent;

    public List<ProductBean> getRetcontent() {
        return retcontent;
    }

    public void setRetcontent(List<ProductBean> retcontent) {
        this.retcontent = retcontent;
    }

}
