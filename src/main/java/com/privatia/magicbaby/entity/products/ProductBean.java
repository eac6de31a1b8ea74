/*
 * Plain data holder for one product: id, name, desc, price, pic, type codes, a lock flag and
 * watch-progress fields. It is returned from the server inside ProductResponse and
 * ProductsResponse, and DaoSession also registers it with a ProductBeanDao for local storage. It
 * implements Serializable so instances can travel in serialized form.
 */
package com.privatia.magicbaby.entity.products;

import java.io.Serializable;

public class ProductBean implements Serializable {
    /**
     * Fixed at 42 rather than computed, so adding fields keeps older serialized instances
     * readable, with the new fields taking default values.
     */
    public static final long serialVersionUID = 42L;

    private long id;
    private String name;
    private String desc;
    private double price;
    private String pic;
    private String type;
    private String bannerimg;
    private int jingxuan;
    private String createtime;
    private int ptype;
    /**
     * Starts at 1 when the no-argument constructor is used; the full constructor replaces it with
     * its lock argument.
     */
    private int lock = 1;

    private long watchTime;
    private int watchPosition;

    /**
     * Leaves numeric fields at zero and strings null, except lock, which stays 1.
     */
    public ProductBean() {
    }

    /**
     * Argument order differs from field order: bannerimg comes after lock rather than after type,
     * so callers must follow this signature, not the field list.
     */
    public ProductBean(long id, String name, String desc, double price, String pic, String type, int jingxuan, String createtime, int ptype, int lock, String bannerimg, long watchTime, int watchPosition) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.price = price;
        this.pic = pic;
        this.type = type;
        this.jingxuan = jingxuan;
        this.createtime = createtime;
        this.ptype = ptype;
        this.lock = lock;
        this.bannerimg = bannerimg;
        this.watchTime = watchTime;
        this.watchPosition = watchPosition;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getJingxuan() {
        return jingxuan;
    }

    public void setJingxuan(int jingxuan) {
        this.jingxuan = jingxuan;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getPtype() {
        return ptype;
    }

    public void setPtype(int ptype) {
        this.ptype = ptype;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public long getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(long watchTime) {
        this.watchTime = watchTime;
    }

    public int getWatchPosition() {
        return watchPosition;
    }

    public void setWatchPosition(int watchPosition) {
        this.watchPosition = watchPosition;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBannerimg() {
        return bannerimg;
    }

    public void setBannerimg(String bannerimg) {
        this.bannerimg = bannerimg;
    }

}
