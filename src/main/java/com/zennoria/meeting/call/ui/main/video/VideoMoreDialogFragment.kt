/*
 * Shows a bottom sheet of extra video-meeting actions. One button opens the shared file list and
 * another toggles live transcription through the meeting view model. Each button closes the sheet
 * after acting. The transcription button's activated look follows the view model's recognize live
 * data, which is observed with this fragment as the owner.
 */
package com.zennoria.meeting.call.ui.main.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.d.setOnShakeClickListener
import com.zennoria.meeting.call.MeetingResources
import com.zennoria.meeting.call.ui.file.ShareFileListActivity
import com.zennoria.meeting.call.ui.main.MeetingBottomSheetDialogFragment
import com.zennoria.meeting.call.ui.widget.MeetingBottomFunctionView

class VideoMoreDialogFragment : MeetingBottomSheetDialogFragment() {

    companion object {
        private val TAG: String = VideoMoreDialogFragment::class.java.simpleName

        fun getTag(): String = TAG

        fun newInstance(): VideoMoreDialogFragment {
            return VideoMoreDialogFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(MeetingResources.LayoutRes.meeting_dialog_video_more, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //文件
        getView()?.findViewById<MeetingBottomFunctionView>(MeetingResources.IdRes.meeting_dialog_video_more_file)!!
            .clickView.setOnShakeClickListener {
                // Opens the shared file list and then closes the sheet; dismissAllowingStateLoss
                // lets the dismiss go through even if the host's state has already been saved.
                ShareFileListActivity.start(activity!!)
                dismissAllowingStateLoss()
            }


        //实时转写
        getView()?.findViewById<MeetingBottomFunctionView>(MeetingResources.IdRes.meeting_dialog_video_more_recognize)!!
            .clickView.setOnShakeClickListener {
                // Only asks the view model to flip the state; the button's look is updated by the
                // observer below, not here.
                getMeetingViewModel().switchRecognize()
                dismissAllowingStateLoss()
            }

        // Each emitted value sets whether the transcription button appears activated, so it shows
        // the current state whenever the sheet is open.
        getMeetingViewModel().getLiveDataHolder().getRecognizeLiveData().observeCallback(this) { value ->
            getView()?.findViewById<MeetingBottomFunctionView>(MeetingResources.IdRes.meeting_dialog_video_more_recognize)!!
                .setFunctionActivated(value)
        }
    }

}
