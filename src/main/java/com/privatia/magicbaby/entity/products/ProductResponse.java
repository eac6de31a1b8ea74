/*
 * Response whose retcontent payload is a single ProductBean, as returned by
 * ProductDao.getProductById.
 */
package com.privatia.magicbaby.entity.products;

import com.privatia.magicbaby.entity.Response;

public class ProductResponse extends Response {

    private ProductBean retcontent;

    public ProductBean getRetcontent() {
        return retcontent;
    }

    public void setRetcontent(ProductBean retcontent) {
        this.retcontent = retcontent;
    }

}
