/*
 * Runs the player screen's timed work on the main thread for AudioPlayActivity: progress ticks
 * that reschedule themselves while playing, the sleep timer that stops playback, and START_PLAY,
 * which prepares the chapter at playIndex.
 */
package com.privatia.magicbaby.ui.activity.products;

import android.os.Handler;
import android.os.Message;

/**
 * 播放界面的消息处理：1、闹钟到时停止播放；2、刷新进度；3、开始播放
 */
class AudioPlayHandler
        extends Handler {
    final AudioPlayActivity activity;

    AudioPlayHandler(AudioPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == AudioPlayActivity.SHOW_PROGRESS) {
            long pos;
            // Ticks end once playback stops or a drag begins, and onInfo, onClickResume or
            // onStopTrackingTouch start them again.
            if ((activity.mMediaPlayer != null) && (activity.mMediaPlayer.isPlaying())) {
                pos = activity.setProgress();
                if ((pos != -1) && (!activity.mDragging)) {
                    msg = obtainMessage(AudioPlayActivity.SHOW_PROGRESS);
                    // The delay lines the next tick up with the next whole second: pos 12340 gives
                    // 660 ms.
                    sendMessageDelayed(msg, 1000 - pos % 1000);
                }
            }
        } else if (msg.what == AudioPlayActivity.SHOW_ALARM_CLOCK) {
            activity.mediaStopStatus();
        } else if (msg.what == AudioPlayActivity.START_PLAY) {
            activity.playPrepare(activity.mAudioList.get(activity.playIndex).getFilename());
        }
    }
}
