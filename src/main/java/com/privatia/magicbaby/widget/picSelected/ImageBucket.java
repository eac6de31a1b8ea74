/*
 * Holds an ordered, mutable list of image uri strings; callers add to the returned list directly.
 */
package com.privatia.magicbaby.widget.picSelected;

import java.util.ArrayList;
import java.util.List;

/**
 * 选中的图片：uri字符串（file:// 或 content://），可直接交给Glide加载
 */
public class ImageBucket {

    private final List<String> imageList = new ArrayList<>();

    public List<String> getImageList() {
        return imageList;
    }
}
