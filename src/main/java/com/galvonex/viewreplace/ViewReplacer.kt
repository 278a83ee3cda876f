/*
 * Replaces a given view with the view that a route delivers. On success the new view takes the old
 * one's place in its parent; on error the old view is only removed. Nothing happens if the old
 * view is null or has no parent.
 */
package com.galvonex.viewreplace

import android.view.View
import android.view.ViewGroup

import com.galvonex.router.ViewRouteCallback

open class ViewReplacer(private val latestView: View?) : ViewRouteCallback() {

    override fun onViewReady(resultView: View) {
        val oldView = latestView ?: return
        (oldView.parent as ViewGroup?)?.let {
            // The index and layout params are read before removal, so the new view keeps the old
            // position and sizing.
            val index = it.indexOfChild(oldView)
            val oldLayoutParams = oldView.layoutParams
            it.removeViewInLayout(oldView)
            if (oldLayoutParams != null) {
                it.addView(resultView, index, oldLayoutParams)
            } else {
                it.addView(resultView, index)
            }
        }
    }

    override fun onError(errorMsg: String) {
        super.onError(errorMsg)
        (latestView?.parent as ViewGroup?)?.let {
            latestView?.let { view ->
                it.removeViewInLayout(view)
            }
        }
    }

}
