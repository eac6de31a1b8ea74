// 七牛 PLDroid 播放器的替身：该库在这里取不到，交给 android.media.MediaPlayer 播放。
package com.pili.pldroid.player;

/** 已缓冲的百分比 */
public interface PLOnBufferingUpdateListener {

    void onBufferingUpdate(int percent);
}
