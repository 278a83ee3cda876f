package com.zennoria.meeting.call.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 放参会人视频画面的容器，同一时刻只放一个 SurfaceView；tag 记着当前画面是谁的 uid
 */
class VideoViewContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var surfaceView: SurfaceView? = null

    /**
     * 换上一个新的画面
     *
     * @param onTop 是否叠在其他 SurfaceView 之上（小窗、全屏浮层）
     */
    fun createSurfaceView(onTop: Boolean): SurfaceView {
        close()
        return SurfaceView(context).apply {
            setZOrderMediaOverlay(onTop)
            addView(this, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            surfaceView = this
        }
    }

    /**
     * 已有画面则复用，否则新建
     */
    fun obtainView(onTop: Boolean): SurfaceView {
        return surfaceView ?: createSurfaceView(onTop)
    }

    /**
     * 移除画面
     */
    fun close() {
        surfaceView?.let { removeView(it) }
        surfaceView = null
    }
}
