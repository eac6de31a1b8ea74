/*
 * Draws a bitmap as a circle by filling a circle with a BitmapShader rather than clipping the
 * canvas. onBoundsChange maps the bitmap's centred square onto the largest centred square of the
 * bounds, and draw fills the circle inscribed in that square, so only the mapped pixels show.
 * Alpha and colour filter go through the one Paint.
 */
package com.privatia.magicbaby.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 圆形图片：取图片中间的正方形，缩放后画成圆
 */
public class CircleImageDrawable extends Drawable {

    private final Paint mPaint;

    private final BitmapShader mShader;

    private final int mBitmapWidth;

    private final int mBitmapHeight;

    /**
     * 图片短边，即圆的直径
     */
    private final int mSize;

    public CircleImageDrawable(Bitmap bitmap) {
        mBitmapWidth = bitmap.getWidth();
        mBitmapHeight = bitmap.getHeight();
        // The shorter side, so a 200x100 bitmap gives 100 and a centred 100x100 square.
        mSize = Math.min(mBitmapWidth, mBitmapHeight);
        // CLAMP only matters outside the bitmap; since the circle lies inside the mapped square,
        // its pixels always come from the image.
        mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setShader(mShader);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // 图片中间的正方形缩放到边界的短边，并居中
        float scale = Math.min(bounds.width(), bounds.height()) / (float) mSize;
        Matrix matrix = new Matrix();
        // Post calls apply after the previous step: shift the square to the origin, scale it, then
        // centre it. For a 200x100 bitmap in 50x50 bounds, the shift is -50,0, scale is 0.5 giving
        // a 50x50 square, and the final shift is 25 - 25 = 0.
        matrix.setTranslate(-(mBitmapWidth - mSize) / 2f, -(mBitmapHeight - mSize) / 2f);
        matrix.postScale(scale, scale);
        matrix.postTranslate(bounds.exactCenterX() - mSize * scale / 2f, bounds.exactCenterY() - mSize * scale / 2f);
        mShader.setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f, mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        // Intrinsic size is the cropped square's side, so wrap_content sizes to it.
        return mSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because everything outside the circle is transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
