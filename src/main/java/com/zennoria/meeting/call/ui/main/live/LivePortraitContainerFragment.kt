/*
 * Hosts the portrait live screen in a top and a bottom container and swaps their fragments as
 * meeting state changes. Once the view exists, it observes two LiveData sources from the
 * activity's MeetingViewModel. The portrait state chooses the bottom content: a shared file, a
 * shared screen or the live surface. The establish flag chooses the top fragment: establish or
 * control. Each change replaces the fragment in its container through a state-loss-tolerant
 * transaction.
 */
package com.zennoria.meeting.call.ui.main.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.galvonex.log.Logger
import com.zennoria.meeting.call.MeetingResources
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.screendata.LivePortraitState
import com.zennoria.meeting.call.ui.share.file.ShareFileFragment
import com.zennoria.meeting.call.ui.share.screen.ShareScreenFragment

class LivePortraitContainerFragment : Fragment() {

    companion object {
        fun newInstance(): LivePortraitContainerFragment {
            return LivePortraitContainerFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(MeetingResources.LayoutRes.meeting_fra_live_portrait_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing starts only after the view is created, because the callbacks replace fragments
        // into containers of this layout.
        MeetingViewModel.obtain(activity).apply {
            getLiveDataModel().getLivePortraitLiveData().observeCallback(this@LivePortraitContainerFragment) { state ->
                showPortraitContent(state)
            }
            getLiveDataModel().getLiveEstablishLiveData().observeCallback(this@LivePortraitContainerFragment) { establish ->
                showEstablishState(establish)
            }
        }
    }

    private fun showPortraitContent(state: LivePortraitState) {
        // Non-portrait states are ignored, so the bottom container keeps its current fragment. A
        // file takes priority over screen sharing, and the surface fragment is the fallback.
        if (state.isPortrait) {
            if (state.isFile) {
                replaceBottomFragment(ShareFileFragment.FACTORY.newInstance(state.getFileModel(), state.index, state.isPortrait))
            } else if (state.isShareScreen()) {
                replaceBottomFragment(ShareScreenFragment.FACTORY.create(state.getShareScreenModel(), state.isPortrait))
            } else {
                replaceBottomFragment(LivePortraitSurfaceFragment.factory.newInstance())
            }
        }
    }

    private fun showEstablishState(establish: Boolean) {
        Logger.d("LivePortraitContainerFragment", ": liveEstablishLiveData")
        // true puts the establish fragment in the top container, and false puts the control
        // fragment there.
        if (establish) {
            replaceTopFragment(LivePortraitEstablishFragment.factory.newInstance())
        } else {
            replaceTopFragment(LivePortraitControlFragment.companion.newInstance())
        }
    }

    /**
     * Uses the manager that holds this fragment; when the fragment is not added, that manager is
     * null and nothing happens. commitAllowingStateLoss lets the swap run even after state is
     * saved, and the commit itself runs asynchronously.
     */
    private fun replaceBottomFragment(fragment: Fragment) {
        fragmentManager?.beginTransaction()
            ?.replace(MeetingResources.IdRes.meeting_fra_live_portrait_bottom_ly, fragment)
          ?.commitAllowingStateLoss()
    }

    /**
     * Same pattern as replaceBottomFragment, but for the top container.
     */
    private fun replaceTopFragment(fragment: Fragment) {
        fragmentManager?.beginTransaction()
            ?.replace(MeetingResources.IdRes.meeting_fra_live_portrait_top_ly, fragment)
         ?.commitAllowingStateLoss()
    }

}
