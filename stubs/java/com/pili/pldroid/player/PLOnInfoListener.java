// 七牛 PLDroid 播放器的替身：该库在这里取不到，交给 android.media.MediaPlayer 播放。
package com.pili.pldroid.player;

/** 播放信息：701/702 缓冲开始/结束，3 视频开始渲染，10002 音频开始渲染 */
public interface PLOnInfoListener {

    void onInfo(int what, int extra);
}
