/*
 * Dialog fragment that lists the people in personDetails under either an error or a success title
 * and tip. onCreateDialog builds a title-less dialog, picks the texts from successCount, sizes the
 * RecyclerView to at most four rows and attaches LinkGroupAdapter with dividers. onStart then sets
 * the window width to 72% of the screen. personDetails must be assigned before the dialog is
 * created.
 */
package com.zennoria.meeting.call.ui.main.live

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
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
import com.zennoria.meeting.call.MeetingResources

import kotlin.math.min

class LinkGroupErrorDialogFragment : KingdeeDialogFragment() {
    /**
     * Read by onCreateDialog for both sizing and the adapter; as a lateinit property it throws if
     * it is still unset at that point.
     */
    lateinit var personDetails: List<PersonDetail>
    private var successCount = 0

    companion object {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(LayoutInflater.from(activity).inflate(MeetingResources.LayoutRes.meeting_dialog_link_group, null))
        val dialogTitle = dialog.findViewById<TextView>(MeetingResources.IdRes.meeting_dialog_link_group_title)
        val dialogTip = dialog.findViewById<TextView>(MeetingResources.IdRes.meeting_dialog_link_group_tip)
        // Zero selects the error title and tip. Any other count selects the success texts, with
        // the count formatted into the tip.
        if (successCount == 0) {
            dialogTitle.setText(MeetingResources.StringRes.meeting_link_error_title)
            dialogTip.setText(MeetingResources.StringRes.meeting_link_error_tip)
        } else {
            dialogTitle.setText(MeetingResources.StringRes.meeting_link_success_same_title)
            dialogTip.text = ResourceUtils.getString(MeetingResources.StringRes.meeting_link_success_same_tip, successCount)
        }
        val btnKnown = dialog.findViewById<View>(MeetingResources.IdRes.meeting_dialog_link_group_known)
        ClickHelper.setOnClick(btnKnown) { dismissSelf(this@LinkGroupErrorDialogFragment) }
        val rvGroups = dialog.findViewById<RecyclerView>(MeetingResources.IdRes.meeting_dialog_link_group_rv)
        // The list height shows at most four rows, and extra rows scroll. Example: 2 people give 2
        // item heights plus 1 divider plus the meeting_dp_4 extra; 6 people give 4 item heights
        // plus 3 dividers and no extra.
        val size = min(personDetails.size, 4)
        var height = resources.getDimension(MeetingResources.Dimen.meeting_live_relate_group_item_height) * size +
                resources.getDimension(MeetingResources.Dimen.meeting_live_relate_group_item_divider) * (size - 1)
        if (size < 4) {
            height += resources.getDimension(MeetingResources.Dimen.meeting_dp_4)
        }
        // The height is only applied when the view already has layout params; otherwise the
        // layout's own height stays.
        rvGroups.layoutParams?.apply {
            this.height = height.toInt()
            rvGroups.layoutParams = this
        }
        // context!! throws if the fragment is not attached when the dialog is built.
        val adapter = LinkGroupAdapter(context!!, personDetails)
        rvGroups.addItemDecoration(HorizontalDividerItemDecoration.Builder(activity)
                .colorResId(MeetingResources.Color2.dividing_line)
                .sizeResId(MeetingResources.Dimen.meeting_live_relate_group_item_divider)
                .build())
        rvGroups.adapter = adapter
        return dialog
    }

    private fun dismissSelf(fragment: LinkGroupErrorDialogFragment) {
        // Dismisses even after the host has saved its state, so tapping the button then does not
        // throw.
        fragment.dismissAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // Sizing is skipped when detached. The width is 72% of the screen, so 1080 px gives 777
        // px. The height wraps the content, which the fixed RecyclerView height above bounds.
        val context = context ?: return
        dialog?.window?.setLayout((DensityUtil.getScreenWidth(context) * 0.72).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
