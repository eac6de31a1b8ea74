/*
 * Response holding a single PersonalInfoBean in retcontent, returned by both UserDao login calls.
 */
package com.privatia.magicbaby.entity.user;

import com.privatia.magicbaby.entity.Response;

public class PersonalInfoResponse extends Response {

    private PersonalInfoBean retcontent;

    public PersonalInfoBean getRetcontent() {
        return retcontent;
    }

    public void setRetcontent(PersonalInfoBean results) {
        this.retcontent = results;
    }

}
