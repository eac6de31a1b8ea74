// 七牛 PLDroid 播放器的替身：该库在这里取不到，交给 android.media.MediaPlayer 播放。
package com.pili.pldroid.player;

/** 出错：-2 打开失败，-3 网络读写错误，-4 拖动失败，-1 其他；返回 false 时接着回调 onCompletion */
public interface PLOnErrorListener {

    boolean onError(int errorCode);
}
