// 七牛 PLDroid 播放器的替身：该库在这里取不到，交给 android.media.MediaPlayer 播放。
package com.pili.pldroid.player;

/** 播放完毕 */
public interface PLOnCompletionListener {

    void onCompletion();
}
