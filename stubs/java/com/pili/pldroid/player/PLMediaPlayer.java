// 七牛 PLDroid 播放器的替身：该库在这里取不到，交给 android.media.MediaPlayer 播放。
package com.pili.pldroid.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 包装一个 MediaPlayer，把它的回调和错误码换成 PLDroid 的。
 */
public class PLMediaPlayer {

    private static final int MEDIA_INFO_AUDIO_RENDERING_START = 10002;
    private static final int ERROR_CODE_UNKNOWN = -1;
    private static final int ERROR_CODE_OPEN_FAILED = -2;
    private static final int ERROR_CODE_IO_ERROR = -3;
    private static final int ERROR_CODE_SEEK_FAILED = -4;

    private final MediaPlayer mPlayer = new MediaPlayer();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mPrepared, mRenderReported;
    private long mPrepareStart;
    private PLOnPreparedListener mOnPreparedListener;
    private PLOnInfoListener mOnInfoListener;
    private PLOnBufferingUpdateListener mOnBufferingUpdateListener;
    private PLOnCompletionListener mOnCompletionListener;
    private PLOnErrorListener mOnErrorListener;

    /**
     * The context and options arguments are ignored here, unlike PLDroid, where the options
     * configure the player.
     */
    public PLMediaPlayer(Context context, AVOptions options) {
        mPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared((int) (SystemClock.elapsedRealtime() - mPrepareStart));
            }
        });
        mPlayer.setOnInfoListener((mp, what, extra) -> {
            if (mOnInfoListener != null) mOnInfoListener.onInfo(what, extra);
            return true;
        });
        mPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (mOnBufferingUpdateListener != null) mOnBufferingUpdateListener.onBufferingUpdate(percent);
        });
        mPlayer.setOnCompletionListener(mp -> {
            if (mOnCompletionListener != null) mOnCompletionListener.onCompletion();
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            int code;
            // Only -1, -2, -3 or -4 come out of this stub. IO or timeout extras give -3; any other
            // error gives -2 while not prepared and -1 once prepared.
            if (extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                code = ERROR_CODE_IO_ERROR;
            } else {
                code = mPrepared ? ERROR_CODE_UNKNOWN : ERROR_CODE_OPEN_FAILED;
            }
            mPrepared = false;
            return mOnErrorListener != null && mOnErrorListener.onError(code);
        });
    }

    /** 已有音源时先 reset，再设新的 */
    public void setDataSource(String path) throws IOException {
        mPlayer.reset();
        mPrepared = false;
        mRenderReported = false;
        mPlayer.setDataSource(path);
    }

    public void prepareAsync() {
        mPrepareStart = SystemClock.elapsedRealtime();
        mPlayer.prepareAsync();
    }

    /** 每个音源第一次开始播放时报 10002(音频开始渲染) */
    public void start() {
        mPlayer.start();
        if (!mRenderReported) {
            mRenderReported = true;
            // PLDroid reports 10002 when audio output actually begins. Here it is posted to the
            // main thread right after the first start() for each source, whether or not any audio
            // renders.
            mMainHandler.post(() -> {
                if (mOnInfoListener != null) mOnInfoListener.onInfo(MEDIA_INFO_AUDIO_RENDERING_START, 0);
            });
        }
    }

    public void pause() {
        mPlayer.pause();
    }

    /** 没准备好(如还没有音源)时什么也不做 */
    public void stop() {
        if (mPrepared) {
            mPlayer.stop();
            mPrepared = false;
        }
    }

    public void release() {
        mPrepared = false;
        mPlayer.release();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    /** 不能拖动的状态报 -4 */
    public void seekTo(long msec) {
        if (mPrepared) {
            mPlayer.seekTo((int) msec);
        } else if (mOnErrorListener != null) {
            mOnErrorListener.onError(ERROR_CODE_SEEK_FAILED);
        }
    }

    public long getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    public boolean isLooping() {
        return mPlayer.isLooping();
    }

    public void setWakeMode(Context context, int mode) {
        mPlayer.setWakeMode(context, mode);
    }

    /** MediaPlayer 自己管理缓冲，没有可开关的 */
    public void setBufferingEnabled(boolean enabled) {
    }

    public void setDisplay(SurfaceHolder holder) {
        mPlayer.setDisplay(holder);
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        mOnErrorListener = listener;
    }
}
