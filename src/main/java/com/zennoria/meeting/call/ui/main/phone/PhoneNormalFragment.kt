/*
 * Shows a one-to-one phone meeting screen in two modes: an incoming-call invitation with accept
 * and reject buttons, and the in-call view with mute, hang-up, speaker and minimize controls. When
 * calling is set, it reads the caller's details from the activity-scoped PhoneCallingViewModel. It
 * switches to the in-call layout once that model's hangUpData fires; otherwise it goes straight to
 * the in-call layout. The in-call layout is driven by the activity's MeetingViewModel, whose
 * LiveData for call start, user status, mic state, audio route and duration each redraw one part
 * of the screen. The time text depends on both MeetingHelper's pending-join flag and whether the
 * call has started.
 */
package com.zennoria.meeting.call.ui.main.phone

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.melvenix.android.ui.StartThrottle
import com.galvonex.common.ui.widget.PressAlphaImageView
import com.galvonex.meeting.common.widget.PhoneIconView
import com.galvonex.utils.ClickHelper
import com.galvonex.utils.GlideRequestBuilder
import com.zennoria.meeting.call.MeetingResources
import com.zennoria.meeting.call.helper.MeetingHelper
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.MeetingViewModel

/**
 *页面功能描述：正在会议中
 */
class PhoneNormalFragment : Fragment() {
    companion object Factory {
        fun create(): PhoneNormalFragment {
            return PhoneNormalFragment()
        }

        fun createCalling(calling: Boolean): PhoneNormalFragment {
            val fragment = PhoneNormalFragment()
            fragment.calling = calling
            return fragment
        }
    }

    /**
     * Chooses the layout; it is read only in onViewCreated.
     */
    private var calling = false
    /**
     * Shared per activity through MeetingViewModel.get; lazy, so it is first resolved in
     * showNormalLayout, after the fragment is attached.
     */
    private val meetingViewModel by lazy {
        MeetingViewModel.get(activity)
    }
    /**
     * Held only while the invitation is showing; it is cleared when hangUpData fires, so later
     * clicks on the hidden accept and reject buttons do nothing.
     */
    private var callingViewModel: PhoneCallingViewModel? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            MeetingResources.LayoutRes.meeting_fra_phone,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (calling) {
            //显示邀请
            callingViewModel = PhoneCallingViewModel.obtain(activity!!)
            // The caller's avatar is loaded twice: plainly into the avatar view, and blurred and
            // tinted into the full-screen background. The time slot shows the caller's title until
            // the in-call layout replaces it.
            callingViewModel?.getMeetingCalling()?.let {
                GlideRequestBuilder.fromFragment(this).setUrlWithSpec(it.avatar)
                    .into(requireView().findViewById<ImageView>(MeetingResources.IdRes.meeting_fra_phone_avatar))
                requireView().findViewById<TextView>(MeetingResources.IdRes.meeting_fra_phone_name).text =
                    it.name
                requireView().findViewById<TextView>(MeetingResources.IdRes.meeting_fra_phone_part).text =
                    it.department
                requireView().findViewById<TextView>(MeetingResources.IdRes.meeting_fra_phone_time).text =
                    it.title

                GlideRequestBuilder.fromFragment(this)
                    .setBlurRadius()
                    .setTintColor(MeetingResources.ColorRes.fcu4_95)
                    .setUrlWithSpec(it.avatar)
                    .into(requireView().findViewById<ImageView>(MeetingResources.IdRes.meeting_fra_phone_background))
            }
            // In invitation mode the minimize button is hidden but keeps its space (INVISIBLE),
            // and only the calling group is visible.
            requireView().findViewById<PressAlphaImageView>(MeetingResources.IdRes.meeting_fra_phone_sus).visibility =
                View.INVISIBLE
            requireView().findViewById<Group>(MeetingResources.IdRes.meeting_fra_phone_group_calling).visibility =
                View.VISIBLE
            requireView().findViewById<Group>(MeetingResources.IdRes.meeting_fra_phone_group_normal).visibility =
                View.GONE
            ClickHelper.setOnClickListener(view.findViewById<View>(MeetingResources.IdRes.meeting_fra_phone_reject)) {
                callingViewModel?.rejectCall(activity!!)
            }
            ClickHelper.setOnClickListener(view.findViewById<View>(MeetingResources.IdRes.meeting_fra_phone_accept)) {
                callingViewModel?.acceptCall(activity!!)
            }

            // On the first hangUpData emission the observer removes itself and drops the calling
            // model. It then builds the in-call layout without the user-status observer, so the
            // caller details already shown stay in place.
            callingViewModel?.hangUpData?.observeCallback(this, {
                callingViewModel?.hangUpData?.removeObservers(this)
                callingViewModel = null

                showNormalLayout(false)

            })
        } else {
            showNormalLayout(true)
        }
    }

    /**
     * Switches the groups, reveals minimize and wires every in-call observer and click handler.
     * Each call adds observers and the status-bar margin again; it runs once per view, either from
     * onViewCreated or from the one-shot hangUpData observer.
     */
    private fun showNormalLayout(observeUserStatus: Boolean) {
        requireView().findViewById<Group>(MeetingResources.IdRes.meeting_fra_phone_group_calling).visibility =
            View.GONE
        requireView().findViewById<Group>(MeetingResources.IdRes.meeting_fra_phone_group_normal).visibility =
            View.VISIBLE
        requireView().findViewById<PressAlphaImageView>(MeetingResources.IdRes.meeting_fra_phone_sus).visibility =
            View.VISIBLE
        // From API 23 the minimize button is pushed down by the status bar height; for example, a
        // 16 px top margin and a 72 px status bar give 88 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val space = StartThrottle.getStatusBarHeight(activity)
            val params = requireView().findViewById<View>(MeetingResources.IdRes.meeting_fra_phone_sus).layoutParams
            if (params is ViewGroup.MarginLayoutParams) {
                params.apply {
                    topMargin += space
                }
                requireView().findViewById<View>(MeetingResources.IdRes.meeting_fra_phone_sus).layoutParams = params
            }
        }

        // Drawn once immediately, then again whenever the call-started LiveData emits; the emitted
        // value itself is ignored.
        refreshCallInfo()
        meetingViewModel.getCallStartedData().observeCallback(this, {
            refreshCallInfo()
        })
        // In invitation mode this is false, so the caller details set in onViewCreated are not
        // overwritten by user-status updates.
        if (observeUserStatus) {
            meetingViewModel.getUserStatusData().observeCallback(this, {
                showUserStatus(it)
            })
        }
        meetingViewModel.getMikeStateData().observeCallback(this, {
            updateMicIcon(it)
        })
        meetingViewModel.getAudioRouteData().observeCallback(this, {
            updateSpeakerIcon(it)
        })
        meetingViewModel.getDurationData().observeCallback(this, {
            updateTimeText(it)
        })
        // The mic, hang-up and speaker listeners are set on the inner icon view of each
        // PhoneIconView, not on the whole widget.
        ClickHelper.setOnClickListener(requireView().findViewById<PhoneIconView>(MeetingResources.IdRes.meeting_fra_phone_mike).getIconView()) {
            meetingViewModel.toggleMike()
        }
        ClickHelper.setOnClickListener(requireView().findViewById<PhoneIconView>(MeetingResources.IdRes.meeting_fra_phone_hand_off).getIconView()) {
            meetingViewModel.handOff()
        }
        ClickHelper.setOnClickListener(requireView().findViewById<PhoneIconView>(MeetingResources.IdRes.meeting_fra_phone_speaker).getIconView()) {
            meetingViewModel.toggleSpeaker()
        }
        ClickHelper.setOnClickListener(requireView().findViewById<View>(MeetingResources.IdRes.meeting_fra_phone_sus)) {
            meetingViewModel.minimize(activity)
        }
    }

    /**
     * 通话时间 或 参会码
     */
    private fun updateTimeText(duration: String) {
        // The duration is shown only when no join is pending and the call has started. For
        // example, pending=false and started=true shows the emitted duration, while pending=true
        // shows the waiting-to-join text whatever the duration is.
        val startResult: Boolean = MeetingHelper.getInstance().isPendingJoin()
        val isStartCall: Boolean = meetingViewModel.isCallStarted()
        if (!startResult && isStartCall) {
            requireView().findViewById<TextView>(MeetingResources.IdRes.meeting_fra_phone_time).text =
                duration
        } else {
            requireView().findViewById<TextView>(MeetingResources.IdRes.meeting_fra_phone_time)
                .setText(MeetingResources.StringRes.meeting_phone_waiting_join)
        }
    }

    // 0：耳机，1：扬声器，其他：扬声器关闭
    private fun updateSpeakerIcon(mode: Int) {
        // Speaker (1) and any unknown mode both apply the light tint and enable the icon; headset
        // (0) dims and disables the icon and leaves its tint unchanged.
        when (mode) {
            1 -> {
                requireView().findViewById<PhoneIconView>(MeetingResources.IdRes.meeting_fra_phone_speaker).setImageResource(
                    MeetingResources.DrawableRes.speaker_surface
                )
                requireView().findViewById<PhoneIconView>(MeetingResources.IdRes.meeting_fra_phone_speaker).getIconView().apply {
                    imageTintList =
                        ContextCompat.getColorStateList(
                            this@PhoneNormalFragment.context!!,
                            MeetingResources.ColorRes.meeting_icon_light
                        )
                }
                requireView().findViewById<PhoneIconView>(MeetingResources.IdRes.meeting_fra_phone_speaker).getIconView().setEnableWithAlpha(
                    true
                )
            }
            0 -> {
                requireView().findViewById<PhoneIconView>(MeetingResources.IdRes.meeting_fra_phone_speaker).setImageResource(
                    MeetingResources.DrawableRes.meeting_surface_headset
                )
                requireView().findViewById<PhoneIconView>(MeetingResources.IdRes.meeting_fra_phone_speaker).getIconView()
                    .setEnableWithAlpha(false)
            }
            else -> {
                requireView().findViewById<PhoneIconView>(MeetingResources.IdRes.meeting_fra_phone_speaker).setImageResource(
                    MeetingResources.DrawableRes.meeting_speakeroff_surface
                )
                requireView().findViewById<PhoneIconView>(MeetingResources.IdRes.meeting_fra_phone_speaker).getIconView().apply {
                    imageTintList =
                        ContextCompat.getColorStateList(
                            this@PhoneNormalFragment.context!!,
                            MeetingResources.ColorRes.meeting_icon_light
                        )
                }
                requireView().findViewById<PhoneIconView>(MeetingResources.IdRes.meeting_fra_phone_speaker).getIconView().setEnableWithAlpha(
                    true
                )
            }
        }
    }

    // 1：麦克风开启
    private fun updateMicIcon(mode: Int) {
        // Any value other than 1, including negative ones, shows the muted icon.
        if (mode == 1) {
            requireView().findViewById<PhoneIconView>(MeetingResources.IdRes.meeting_fra_phone_mike).setImageResource(
                MeetingResources.DrawableRes.meeting_surface_mike_on
            )
        } else {
            requireView().findViewById<PhoneIconView>(MeetingResources.IdRes.meeting_fra_phone_mike).setImageResource(
                MeetingResources.DrawableRes.meeting_surface_mike_off
            )
        }
    }

    /**
     * Renders the remote user the same way onViewCreated renders the caller, but leaves the time
     * text alone.
     */
    private fun showUserStatus(userStatus: MeetingUserStatusModel) {
        GlideRequestBuilder.fromFragment(this).setUrlWithSpec(userStatus.personAvatar)
            .into(requireView().findViewById<ImageView>(MeetingResources.IdRes.meeting_fra_phone_avatar))
        requireView().findViewById<TextView>(MeetingResources.IdRes.meeting_fra_phone_name).text =
            userStatus.personName
        requireView().findViewById<TextView>(MeetingResources.IdRes.meeting_fra_phone_part).text =
            userStatus.departmentName

        GlideRequestBuilder.fromFragment(this)
            .setBlurRadius()
            .setTintColor(MeetingResources.ColorRes.fcu4_95)
            .setUrlWithSpec(userStatus.personAvatar)
            .into(requireView().findViewById<ImageView>(MeetingResources.IdRes.meeting_fra_phone_background))
    }

    /**
     * The creator sees the running duration and the hang-up label only when no join is pending and
     * the call has started; otherwise it sees the waiting text and the cancel label. For example,
     * a creator with pending=true and started=true gets waiting and cancel.
     */
    private fun refreshCallInfo() {
        val isMine = meetingViewModel.getMeetingInfo().isCreator()
        val startResult = MeetingHelper.getInstance().isPendingJoin()
        val isStartCall = meetingViewModel.isCallStarted()
        if (isMine) {
            if (startResult.not() && isStartCall) {
                requireView().findViewById<TextView>(MeetingResources.IdRes.meeting_fra_phone_time).text =
                    MeetingHelper.getInstance().getDurationText()
                requireView().findViewById<PhoneIconView>(MeetingResources.IdRes.meeting_fra_phone_hand_off)
                    .setText(MeetingResources.StringRes.meeting_function_hand_off)
            } else {
                requireView().findViewById<TextView>(MeetingResources.IdRes.meeting_fra_phone_time)
                    .setText(MeetingResources.StringRes.meeting_phone_waiting_join)
                requireView().findViewById<PhoneIconView>(MeetingResources.IdRes.meeting_fra_phone_hand_off)
                    .setText(MeetingResources.StringRes.meeting_cancel)
            }
        } else {
            // A non-creator ignores the pending flag: it gets the duration once the call has
            // started, empty text before that, and always the hang-up label.
            if (isStartCall) {
                requireView().findViewById<TextView>(MeetingResources.IdRes.meeting_fra_phone_time).text =
                    MeetingHelper.getInstance().getDurationText()
            } else {
                requireView().findViewById<TextView>(MeetingResources.IdRes.meeting_fra_phone_time).text =
                    ""
            }
            requireView().findViewById<PhoneIconView>(MeetingResources.IdRes.meeting_fra_phone_hand_off)
                .setText(MeetingResources.StringRes.meeting_function_hand_off)
        }
    }
}
