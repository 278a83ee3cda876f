/*
 * Gives a SmartRefreshLayout an invisible header whose view is the empty FrameLayout itself,
 * moving with the content in Translate style. Nearly every lifecycle callback does nothing. Only
 * pull progress leaves the header: onPulling and onReleasing pass their arguments unchanged to an
 * optional HeaderListener, so another view can react to the drag while this header draws nothing.
 */
package com.galvonex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

class EmptyRefreshHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), RefreshHeader {
    /**
     * Set by the owner to receive drag progress; while it is null, the pull and release callbacks
     * are ignored.
     */
    var onHeaderListener: HeaderListener? = null

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle? {
        return SpinnerStyle.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {}

    override fun onInitialized(
        kernel: RefreshKernel,
        height: Int,
        maxDragHeight: Int
    ) {
    }

    override fun onStartAnimator(
        refreshLayout: RefreshLayout,
        height: Int,
        maxDragHeight: Int
    ) {
    }

    override fun onFinish(
        refreshLayout: RefreshLayout,
        success: Boolean
    ): Int {
        // The layout reads the returned value as the delay in milliseconds before it closes the
        // header after finishing, so 0 closes it at once.
        return 0
    }

    override fun onHorizontalDrag(
        percentX: Float,
        offsetX: Int,
        offsetMax: Int
    ) {
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout?,
        oldState: RefreshState?,
        newState: RefreshState?
    ) {
    }

    override fun onPulling(
        percent: Float,
        offset: Int,
        height: Int,
        extendHeight: Int
    ) {
        if (null != onHeaderListener) {
            onHeaderListener!!.onPulling(percent, offset, height, extendHeight)
        }
    }

    override fun onReleasing(
        percent: Float,
        offset: Int,
        height: Int,
        extendHeight: Int
    ) {
        if (null != onHeaderListener) {
            onHeaderListener!!.onReleasing(percent, offset, height, extendHeight)
        }
    }

    override fun onReleased(
        refreshLayout: RefreshLayout?,
        height: Int,
        maxDragHeight: Int
    ) {
    }

    /**
     * Receives the four values the layout passes to onPulling and onReleasing, in the same order.
     */
    interface HeaderListener {
        fun onPulling(
            percent: Float,
            offset: Int,
            height: Int,
            extendHeight: Int
        )

        fun onReleasing(
            percent: Float,
            offset: Int,
            height: Int,
            extendHeight: Int
        )
    }
}
