/*
 * Shows the audio-meeting screen: a top control bar bound to the activity's MeetingViewModel, a
 * list of online users, and buttons for mic, speaker and leaving, plus the speaking-mode picker
 * for the host only. All state arrives through LiveData observed with the view lifecycle. Mic and
 * audio-route values set the button labels, the online-user list replaces the rows, and the volume
 * map marks who is speaking. Both list updates redraw every row instead of diffing.
 */
package com.zennoria.meeting.call.ui.main.audio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvonex.utils.click
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.widget.MeetingTopControlLayout

/**
 * 语音会议主画面：连麦中的参会人及其说话状态，底部麦克风、扬声器、离开；主持人可切换发言模式
 */
class AudioNormalFragment : Fragment() {

    /**
     * Lazy, so requireActivity is not called before the fragment is attached.
     */
    private val meetingViewModel by lazy {
        MeetingViewModel.get(requireActivity())
    }

    /**
     * Backing list owned by the fragment; the adapter reads it directly, and it is refilled on
     * each online-users update.
     */
    private val users = mutableListOf<MeetingUserStatusModel>()
    private val adapter = UserAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.meeting_fra_audio_normal, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MeetingTopControlLayout>(R.id.meeting_fra_audio_top).bind(meetingViewModel, viewLifecycleOwner, true)
        val recyclerView = view.findViewById<RecyclerView>(R.id.meeting_fra_audio_rv)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        val mike = view.findViewById<TextView>(R.id.meeting_fra_audio_mike)
        val speaker = view.findViewById<TextView>(R.id.meeting_fra_audio_speaker)
        val mode = view.findViewById<TextView>(R.id.meeting_fra_audio_mode)
        mike.click { meetingViewModel.toggleMike() }
        speaker.click { meetingViewModel.toggleSpeaker() }
        view.findViewById<TextView>(R.id.meeting_fra_audio_exit).click { meetingViewModel.exitMeeting() }
        // Host status is read once when the view is created; it is not observed afterwards.
        mode.visibility = if (meetingViewModel.isHost()) View.VISIBLE else View.GONE
        mode.click {
            ModeDialogFragment.newInstance().show(childFragmentManager, ModeDialogFragment::class.java.simpleName)
        }

        meetingViewModel.getMikeStateData().observe(viewLifecycleOwner) {
            // Only the value 1 shows the on label; any other value, including null, shows off.
            mike.setText(if (it == 1) R.string.meeting_audio_mike_on else R.string.meeting_audio_mike_off)
        }
        meetingViewModel.getAudioRouteData().observe(viewLifecycleOwner) {
            speaker.setText(if (it == 1) R.string.meeting_audio_speaker_on else R.string.meeting_audio_speaker_off)
        }
        meetingViewModel.meetingLiveData.onlineUsers.observe(viewLifecycleOwner) {
            // Copies the new list into users, so the adapter's source is replaced as a whole.
            users.clear()
            users.addAll(it)
            adapter.notifyDataSetChanged()
        }
        meetingViewModel.meetingLiveData.volumeMap.observe(viewLifecycleOwner) {
            // Keeps the latest map for binding, and redraws every row so the speaking labels
            // follow the new volumes.
            adapter.volumes = it
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 每行一个参会人：姓名，说话时带上“正在说话”
     */
    private inner class UserAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var volumes: Map<String, Int> = emptyMap()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Each row is a plain TextView built in code, full width and wrapping its height.
            val textView = TextView(parent.context)
            textView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(textView) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val user = users[position]
            // A user counts as speaking when its volume is above 0, and a missing entry counts as
            // 0; for example, volume 12 shows the speaking label, while 0 shows only the name.
            val speaking = (volumes[user.uid] ?: 0) > 0
            (holder.itemView as TextView).text = if (speaking)
                getString(R.string.meeting_audio_speaking, user.personName) else user.personName
        }

        override fun getItemCount() = users.size
    }

    companion object {
        fun newInstance() = AudioNormalFragment()
    }
}
