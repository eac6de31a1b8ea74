/*
 * A plain mutable holder: the two status strings are set through setters after construction and
 * read back through getters, with no validation and no defaults beyond null.
 */
package com.privatia.magicbaby.entity;

/**
 * 服务器返回的基类：retcode 状态码，retdesc 状态描述；retcontent 由子类按内容类型声明。
 * 需保留无参构造，Request 以反射创建实例。
 */
public class Response {

    private String retcode;

    private String retdesc;

    public Response() {
    }

    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public String getRetdesc() {
        return retdesc;
    }

    public void setRetdesc(String retdesc) {
        this.retdesc = retdesc;
    }
}
