/*
 * Plays a list of chapter videos one after another on a surface view, starting at the chapter
 * index passed in the intent. onCreate reads the token, start index and chapter list, builds the
 * player and calls playChapter. Each playChapter call sets the source and prepares asynchronously;
 * onPrepared then hides the cover and starts playback, and onCompletion advances playIndex and
 * repeats until the last chapter. The mPrepared flag is shared by these callbacks and onClickPlay,
 * and keeps the play button inert while a chapter loads or after an error. The surface callbacks
 * attach and detach the display, and onDestroy releases the player.
 */
package com.privatia.magicbaby.ui.activity.products;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.privatia.magicbaby.R;
import com.privatia.magicbaby.entity.products.ChapterBean;
import com.privatia.magicbaby.ui.base.BaseActivity;
import com.privatia.magicbaby.utils.CodeString;
import com.privatia.magicbaby.utils.ToastUtil;

import java.io.IOException;
import java.util.List;

/**
 * 视频play：按顺序播放可看的章节
 */
public class VideoPlayActivity extends BaseActivity implements PLOnPreparedListener, PLOnCompletionListener, PLOnErrorListener, SurfaceHolder.Callback {

    private ImageView coverImg;//封面图，开始播放前显示
    private ImageView playImg;//播放/暂停

    private PLMediaPlayer mMediaPlayer;
    /**
     * Chapters from the playDatas extra; playChapter indexes into it immediately, so it must be
     * non-null and hold an entry at playIndex.
     */
    private List<ChapterBean> mVideoList;
    /**
     * Index into mVideoList of the current chapter; it only ever moves forward, in onCompletion.
     */
    private int playIndex;
    /**
     * Sent with each chapter's file name to build that chapter's media URL.
     */
    private String mToken;
    /**
     * 当前章节是否已准备好，准备中不能播放/暂停
     */
    private boolean mPrepared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPress();
            }
        });
        coverImg = (ImageView) findViewById(R.id.video_cover_img);
        playImg = (ImageView) findViewById(R.id.video_play_img);
        playImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickPlay();
            }
        });
        ((SurfaceView) findViewById(R.id.video_surface)).getHolder().addCallback(this);

        // The intent must carry playDatas with at least playIndex + 1 entries; a missing playIndex
        // extra starts at the first chapter.
        mToken = getIntent().getStringExtra("token");
        playIndex = getIntent().getIntExtra("playIndex", 0);
        mVideoList = (List<ChapterBean>) getIntent().getSerializableExtra("playDatas");
        // The cover stays visible until the first onPrepared; a failed thumbnail load falls back
        // to the empty-photo image.
        Glide.with(this).load(getIntent().getStringExtra("thumbUrl")).error(R.mipmap.empty_photos).into(coverImg);

        // Options go to the player's constructor, so they must be set before the player is built.
        AVOptions mAVOptions = new AVOptions();
        mAVOptions.setInteger("timeout", 10 * 1000);
        mAVOptions.setInteger("mediacodec", 0);
        mMediaPlayer = new PLMediaPlayer(getApplicationContext(), mAVOptions);
        // Listeners are attached before playChapter, because prepareAsync reports its result
        // through them.
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        playChapter();
    }

    /**
     * 播放 playIndex 对应的章节，准备好后在 onPrepared 中开始
     */
    private void playChapter() {
        ChapterBean chapter = mVideoList.get(playIndex);
        setTitle(chapter.getName());
        // Clearing mPrepared first blocks onClickPlay until this chapter's onPrepared arrives.
        mPrepared = false;
        // Shows the cover and play icon again while the next chapter loads.
        coverImg.setVisibility(View.VISIBLE);
        playImg.setImageResource(R.mipmap.btn_audioplay_play);
        try {
            mMediaPlayer.setDataSource(CodeString.getFormatMediaUrl(chapter.getFilename(), mToken));
            mMediaPlayer.prepareAsync();
        } catch (IOException ex) {
            // On IOException mPrepared stays false, so the play button does nothing for this
            // chapter.
            ex.printStackTrace();
        }
    }

    private void onClickPlay() {
        // Ignores taps while preparing, so start and pause are never called on an unprepared
        // player.
        if (!mPrepared) return;
        // The icon always shows the action the next tap will perform: the play icon when paused,
        // the pause icon when playing.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            playImg.setImageResource(R.mipmap.btn_audioplay_play);
        } else {
            mMediaPlayer.start();
            playImg.setImageResource(R.mipmap.btn_audioplay_pause);
        }
    }

    @Override
    public void onPrepared(int waitTime) {
        // Every prepared chapter starts at once, so chained chapters play without a tap.
        mPrepared = true;
        coverImg.setVisibility(View.GONE);
        mMediaPlayer.start();
        playImg.setImageResource(R.mipmap.btn_audioplay_pause);
    }

    /**
     * Example: with 3 chapters and playIndex 1, the check 1 + 1 < 3 passes, so chapter 2 loads. At
     * playIndex 2, 3 < 3 fails and only the icon resets.
     */
    @Override
    public void onCompletion() {
        // 播完接着播下一章节，最后一章播完停在结尾
        if (playIndex + 1 < mVideoList.size()) {
            playIndex++;
            playChapter();
        } else {
            playImg.setImageResource(R.mipmap.btn_audioplay_play);
        }
    }

    @Override
    public boolean onError(int errorCode) {
        ToastUtil.showShortToast(this, "播放器打开失败!");
        // Clearing the flag makes later taps do nothing until another chapter is prepared.
        mPrepared = false;
        playImg.setImageResource(R.mipmap.btn_audioplay_play);
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Video renders only after the surface exists, so the holder is handed over here rather
        // than in onCreate.
        mMediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the display so the player stops using a destroyed surface.
        mMediaPlayer.setDisplay(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses playback; nothing in this class resumes it, so the user must
        // tap play again.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            playImg.setImageResource(R.mipmap.btn_audioplay_play);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player after super.onDestroy.
        mMediaPlayer.release();
    }
}
