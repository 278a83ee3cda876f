/*
 * Shows a dialog that introduces three new-version features, each an icon with a line of text,
 * under a header image. The fragment argument "extra_manager_mode" is read in onCreateView and
 * picks either the manager set or the regular set of icons and texts. Within each set,
 * LanguageManager.isChinese() picks the Chinese or the English header image. The start button and
 * the back key close the dialog, but a touch outside it does not.
 */
package com.galvonex.newappcenter.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.galvonex.appcenter.R
import com.galvonex.language.LanguageManager

class AppCenterNewVersionTipsDialog : DialogFragment() {
    /**
     * Stays false unless the fragment's arguments carry "extra_manager_mode" as true, so the mode
     * has to be passed in the arguments before the view is created.
     */
    private var managerMode = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.m_appcenter_fag_new_version_tips_dialog, container, false)
        // With no arguments bundle, managerMode keeps its false value and the regular content is
        // shown.
        arguments?.let {
            managerMode = it.getBoolean("extra_manager_mode", false)
        }
        val ivHead = view.findViewById<ImageView>(R.id.iv_dialog_head)
        val tvHead = view.findViewById<TextView>(R.id.tv_dialog_head)
        val tvManagerHead = view.findViewById<TextView>(R.id.tv_dialog_manager_head)
        val ivOne = view.findViewById<ImageView>(R.id.iv_dialog_one)
        val tvOne = view.findViewById<TextView>(R.id.tv_dialog_one)
        val ivTwo = view.findViewById<ImageView>(R.id.iv_dialog_two)
        val tvTwo = view.findViewById<TextView>(R.id.tv_dialog_two)
        val ivThree = view.findViewById<ImageView>(R.id.iv_dialog_three)
        val tvThree = view.findViewById<TextView>(R.id.tv_dialog_three)
        val tvStart = view.findViewById<TextView>(R.id.tv_dialog_start)
        // Both branches set the same nine views, so either mode fully overrides the layout's
        // defaults. An item changed in one branch needs its counterpart in the other.
        if (managerMode) {
            if (LanguageManager.isChinese()) {
                ivHead.setImageResource(R.drawable.m_appcenter_new_version_manager_title)
            } else {
                ivHead.setImageResource(R.drawable.m_appcenter_new_version_manager_title_en)
            }
            // Manager mode shows the manager heading instead of the regular heading text, and the
            // other branch reverses both visibilities.
            tvHead.visibility = View.GONE
            tvManagerHead.visibility = View.VISIBLE
            ivOne.setImageResource(R.drawable.m_appcenter_new_version_duty)
            tvOne.setText(R.string.m_appcenter_new_version_dialog_duty)
            ivTwo.setImageResource(R.drawable.m_appcenter_new_version_sort)
            tvTwo.setText(R.string.m_appcenter_new_version_dialog_sort)
            ivThree.setImageResource(R.drawable.m_appcenter_new_version_market)
            tvThree.setText(R.string.m_appcenter_new_version_dialog_market)
        } else {
            if (LanguageManager.isChinese()) {
                ivHead.setImageResource(R.drawable.m_appcenter_new_version_title)
            } else {
                ivHead.setImageResource(R.drawable.m_appcenter_new_version_title_en)
            }
            tvHead.visibility = View.VISIBLE
            tvManagerHead.visibility = View.GONE
            ivOne.setImageResource(R.drawable.m_appcenter_new_version_setting)
            tvOne.setText(R.string.m_appcenter_new_version_dialog_setting)
            ivTwo.setImageResource(R.drawable.m_appcenter_new_version_search)
            tvTwo.setText(R.string.m_appcenter_new_version_dialog_search)
            ivThree.setImageResource(R.drawable.m_appcenter_new_version_data)
            tvThree.setText(R.string.m_appcenter_new_version_dialog_data)
        }
        tvStart.setOnClickListener {
            dismissOnClick()
        }
        // The back key cancels the dialog, but touches outside the window are ignored, so the user
        // leaves through the start button or the back key.
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(false)
        // Replaces the window's default background with a transparent color so that only the
        // inflated layout is drawn.
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
        return view
    }

    /**
     * Dismisses through the dialog object rather than the fragment, and does nothing when dialog
     * is null.
     */
    private fun dismissOnClick() {
        dialog?.dismiss()
    }

    companion object {
        private val TAG = AppCenterNewVersionTipsDialog::class.java.simpleName
    }
}
