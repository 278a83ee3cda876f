/*
 * Screen for picking the meeting member who becomes host. setupViews wires the list and the
 * confirm button, observes the view model's pageLiveData and then asks for the first page. Each
 * page goes through diffHelper, and its diff result is applied to the adapter by loadMoreAssist,
 * which also triggers loading of further pages. Choosing a row enables the confirm button, which
 * opens a confirmation dialog. The IS_QUIT extra then decides whether the host is handed over
 * while leaving the meeting or while staying in it.
 */
package com.zennoria.meeting.call.ui.transfer

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melvenix.android.util.ResourceUtils
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.galvonex.context.AppContextProvider
import com.galvonex.ui.dialog.MeetingDialogFragment
import com.galvonex.utils.ClickHelper
import com.zennoria.meeting.call.R.color as Color2
import com.zennoria.meeting.call.R.dimen as Dimen
import com.zennoria.meeting.call.R.id as IdRes
import com.zennoria.meeting.call.R.layout as LayoutRes
import com.zennoria.meeting.call.R.string as StringRes
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.adapter.AttendeeAdapterHelper
import com.zennoria.meeting.call.ui.attendee.AttendeePageData
import com.zennoria.meeting.call.ui.child.ChildMeetingActivity

class TransferHostActivity : ChildMeetingActivity<TransferHostViewModel>() {

    companion object {
        /**
         * When isQuit is true, confirming goes through transferHost, which also tears down the
         * local meeting. When it is false, confirming goes through transferToUser.
         */
        fun start(activity: Activity, isQuit: Boolean) {
            val intent = Intent(activity, TransferHostActivity::class.java)
            intent.putExtra("IS_QUIT", isQuit)
            activity.startActivity(intent)
        }
    }

    private val isQuit by lazy {
        intent.getBooleanExtra("IS_QUIT", false)
    }
    private val diffHelper by lazy {
        TransferDiffHelper().apply {
            // Each diff result carries the new users and the has-more flag. These are pushed into
            // loadMoreAssist before refresh is called, so the refresh sees the new data.
            this.setOnDiffResult {
                loadMoreAssist.updateData(it.diffResult, it.users, it.isHadMore)
                loadMoreAssist.refresh()
            }
        }
    }

    private val transferAdapter by lazy {
        TransferHostAdapter(this, mutableListOf())
    }

    //加载更多辅助类
    private val loadMoreAssist by lazy {
        // Looks up the refresh layout in the content view on first access, so this must not be
        // touched before the layout is set.
        AttendeeAdapterHelper(
            this.findViewById<TwinklingRefreshLayout>(IdRes.meeting_dialog_transfer_twink),
            transferAdapter
        )
    }

    override fun getTitleRes() = StringRes.meeting_transfer_host_title

    override fun getNavBarColorRes() = Color2.meeting_dialog_content_bg

    override fun getViewModelClass() = TransferHostViewModel::class.java

    override fun getContentLayoutRes() = LayoutRes.meeting_dialog_vs_transfer_host

    override fun setupViews() {
        val recyclerView = findViewById<RecyclerView>(IdRes.meeting_dialog_transfer_rv)

        // The confirm button starts greyed out and cannot be clicked until the adapter reports a
        // selection.
        setRightVisibility(View.VISIBLE)
        setRightText(StringRes.btn_dialog_ok)
        rightView.setTextColor(
            ContextCompat.getColor(
                AppContextProvider.getAppContext(),
                Color2.fcu5
            )
        )
        rightView.isClickable = false

        transferAdapter.setOnSelectionChanged {
            updateConfirmButton(it)
        }

        recyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .marginResId(Dimen.meeting_dp_54, Dimen.meeting_dp_0)
                .colorResId(Color2.fcu3)
                .sizeResId(Dimen.meeting_dp_divider)
                .build()
        )
        recyclerView.adapter = transferAdapter

        // The observer is registered before loadAttendees is called, so the first page is not
        // missed.
        viewModel.pageLiveData.observeCallback(this) {
            applyAttendeePage(it)
        }

        ClickHelper.setOnClick(rightView) {
            showTransferDialog()
        }

        loadMoreAssist.setOnLoadMore {
            loadMoreAttendees()
        }

        viewModel.loadAttendees()
    }

    /**
     * 更新确认按钮状态
     */
    private fun updateConfirmButton(sure: Boolean) {
        // When sure is true, the button shows fcu6 and accepts clicks. When it is false, it shows
        // fcu5 and ignores clicks.
        rightView.setTextColor(
            ContextCompat.getColor(
                AppContextProvider.getAppContext(),
                if (sure) Color2.fcu6 else Color2.fcu5
            )
        )
        rightView.isClickable = sure
    }

    /**
     * 设置人员
     */
    private fun applyAttendeePage(page: AttendeePageData) {
        diffHelper.submitPageData(page)
    }

    /**
     * 展示转移提示的dialog
     */
    private fun showTransferDialog() {
        val position = transferAdapter.getSelectedPosition()
        // With no selection, getSelectedPosition returns NO_POSITION (-1), and indexing data with
        // it would throw, so no dialog is shown.
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        // The chosen model is captured now, so list refreshes while the dialog is open do not
        // change who receives host rights.
        val model = transferAdapter.data[position]
        MeetingDialogFragment.Builder()
            .setTitle(ResourceUtils.getString(StringRes.meeting_dialog_transfer_title))
            .setTip(
                ResourceUtils.formatString(
                    StringRes.meeting_dialog_transfer_msg,
                    viewModel.meetingCtoModel.meetingName
                )
            )
            .setOnRightClickListener { dialog ->
                transferHostTo(model, dialog)
            }
            .create()
            .show(supportFragmentManager, MeetingDialogFragment.TAG)
    }

    /**
     * 转移主持人给指定人员
     */
    private fun transferHostTo(model: MeetingUserStatusModel, dialog: MeetingDialogFragment) {
        // 自己退出时转交主持人
        if (isQuit) {
            // This path transfers host rights and then resets and destroys the local meeting once
            // the request succeeds.
            viewModel.transferHost(model.userId)
        } else {
            // 自己未退出时转交主持人
            viewModel.transferToUser(model.userId, model.personName)
        }
    }

    /**
     * 请求更多的与会人员
     */
    private fun loadMoreAttendees() {
        viewModel.loadMoreUsers()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the diff helper after the activity is torn down.
        diffHelper.release()
    }

}
