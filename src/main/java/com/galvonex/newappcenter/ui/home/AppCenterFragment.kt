package com.galvonex.newappcenter.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/**
 * The app center page: a tab of the home screen ("isHomeMain" argument) or the content of
 * AppCenterActivity ("isWorkTabMode" argument).
 */
class AppCenterFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FrameLayout(inflater.context)
    }

    /**
     * Back on the home tab sends the task to the background; in its own activity it closes it.
     */
    fun handleBackPressed() {
        val activity = activity ?: return
        if (arguments?.getBoolean("isHomeMain", false) == true) {
            activity.moveTaskToBack(true)
        } else {
            activity.finish()
        }
    }
}
