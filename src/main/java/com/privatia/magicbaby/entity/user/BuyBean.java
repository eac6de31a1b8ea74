/*
 * Read-only purchase record with getters only. Check type before using product, since product is
 * empty for membership orders. The amount is kept as a string, so any arithmetic needs parsing
 * first.
 */
package com.privatia.magicbaby.entity.user;

import com.privatia.magicbaby.entity.products.ProductBean;

/**
 * 购买记录
 */
public class BuyBean {

    //付款类型，同 AppGlobal.PayType，0 为单品购买
    private int type;

    //所购产品，开通会员时为空
    private ProductBean product;

    //订单标题
    private String subject;

    //下单时间
    private String createtime;

    //订单金额
    private String total_amount;

    public int getType() {
        return type;
    }

    public ProductBean getProduct() {
        return product;
    }

    public String getSubject() {
        return subject;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getTotal_amount() {
        return total_amount;
    }
}
