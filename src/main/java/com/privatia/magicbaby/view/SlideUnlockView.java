/*
 * Custom view drawing a rounded track, a centred hint and a circular thumb whose horizontal
 * position is mThumbOffset. Touch events drive that offset: a press must start at or left of the
 * thumb's right edge, moves clamp it between 0 and the track's free length, and release or cancel
 * resets it to 0. The listener fires only on ACTION_UP at the far end, after the reset and
 * invalidate, so the thumb is already back at the start when onUnlock runs.
 */
package com.privatia.magicbaby.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.privatia.magicbaby.R;

/**
 * 滑动解锁：圆角轨道加圆形滑块，把滑块拖到最右端时回调onUnlock()，然后滑块回到起点
 */
public class SlideUnlockView extends View {

    /**
     * wrap_content时的高度(dp)
     */
    private static final int DEFAULT_HEIGHT_DP = 48;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF mTrackRect = new RectF();

    private final String mHint;

    /**
     * 滑块离起点的距离
     */
    private float mThumbOffset;

    /**
     * 按下时手指与滑块左边的距离
     */
    private float mTouchDelta;

    private OnUnlockListener mUnlockListener;

    public SlideUnlockView(Context context) {
        this(context, null);
    }

    public SlideUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(0x66FFFFFF);
        mThumbPaint.setColor(Color.WHITE);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity turns 16 into pixels as 16sp, following the user's font size setting.
        mTextPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        mHint = context.getString(R.string.string_slide_unlock);
    }

    public void setUnlockListener(OnUnlockListener unlockListener) {
        mUnlockListener = unlockListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 48dp in pixels; resolveSize uses it for wrap_content, caps it under AT_MOST and ignores
        // it under EXACTLY, while getDefaultSize takes the whole offered width.
        int height = (int) (DEFAULT_HEIGHT_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        mTrackRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mTrackRect, radius, radius, mTrackPaint);
        // Half of ascent plus descent is subtracted from the middle line (ascent is negative),
        // which centres the text vertically on the track.
        canvas.drawText(mHint, getWidth() / 2f, radius - (mTextPaint.ascent() + mTextPaint.descent()) / 2f, mTextPaint);
        // The thumb sits in a height-wide slot; at height 96 px, radius is 48, the thumb's radius
        // 40.8, and its centre runs from x = 48 to x = width - 48.
        canvas.drawCircle(radius + mThumbOffset, radius, radius * 0.85f, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Free travel of the thumb's slot; width 600 and height 100 give 500, where the slot
        // touches the right edge.
        float maxOffset = getWidth() - getHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 只有按在滑块上才能拖动
                if (event.getX() > mThumbOffset + getHeight()) {
                    // Returning false on DOWN means this view receives no further events of that
                    // gesture.
                    return false;
                }
                // Remembers where on the thumb the finger landed so the thumb does not jump under
                // it.
                mTouchDelta = event.getX() - mThumbOffset;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamped to the track; with delta 30, a finger at x = 700 and maxOffset 500, the
                // offset is 500.
                mThumbOffset = Math.max(0, Math.min(maxOffset, event.getX() - mTouchDelta));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Decided before the reset below, which would otherwise lose the end position; a
                // CANCEL never unlocks.
                boolean unlocked = event.getAction() == MotionEvent.ACTION_UP && mThumbOffset >= maxOffset;
                mThumbOffset = 0;
                invalidate();
                if (unlocked && mUnlockListener != null) {
                    mUnlockListener.onUnlock();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * 解锁回调
     */
    public interface OnUnlockListener {
        void onUnlock();
    }
}
