/*
 * Chapter record whose only setter changes the free flag. The id, name and filename fields have no
 * setters here, so they keep whatever values the object was created or deserialized with.
 */
package com.privatia.magicbaby.entity.products;

import java.io.Serializable;

/**
 * 产品的章节(选集)，随 Intent 整表传给播放页，故可序列化
 */
public class ChapterBean implements Serializable {

    private int id;

    //章节名称
    private String name;

    //1 需购买或开通会员，0 可直接播放
    private int free;

    //媒体文件名
    private String filename;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public String getFilename() {
        return filename;
    }
}
