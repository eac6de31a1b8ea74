/*
 * Response variant whose retcontent payload is a plain String, null until the setter runs.
 */
package com.privatia.magicbaby.entity;

public class StringResponse extends Response {
    //因为结果是字符串 因此需要实体中retcontent为String
    private String retcontent = null;

    public String getRetcontent() {
        return retcontent;
    }

    public void setRetcontent(String retcontent) {
        this.retcontent = retcontent;
    }
}
