/*
 * Reports the result of linking people to a group. The dialog shows a title and tip that depend on
 * how many links succeeded, plus a list of the people whose link failed, and it closes from its
 * acknowledge button. create copies successCount and the error list onto the instance before it is
 * shown. onCreateDialog builds all content from those two values, and onStart then sizes the
 * window.
 */
package com.zennoria.meeting.call.ui.social

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.KingdeeDialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.melvenix.android.util.DensityUtil
import com.melvenix.android.util.ResourceUtils
import com.dornemex.eas.eclite.model.PersonDetail
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.galvonex.utils.ClickHelper
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.ui.main.live.LinkGroupAdapter
import kotlin.math.min

class RelateGroupErrorDialogFragment : KingdeeDialogFragment() {

    companion object {
        fun create(relateGroupResult: RelateGroupResult): RelateGroupErrorDialogFragment {
            return RelateGroupErrorDialogFragment().apply {
                setSuccessCount(relateGroupResult.successCount)
                personDetails = relateGroupResult.errorList
            }
        }

        private fun dismissDialog(fragment: RelateGroupErrorDialogFragment) {
            fragment.dismissAllowingStateLoss()
        }
    }

    /**
     * Zero selects the error wording for both title and tip; any other count selects the
     * partial-success wording, and the tip has the count formatted into it.
     */
    private var successCount: Int = 0

    fun setSuccessCount(successCount: Int) {
        this.successCount = successCount
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (!this::personDetails.isInitialized) {
            // Recreated by the system without the list from create(); close instead of showing.
            dismissAllowingStateLoss()
            return dialog
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(activity).inflate(R.layout.meeting_dialog_link_group, null)
        dialog.setContentView(view)
        dialog.findViewById<TextView>(R.id.meeting_dialog_link_group_title).apply {
            if (successCount == 0) {
                setText(R.string.meeting_link_error_title)
            } else {
                setText(R.string.meeting_link_success_same_title)
            }
        }
        dialog.findViewById<TextView>(R.id.meeting_dialog_link_group_tip).apply {
            if (successCount == 0) {
                setText(R.string.meeting_link_error_tip)
            } else {
                text = ResourceUtils.getString(R.string.meeting_link_success_same_tip, successCount)
            }
        }
        // Captured so the click lambda can pass this dialog to the companion's dismissDialog.
        val fragment = this
        ClickHelper.setOnClickListener(dialog.findViewById(R.id.meeting_dialog_link_group_known)) {
            dismissDialog(fragment)
        }
        dialog.findViewById<RecyclerView>(R.id.meeting_dialog_link_group_rv).apply {
            // Show at most 4 rows; the list scrolls beyond that
            val count = min(personDetails.size, 4)
            var height = resources.getDimension(R.dimen.meeting_live_relate_group_item_height) * count +
                    resources.getDimension(R.dimen.meeting_live_relate_group_item_divider) * (count - 1)
            if (count < 4) {
                height += resources.getDimension(R.dimen.meeting_dp_4)
            }
            // Applied only when the RecyclerView already has layout params from the inflated
            // layout; reassigning them makes the view pick up the new height.
            layoutParams?.apply {
                this.height = height.toInt()
                layoutParams = this
            }
            adapter = LinkGroupAdapter(this@RelateGroupErrorDialogFragment.context!!, personDetails)
            addItemDecoration(HorizontalDividerItemDecoration.Builder(activity)
                .colorResId(R.color.dividing_line)
                .sizeResId(R.dimen.meeting_live_relate_group_item_divider)
                .build())
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        context?.apply {
            // The width is 72% of the screen, truncated, so 1080 px gives 777 px; the height wraps
            // the content built in onCreateDialog.
            dialog?.window?.setLayout((DensityUtil.getScreenWidth(this) * 0.72).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Set only by create; if it is still uninitialized when the dialog is built, onCreateDialog
     * dismisses instead of reading it.
     */
    lateinit var personDetails: List<PersonDetail>
}
