/*
 * Plain holder for the server's version record as filled by UpdateInfoCallback. Every field is a
 * String, so the forced-update flag is compared as the text true rather than a boolean, and any
 * element missing from the XML leaves its field null.
 */
package com.privatia.magicbaby.widget.update;

/**
 * 服务器上的版本信息
 */
public class UpdataInfo {

    //最新版本名称
    private String version;

    //apk下载地址
    private String url;

    //更新说明
    private String description;

    //"true" 为强制更新
    private String update;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }
}
