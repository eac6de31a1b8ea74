/*
 * Holds one local search-history entry, and DaoSession registers it with a SearchKeyWordBeanDao so
 * instances are stored through greenDao. The id is a boxed Long and may be null, unlike the
 * primitive count and time fields.
 */
package com.privatia.magicbaby.entity.products;

/**
 * 搜索关键词
 */
public class SearchKeyWordBean {

    //本地搜索记录
    private Long id;

    //搜索关键词
    private String keyword;

    //搜索次数
    private int clickCount;

    //搜索时间
    private long createTime;

    public SearchKeyWordBean(Long id, String keyword, int clickCount, long createTime) {
        this.id = id;
        this.keyword = keyword;
        this.clickCount = clickCount;
        this.createTime = createTime;
    }

    /**
     * Leaves id and keyword null and clickCount and createTime at zero.
     */
    public SearchKeyWordBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

}
