/*
 * Renders watermark text into a bitmap tiled with tilted, staggered rows. It keeps the last ten
 * results in an LRU cache keyed by the texts, colour and size. On a miss it draws and stores a new
 * ARGB_4444 bitmap, and on a hit it returns the stored one. Running out of memory recycles the
 * bitmap and returns null without caching anything, and WaterMarkDrawable then draws nothing.
 */
package com.galvonex.ui.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.melvenix.android.config.MelvenixApplication
import com.melvenix.android.util.DensityUtil
import com.dornemex.eas.eclite.cache.LruCache
import java.util.Arrays

object WaterMarkBitmapCache {
    private val bitmapCache = LruCache<String, Bitmap>(10)
    fun createBitmap(
        markTexts: Array<String>,
        textColor: Int,
        width: Int,
        height: Int
    ): Bitmap? {
        // Example key: texts ["a", "b"], color -1, 100 x 200 gives "[a, b]-1_100x200".
        val cacheKey = cacheKey(markTexts, textColor, width, height)
        if (bitmapCache[cacheKey] == null) {
            val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            textPaint.strokeWidth = 1f
            textPaint.style = Paint.Style.FILL
            // The alpha byte of textColor is dropped, so the text is painted opaque;
            // WaterMarkDrawable applies that alpha to the whole bitmap when it draws it.
            textPaint.color =
                Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor))
            textPaint.xfermode = null
            textPaint.textSize = DensityUtil.dpToPx(
                MelvenixApplication.getContext(), 15f
            ).toFloat()
            val verticalGap = DensityUtil.dpToPx(
                MelvenixApplication.getContext(), 80f
            )
            val horizontalGap = DensityUtil.dpToPx(
                MelvenixApplication.getContext(), 50f
            )
            // markTexts must hold at least one entry, because markTexts[0] is measured below and
            // every index is taken modulo its size.
            val textWidths = FloatArray(markTexts.size)
            for (i in markTexts.indices) {
                textWidths[i] = textPaint.measureText(markTexts[i])
            }
            var mBackgroundBitmap: Bitmap? = null
            try {
                mBackgroundBitmap = Bitmap.createBitmap(
                    width,
                    height,
                    Bitmap.Config.ARGB_4444
                )
                val canvas = Canvas(mBackgroundBitmap!!)
                // Rotation turns about the origin, so -6 degrees tilts the rows upward to the
                // right and pushes the starts of lower rows rightward. Each row therefore begins a
                // full width to the left, and odd rows shift by the first text's width so the
                // texts stagger.
                canvas.rotate(-6f)
                var y = height / 10
                var row = 0
                // With height 1000 and a 160 px gap, baselines fall at 100, 260, 420, 580, 740 and
                // 900, and the next one, 1060, ends the loop.
                while (y <= height) {
                    var x = -width + row % 2 * textPaint.measureText(markTexts[0])
                    var i = 0
                    while (x < width) {
                        canvas.drawText(
                            markTexts[i % markTexts.size],
                            x,
                            y.toFloat(),
                            textPaint
                        )
                        x += textWidths[i % markTexts.size] + horizontalGap
                        i++
                    }
                    y += verticalGap
                    row++
                }
                canvas.save()
            } catch (oom: OutOfMemoryError) {
                if (mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled()) {
                    mBackgroundBitmap.recycle()
                    mBackgroundBitmap = null
                }
            }
            if (mBackgroundBitmap != null) {
                bitmapCache.put(cacheKey, mBackgroundBitmap)
            }
            return mBackgroundBitmap
        }
        return bitmapCache[cacheKey]
    }

    private fun cacheKey(
        markTexts: Array<String>,
        textColor: Int,
        width: Int,
        height: Int
    ): String {
        return Arrays.toString(markTexts) + textColor + "_" + width + "x" + height
    }
}
