// 七牛 PLDroid 播放器的替身：该库在这里取不到，交给 android.media.MediaPlayer 播放。
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放参数；MediaPlayer 没有对应的设置，这里只记下。
 */
public class AVOptions {

    private final Map<String, Integer> mOptions = new HashMap<String, Integer>();

    public void setInteger(String key, int value) {
        mOptions.put(key, value);
    }
}
