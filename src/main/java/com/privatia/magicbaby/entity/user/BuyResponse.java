/*
 * Response whose retcontent is a list of BuyBean, delivered by UserDao.getOrdersByToken and null
 * until set.
 */
package com.privatia.magicbaby.entity.user;

import com.privatia.magicbaby.entity.Response;

import java.util.List;

public class BuyResponse extends Response {

    private List<BuyBean> retcontent;

    public List<BuyBean> getRetcontent() {
        return retcontent;
    }

    public void setRetcontent(List<BuyBean> retcontent) {
        this.retcontent = retcontent;
    }

}
