/*
 * Mutable record of one received push message, stored as a row of the local message table. The DAO
 * builds it either through the five-argument constructor or through its setters.
 */
package com.privatia.magicbaby.entity.message;

/**
 * 推送消息，保存在本地数据库
 */
public class MsgBean {

    //本地自增id
    private Long id;

    //消息标题
    private String title;

    //type 为 1 时是产品id，否则为网页地址
    private String content;

    //消息类型
    private int type;

    //收到时间 yyyy-MM-dd HH:mm
    private String createTime;

    /**
     * The argument order matches the table's column order, which MsgBeanDao.readEntity relies on.
     * Pass a null id so the database assigns one on insert.
     */
    public MsgBean(Long id, String title, String content, int type, String createTime) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.type = type;
        this.createTime = createTime;
    }

    public MsgBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
