/*
 * Shows the meeting's shared-file list and turns taps, the upload button and the per-row more
 * button into view-model calls. New file lists go to ShareFileAdapter, which hands each computed
 * update back to applyFileUpdate. That method replaces shareFiles and dispatches the diff to
 * ShareFileListAdapter, which reads the same list. The view model's other live data open
 * confirmation, error and approval dialogs, and each confirm button calls back into the view
 * model. The first load is requested only after every observer is in place.
 */
package com.zennoria.meeting.call.ui.file

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.flyco.roundview.RoundTextView
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import com.galvonex.ui.dialog.MeetingDialogFragment
import com.galvonex.utils.ClickHelper
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.ui.child.ChildMeetingActivity

class ShareFileListActivity : ChildMeetingActivity<ShareFileListViewModel>() {

    /**
     * Opens the screen with a plain explicit intent carrying no extras, so its state comes from
     * the view model.
     */
    companion object launcher {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, ShareFileListActivity::class.java))
        }
    }

    /**
     * This lazy helper does the diffing, not the display. Whatever first touches it creates it and
     * registers applyFileUpdate as the receiver of each update.
     */
    private val fileDiffHelper: ShareFileAdapter by lazy {
        ShareFileAdapter().apply {
            observe {
                applyFileUpdate(it)
            }
        }
    }

    /**
     * This list is shared by reference with ShareFileListAdapter. It should change only inside
     * applyFileUpdate, just before a matching diff dispatch, or the adapter's counts fall out of
     * step.
     */
    private val shareFiles = mutableListOf<ShareFileCtoModel>()
    private val shareFileAdapter: ShareFileListAdapter by lazy {
        ShareFileListAdapter(this, shareFiles)
    }

    override fun setupViews() {
        findViewById<RecyclerView>(R.id.meeting_vs_file_list_rv).layoutManager = LinearLayoutManager(this)
        // The dividers use the meeting_dp_68 start and meeting_dp_0 end margins, and one is also
        // drawn after the last row.
        findViewById<RecyclerView>(R.id.meeting_vs_file_list_rv).addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.meeting_normal_item_divider)
                .sizeResId(R.dimen.meeting_dp_divider)
                .marginResId(R.dimen.meeting_dp_68, R.dimen.meeting_dp_0)
                .showLastDivider().build()
        )
        findViewById<RecyclerView>(R.id.meeting_vs_file_list_rv).adapter = shareFileAdapter

        // Lists are not shown directly; they pass through the diff helper first.
        viewModel.fileListLiveData.observeCallback(this) {
            submitFileList(it)
        }

        // The Boolean is ignored; any emission repaints every row with the refresh payload.
        viewModel.refreshFlagLiveData.observeCallback(this) {
            refreshVisibleItems(it)
        }

        // Despite its name, this event opens the delete confirmation.
        viewModel.openFileLiveData.observeCallback(this) {
            showDeleteDialog(it)
        }

        // The pair holds the file to stop and the text used as the dialog title.
        viewModel.stopShareConfirmLiveData.observeCallback(this) {
            showUnshareDialog(it)
        }

        viewModel.shareConfirmLiveData.observeCallback(this) {
            showSwitchDialog(it)
        }

        viewModel.toastLiveData.observeCallback(this) {
            showErrorMessage(it)
        }

        viewModel.requestHostApprovalLiveData.observeCallback(this) {
            showApplyDialog(it)
        }

        ClickHelper.bindClick(findViewById<RoundTextView>(R.id.meeting_vs_file_list_upload)) {
            uploadFile()
        }

        shareFileAdapter.setOnMoreClickListener {
            showMoreDialog(it)
        }

        shareFileAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.SimpleOnItemClickListener() {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                super.onItemClick(view, holder, position)
                // The position indexes shareFiles, the adapter's own list, so a click maps to the
                // row shown.
                viewModel.onShareClicked(shareFiles[position])
            }
        })
        viewModel.loadFileList()
    }

    private fun applyFileUpdate(update: ShareFileAdapter.Entity?) {
        // Contents are swapped before dispatch so the adapter reads the new list when the diff's
        // callbacks fire. With the order reversed, rows would bind from the old list. A null
        // update throws at the !! before any view changes.
        shareFiles.clear()
        shareFiles.addAll(update!!.shareFileCtoModels)
        update.diffResult.dispatchUpdatesTo(shareFileAdapter)

        // The empty group and the list swap visibility; INVISIBLE keeps the RecyclerView's layout
        // space.
        if (shareFiles.isEmpty()) {
            findViewById<Group>(R.id.meeting_vs_file_list_empty).setVisibility(View.VISIBLE)
            findViewById<RecyclerView>(R.id.meeting_vs_file_list_rv).visibility = View.INVISIBLE
        } else {
            findViewById<Group>(R.id.meeting_vs_file_list_empty).setVisibility(View.INVISIBLE)
            findViewById<RecyclerView>(R.id.meeting_vs_file_list_rv).visibility = View.VISIBLE
        }
    }

    private fun submitFileList(list: List<ShareFileCtoModel>) {
        fileDiffHelper.submitModels(list)
    }

    /**
     * With 5 files, rows 0 to 4 get a change carrying the refresh payload, so the adapter can do a
     * partial bind. With 0 files, nothing is notified.
     */
    private fun refreshVisibleItems(it: Boolean) {
        shareFiles.size.takeIf {
            it > 0
        }?.let {
            shareFileAdapter.notifyItemRangeChanged(
                0,
                it,
                ShareFileListAdapter.getRefreshPayload()
            )
        }
    }

    /**
     * 显示删除文件弹窗
     */
    private fun showDeleteDialog(shareFileCtoModel: ShareFileCtoModel) {
        // The right button confirms deletion through the view model.
        MeetingDialogFragment.Builder()
            .setTitle(R.string.meeting_file_delete_dialog_title)
            .setTip(R.string.meeting_file_delete_dialog_tip)
            .setOnRightClickListener { deleteFile ->
                confirmDelete(shareFileCtoModel, deleteFile)
            }
            .create()
            .show(supportFragmentManager, MeetingDialogFragment.TAG)
    }

    private fun confirmDelete(
        shareFileCtoModel: ShareFileCtoModel,
        deleteFile: MeetingDialogFragment
    ) {
        viewModel.onDeleteFile(shareFileCtoModel)
    }

    /**
     * 强制操作弹窗
     */
    private fun showUnshareDialog(pair: Pair<ShareFileCtoModel, String>) {
        // Confirming stops the share of pair.first.
        MeetingDialogFragment.Builder()
            .setTitle(pair.second)
            .setOnRightClickListener { meetingDialogFragment ->
                confirmUnshare(pair, meetingDialogFragment)
            }
            .create()
            .show(supportFragmentManager, MeetingDialogFragment.TAG)
    }

    private fun confirmUnshare(
        pair: Pair<ShareFileCtoModel, String>,
        meetingDialogFragment: MeetingDialogFragment
    ) {
        viewModel.stopShare(pair.first)
    }

    /**
     * 文件切换弹窗
     */
    private fun showSwitchDialog(shareFileCtoModel: ShareFileCtoModel) {
        // The left button text is replaced; only the right button sends the switch request.
        MeetingDialogFragment.Builder()
            .setTitle(R.string.meeting_file_switch_dialog_title)
            .setTip(R.string.meeting_file_switch_dialog_tip)
            .setOnRightClickListener { meetingDialogFragment ->
                confirmSwitch(shareFileCtoModel, meetingDialogFragment)
            }
            .setLeft(R.string.meeting_file_switch_dialog_left)
            .create()
            .show(supportFragmentManager, MeetingDialogFragment.TAG)
    }

    private fun confirmSwitch(
        shareFileCtoModel: ShareFileCtoModel,
        meetingDialogFragment: MeetingDialogFragment
    ) {
        viewModel.sendShareRequest(shareFileCtoModel)
    }

    /**
     * 文档分享错误弹窗
     */
    private fun showErrorMessage(it: String) {
        // This single-button dialog only acknowledges the error; nothing is called back.
        MeetingDialogFragment.Builder()
            .setTitle(R.string.meeting_dialog_share_file_error)
            .setTip(it)
            .setSure(R.string.meeting_dialog_i_known)
            .setProcessType(MeetingDialogFragment.ProcessType.SINGLE)
            .create()
            .show(supportFragmentManager, MeetingDialogFragment.TAG)
    }

    /**
     * 申请远程操作弹窗
     */
    private fun showApplyDialog(shareFileCtoModel: ShareFileCtoModel) {
        // The title and tip depend on whether the meeting is live; confirming asks the view model
        // to request the share.
        MeetingDialogFragment.Builder()
            .setTitle(
                if (viewModel.meetingCtoModel.isLiveMeeting()) {
                    R.string.meeting_dialog_apply_title_live
                } else {
                    R.string.meeting_dialog_apply_title
                }
            )
            .setTip(
                if (viewModel.meetingCtoModel.isLiveMeeting()) {
                    R.string.meeting_dialog_apply_msg_live
                } else {
                    R.string.meeting_dialog_apply_msg
                }
            )
            .setRight(R.string.meeting_dialog_apply_right)
            .setOnRightClickListener { meetingDialogFragment ->
                confirmApply(shareFileCtoModel, meetingDialogFragment)
            }
            .create()
            .show(supportFragmentManager, MeetingDialogFragment.TAG)
    }

    private fun confirmApply(
        shareFileCtoModel: ShareFileCtoModel,
        meetingDialogFragment: MeetingDialogFragment
    ) {
        viewModel.requestShare(shareFileCtoModel)
    }

    override fun getContentLayoutRes() = R.layout.meeting_act_vs_file_list

    override fun getTitleRes() = R.string.meeting_file_title

    override fun getNavBarColorRes() = R.color.meeting_dialog_content_bg

    override fun getViewModelClass() = ShareFileListViewModel::class.java

    private fun uploadFile() {
        // The view model receives this activity so it can start the file picker.
        viewModel.selectFileToShare(this)
    }

    private fun showMoreDialog(model: ShareFileCtoModel) {
        // More actions for one file open in a bottom sheet under a fixed tag.
        val dialog = FileMoreBottomDialog.newInstance(model)
        dialog.show(supportFragmentManager, "FileMoreBottomDialog")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because of lazy, a helper not yet used is created here just to be released.
        fileDiffHelper.release()
    }
}
