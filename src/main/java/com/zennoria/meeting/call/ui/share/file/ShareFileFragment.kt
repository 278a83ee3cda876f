/*
 * Hosts one shared-file view in the meeting call screen. newInstance packs the model, a page index
 * and an orientation flag into the fragment arguments, and onViewCreated reads them back. It hands
 * them, with the activity's MeetingViewModel and the inflated view, to a SharePresenter and starts
 * it. The presenter lives only as long as the view, since onDestroyView releases it before the
 * view goes away.
 */
package com.zennoria.meeting.call.ui.share.file

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.file.ShareFileCtoModel

class ShareFileFragment : Fragment() {

    companion object FACTORY {
        /**
         * A null model is stored as is; onViewCreated then finds no ShareFileCtoModel under MODEL
         * and never creates a presenter, leaving only the bare inflated layout.
         */
        fun newInstance(model: ShareFileCtoModel?, index: Int, portrait: Boolean): ShareFileFragment {
            return ShareFileFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("MODEL", model)
                    putInt("INDEX", index)
                    putBoolean("PORTRAIT", portrait)
                }
            }
        }
    }

    private var presenter: SharePresenter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.meeting_fra_share_file, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.takeIf { it.getSerializable("MODEL") is ShareFileCtoModel }?.apply {
            val model = getSerializable("MODEL") as ShareFileCtoModel
            val index = getInt("INDEX", 0)
            val portrait = getBoolean("PORTRAIT", true)
            presenter = SharePresenter.create(MeetingViewModel.get(activity), this@ShareFileFragment, view, portrait, model, index)
            presenter?.start()
        }
    }

    override fun onDestroyView() {
        presenter?.release()
        super.onDestroyView()
    }
}
