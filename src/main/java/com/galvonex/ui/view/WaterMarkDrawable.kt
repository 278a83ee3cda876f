/*
 * Draws a watermark from one cached bitmap: it fills the canvas with bgColor, then draws the
 * bitmap from WaterMarkBitmapCache at the origin, sized bounds.right by bounds.bottom.
 */
package com.galvonex.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class WaterMarkDrawable(
    private val context: Context, private val markTexts: Array<String>, private val textColor: Int,
    private val bgColor: Int
) : Drawable() {
    override fun draw(canvas: Canvas) {
        //绘制一次即生成一个bitmap用来显示所有水印文字，而不是通过绘制多次来显示多行水印
        val w = bounds.right
        val h = bounds.bottom
        // A zero width or height returns before drawing, because Bitmap.createBitmap rejects zero
        // sizes.
        if (w == 0 || h == 0) {
            return
        }
        val watermarkBitmap = WaterMarkBitmapCache.createBitmap(
            markTexts,
            textColor, w, h
        ) ?: return
        val saveCount = canvas.save()
        canvas.drawColor(bgColor)
        val paint = Paint()
        // The cached text is opaque, so the alpha of textColor is applied here; setAlpha and
        // setColorFilter are ignored.
        paint.alpha = Color.alpha(textColor)
        canvas.drawBitmap(watermarkBitmap, 0f, 0f, paint)
        canvas.restoreToCount(saveCount)
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {}
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
