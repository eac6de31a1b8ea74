/*
 * Response whose retcontent payload is a list of ChapterBean, filled by getChapterByProductId and
 * null until set.
 */
package com.privatia.magicbaby.entity.products;

import com.privatia.magicbaby.entity.Response;

import java.util.List;

public class ChapterResponse extends Response {

    private List<ChapterBean> retcontent;

    public List<ChapterBean>  getRetcontent() {
        return retcontent;
    }

    public void setRetcontent(List<ChapterBean>  retcontent) {
        this.retcontent = retcontent;
    }

}
