/*
 * Shows meeting guests in a five-column grid with a ConMikeHeader row on top, plus top and bottom
 * control bars and a recognition list. onViewCreated first sets up the RecyclerView, which builds
 * the header wrapper and inflates the header stub, and then binds the controls. The guest LiveData
 * feeds VideoGuestDiffHelper, and applyDiffResult refills the list behind the adapter and
 * dispatches the computed changes to the wrapper. The adapter, header and layout manager are
 * cached per view and dropped in onDestroyView, so each new view rebuilds them.
 */
package com.zennoria.meeting.call.ui.main.video

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvenix.android.ui.StartThrottle
import com.galvonex.common.ui.adapter.recyclerview.wrapper.HeaderAndFooterWrapper
import com.galvonex.log.Logger
import com.zennoria.meeting.call.MeetingResources
import com.zennoria.meeting.call.helper.MeetingHelper
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.adapter.MyGridDividerItemDecoration
import com.zennoria.meeting.call.ui.main.video.recognize.RecognizeUIHelper
import com.zennoria.meeting.call.ui.widget.MeetingBottomControlLayout
import com.zennoria.meeting.call.ui.widget.MeetingTopControlLayout

class VideoNormalFragment : Fragment() {

    companion object {
        fun createInstance(): VideoNormalFragment {
            return VideoNormalFragment()
        }
    }

    private var headerAndFooterWrapperRef: HeaderAndFooterWrapper<MeetingUserStatusModel>? = null
    /**
     * Built on first read; MainGuestAdapter is handed the meetingUserStatusModels list object that
     * applyDiffResult clears and refills in place.
     */
    private val headerAndFooterWrapper: HeaderAndFooterWrapper<MeetingUserStatusModel>
        get() = headerAndFooterWrapperRef ?: HeaderAndFooterWrapper(
                MainGuestAdapter(this, meetingUserStatusModels)
        ).apply {
            // Reading conMikeHeader here inflates the header stub through requireView, so the
            // wrapper may only be read once the view exists.
            addHeaderView(conMikeHeader)
        }.also { headerAndFooterWrapperRef = it }

    /**
     * A fragment-level val, so it survives view recreation; its contents are replaced only by
     * applyDiffResult.
     */
    private val meetingUserStatusModels: MutableList<MeetingUserStatusModel> = mutableListOf()

    /**
     * Runs once per fragment view; a ViewStub can only be inflated once.
     */
    private var conMikeHeaderRef: ConMikeHeader? = null
    private val conMikeHeader: ConMikeHeader
        get() = conMikeHeaderRef ?: run {
        // Inflates the stub, then binds the FullVideoView to viewLifecycleOwner and the view model
        // before wrapping it in the header.
        requireView().findViewById<ViewStub>(MeetingResources.IdRes.meeting_fra_portrait_normal_vs)
                .inflate()

        val fvv = requireView().findViewById<FullVideoView>(MeetingResources.IdRes.meeting_vs_video_full_fvv)
        val view = requireView().findViewById<View>(MeetingResources.IdRes.meeting_vs_video_full_root)
        fvv.bind(view, viewLifecycleOwner, meetingViewModel)
        ConMikeHeader(requireActivity(), fvv)
    }.also { conMikeHeaderRef = it }

    private var gridLayoutManagerRef: GridLayoutManager? = null
    private val gridLayoutManager: GridLayoutManager
        get() = gridLayoutManagerRef ?: GridLayoutManager(activity, 5).also { gridLayoutManagerRef = it }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(MeetingResources.LayoutRes.meeting_fra_portrait_normal, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: setupRecyclerView creates the adapter and header before bindControls
        // starts delivering diff results that touch them.
        setupRecyclerView(view)
        bindControls()
    }

    /**
     * Created with the fragment rather than the view, so it outlives view recreation;
     * onDestroyView releases it.
     */
    private val diffHelper = VideoGuestDiffHelper()

    override fun onDestroyView() {
        super.onDestroyView()
        diffHelper.release()
        MeetingHelper.getInstance().setCallback(null)
        headerAndFooterWrapperRef = null
        conMikeHeaderRef = null
        gridLayoutManagerRef = null
    }

    private fun bindControls() {
        requireView().findViewById<MeetingBottomControlLayout>(MeetingResources.IdRes.meeting_fra_portrait_normal_bottom_control)
                .bind(meetingViewModel, this)
        requireView().findViewById<MeetingTopControlLayout>(MeetingResources.IdRes.meeting_fra_portrait_normal_top_control)
                .bind(meetingViewModel, viewLifecycleOwner, true)
        requireView().findViewById<MeetingTopControlLayout>(MeetingResources.IdRes.meeting_fra_portrait_normal_top_control)
                .setTitle(meetingViewModel.title)

        diffHelper.observe { entity ->
            applyDiffResult(entity)
        }

        // Deferred with post so observeGuests reads the RecyclerView height after layout rather
        // than during onViewCreated, when it is still 0.
        requireView().findViewById<RecyclerView>(MeetingResources.IdRes.meeting_fra_portrait_normal_rv).post {
            observeGuests()
        }

        //识别内容
        requireView().findViewById<ViewStub>(MeetingResources.IdRes.meeting_fra_portrait_normal_vs_recognize)
                .inflate()
        // The recognition stub is inflated here, so bindControls must run only once per view.
        RecognizeUIHelper(this, requireView().findViewById(MeetingResources.IdRes.meeting_vs_video_recognize_rv))
                .bindViewModel(meetingViewModel)
    }

    private val meetingViewModel: MeetingViewModel by lazy {
        MeetingViewModel.of(activity)
    }

    private fun setupRecyclerView(view: View) {
        val bottomHeight =
                resources.getDimension(MeetingResources.Dimen.meeting_bottom_control_height) - resources.getDimension(MeetingResources.Dimen.meeting_video_guest_vertical_margin)
        requireView().findViewById<RecyclerView>(MeetingResources.IdRes.meeting_fra_portrait_normal_rv)
                .setPadding(0, 0, 0, bottomHeight.toInt())

        val itemDecoration = MyGridDividerItemDecoration(
                view.resources.getDimension(MeetingResources.Dimen.meeting_video_guest_item_divider).toInt(),
                view.resources.getDimension(MeetingResources.Dimen.meeting_video_guest_item_space).toInt(),
                view.resources.getDimension(MeetingResources.Dimen.meeting_video_guest_vertical_margin).toInt(),
                view.resources.getDimension(MeetingResources.Dimen.meeting_video_guest_top_margin).toInt(),
                5
        ).apply {
            // One header, matching the single ConMikeHeader the wrapper adds, so the decoration
            // treats position 0 separately from guest cells.
            setHeaderCount(1)
        }
        requireView().findViewById<RecyclerView>(MeetingResources.IdRes.meeting_fra_portrait_normal_rv)
                .addItemDecoration(itemDecoration)
        requireView().findViewById<RecyclerView>(MeetingResources.IdRes.meeting_fra_portrait_normal_rv).layoutManager =
                gridLayoutManager
        requireView().findViewById<RecyclerView>(MeetingResources.IdRes.meeting_fra_portrait_normal_rv).adapter =
                headerAndFooterWrapper
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Status bar padding for the top controls is applied only on API 23 and above.
            val statusBarHeight = StartThrottle.getStatusBarHeight(activity)
            requireView().findViewById<MeetingTopControlLayout>(MeetingResources.IdRes.meeting_fra_portrait_normal_top_control)
                    .setPadding(0, statusBarHeight, 0, 0)
        }
    }

    private fun observeGuests() {
        // Header height is list height minus bottom control height, e.g. 1600px − 120px = 1480px.
        val headerHeight = requireView().findViewById<RecyclerView>(MeetingResources.IdRes.meeting_fra_portrait_normal_rv).height - resources.getDimension(MeetingResources.Dimen.meeting_bottom_control_height)
        conMikeHeader.bind(meetingViewModel, viewLifecycleOwner, headerHeight.toInt())
        // Observed with viewLifecycleOwner, so submissions stop when the view is destroyed.
        meetingViewModel.getVideoGuestsLiveData().observe(viewLifecycleOwner, Observer { list ->
            submitGuests(list)
        })
    }

    private fun submitGuests(meetingUserStatusModels: List<MeetingUserStatusModel>) {
        diffHelper.submitList(meetingUserStatusModels)
    }

    private fun applyDiffResult(entity: VideoGuestDiffHelper.Entity) {
        val meetingUserStatusModels: List<MeetingUserStatusModel> = entity.meetingUserStatusModels
        val diffResult = entity.diffResult
        // Sampled before the update: a value of 0 means the header is fully visible, and −1 means
        // no item is fully visible. Either case counts as being at the top.
        val autoScrollTop: Boolean = gridLayoutManager.findFirstCompletelyVisibleItemPosition() <= 0

        // Refilled in place rather than reassigned, so the adapter holding this list object sees
        // the new contents before the notifications are dispatched.
        this.meetingUserStatusModels.clear()
        this.meetingUserStatusModels.addAll(meetingUserStatusModels)

        diffResult.dispatchUpdatesTo(headerAndFooterWrapper)

        // itemCount includes the header row, so it is above 0 even with no guests; scrolling back
        // to (0, 0) keeps the header pinned when the user was already at the top.
        if (autoScrollTop && headerAndFooterWrapper.itemCount > 0) {
            Logger.d("VideoNormalFragment", "initViewModel : autoScrollToTop")
            gridLayoutManager.scrollToPositionWithOffset(0, 0)
        }
    }
}
