// 七牛 PLDroid 播放器的替身：该库在这里取不到，交给 android.media.MediaPlayer 播放。
package com.pili.pldroid.player;

/** 准备完成，preparedTime 为准备用时(毫秒) */
public interface PLOnPreparedListener {

    void onPrepared(int preparedTime);
}
