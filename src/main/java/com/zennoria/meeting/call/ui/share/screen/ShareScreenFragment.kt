/*
 * Shows a shared screen during a meeting. It stores a ShareScreenModel and an orientation flag in
 * the arguments and, once the view exists, builds and starts a SharePresenter from them together
 * with the activity's MeetingViewModel. Unlike the file variant it carries no page index and calls
 * the presenter constructor directly. The presenter is released in onDestroyView, so a recreated
 * view gets a fresh one.
 */
package com.zennoria.meeting.call.ui.share.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.request.ShareScreenModel
import com.zennoria.meeting.call.ui.MeetingViewModel

class ShareScreenFragment : Fragment() {

    companion object FACTORY {
        fun create(shareScreenModel: ShareScreenModel, portrait: Boolean): ShareScreenFragment {
            return ShareScreenFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("MODEL", shareScreenModel)
                    putBoolean("PORTRAIT", portrait)
                }
            }
        }
    }

    private var presenter: SharePresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.meeting_fra_share_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments without a ShareScreenModel under MODEL skip setup entirely, so presenter stays
        // null and release does nothing; PORTRAIT falls back to true when absent.
        arguments?.takeIf { it.getSerializable("MODEL") is ShareScreenModel }
            ?.apply {
                val model = getSerializable("MODEL") as ShareScreenModel
                val portrait = getBoolean("PORTRAIT", true)
                presenter = SharePresenter(MeetingViewModel.get(activity),
                    this@ShareScreenFragment, view, portrait, model)
                presenter?.start()
            }
    }

    override fun onDestroyView() {
        presenter?.release()
        super.onDestroyView()
    }
}
