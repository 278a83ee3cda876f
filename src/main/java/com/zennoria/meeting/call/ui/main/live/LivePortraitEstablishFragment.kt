/*
 * Builds the portrait screen shown before a live session starts and connects its controls to the
 * MeetingViewModel returned by MeetingViewModel.get(activity). Clicks on submit, close and switch
 * go to the view model, and submit reads the title field and checkbox at click time. Two LiveData
 * streams come back: titleLiveData carries a keyboard height that moves the bottom layout, and
 * speakerLiveData chooses the speaker icon. Every view lookup goes through the private extension
 * properties at the end of the file, which call requireView(), so they only work while the
 * fragment has a view.
 */
package com.zennoria.meeting.call.ui.main.live

import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.melvenix.android.ui.StartThrottle
import com.galvonex.common.util.KeyboardUtils
import com.galvonex.log.Logger
import com.galvonex.utils.ClickHelper
import com.galvonex.widget.TextWatcherAdapter
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.ui.MeetingViewModel

/**
 * - 直播竖屏建立前Fragment
 */
class LivePortraitEstablishFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.meeting_fra_live_portrait_establish, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Top padding equals StartThrottle.statusBarHeight(activity) and is set only on API 23 (M)
        // and above; on lower versions the layout keeps its own padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireView().findViewById<RelativeLayout>(R.id.meeting_fra_live_portrait_establish_root)
                .setPadding(0, StartThrottle.statusBarHeight(activity), 0, 0)
        }

        val viewModel = MeetingViewModel.get(activity)
        //主题
        requireView().findViewById<TextView>(R.id.meeting_fra_live_portrait_establish_hint).text = viewModel.title
        //提交
        ClickHelper.bindClick(meeting_fra_live_portrait_establish_submit) {
            // The title is read when the click happens, so it is whatever is typed at that moment,
            // including an empty string.
            val title = meeting_fra_live_portrait_establish_title.text.toString()
            viewModel.submit(title, meeting_fra_live_portrait_establish_cb.isChecked)
        }
        //关闭
        ClickHelper.bindClick(meeting_fra_live_portrait_establish_close) {
            viewModel.close()
        }
        //切换音频状态
        ClickHelper.bindClick(meeting_fra_live_portrait_establish_switch) {
            viewModel.switchMode()
        }

        //键盘事件监听
        viewModel.liveGroup.titleLiveData.observe(viewLifecycleOwner, Observer {
            Logger.d("keyBoardLiveData", ":${it.first},${it.second} ")
            val keyboardHeight = it.first!!.toInt()
            // A non-zero height lifts the bottom layout by setting translationY to the
            // meeting_dp_100 dimension minus the height. For example, a dimension of 300 px with
            // an 800 px keyboard gives -500, which moves the layout up 500 px. A height of 0
            // resets the offset and removes focus from the title field.
            if (keyboardHeight != 0) {
                meeting_fra_live_portrait_establish_ly_bottom
                    .translationY = context!!.resources.getDimension(R.dimen.meeting_dp_100) - keyboardHeight
            } else {
                meeting_fra_live_portrait_establish_ly_bottom
                    .translationY = 0f
                meeting_fra_live_portrait_establish_title.clearFocus()
            }
        })

        //编辑框
        meeting_fra_live_portrait_establish_title.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // 隐藏键盘
                KeyboardUtils.hideSoftInput(activity)
                //清楚输入框焦点
                meeting_fra_live_portrait_establish_title.clearFocus()

                // Returning true marks the DONE action as handled once the keyboard is hidden and
                // focus is cleared.
                return@setOnEditorActionListener true
            }

            // Any other action is consumed only for an Enter key event; a null event gives false
            // because null never equals KEYCODE_ENTER.
            return@setOnEditorActionListener event?.keyCode == KeyEvent.KEYCODE_ENTER
        }

        //编辑框输入变化
        meeting_fra_live_portrait_establish_title.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // The hint view, which first shows viewModel.title, is hidden as soon as text is
                // typed and shown again when the field is empty; INVISIBLE keeps its space in the
                // layout, so nothing shifts.
                if (s.isNullOrEmpty()) {
                    meeting_fra_live_portrait_establish_hint.visibility = View.VISIBLE
                } else {
                    meeting_fra_live_portrait_establish_hint.visibility = View.INVISIBLE
                }
            }
        })

        //图标信息
        viewModel.liveGroup.speakerLiveData.observeCallback(viewLifecycleOwner) {
            // Each speakerLiveData value is converted with toInt() before the icon is chosen.
            updateSpeakerIcon(it.toInt())
        }
    }

    private fun updateSpeakerIcon(speaker: Int) {
        // Only 0 selects the headset icon; every other value, negatives included, selects the
        // speaker icon.
        if (speaker == 0) {
            meeting_fra_live_portrait_establish_speaker.setImageResource(R.drawable.meeting_nav_headset)
        } else {
            meeting_fra_live_portrait_establish_speaker.setImageResource(R.drawable.meeting_nav_speaker)
        }
    }

    /**
     * newInstance takes no arguments, so the fragment holds no bundle state and gets all data from
     * the view model.
     */
    companion object factory {

        fun newInstance() =
            LivePortraitEstablishFragment()
    }
}

/**
 * Each property calls findViewById on every access and caches nothing, so one handler that reads a
 * property several times does several lookups. Any access while there is no view throws from
 * requireView().
 */
private val LivePortraitEstablishFragment.meeting_fra_live_portrait_establish_title: android.widget.EditText get() = requireView().findViewById(R.id.meeting_fra_live_portrait_establish_title)
private val LivePortraitEstablishFragment.meeting_fra_live_portrait_establish_cb: android.widget.CheckBox get() = requireView().findViewById(R.id.meeting_fra_live_portrait_establish_cb)
private val LivePortraitEstablishFragment.meeting_fra_live_portrait_establish_submit: android.widget.TextView get() = requireView().findViewById(R.id.meeting_fra_live_portrait_establish_submit)
private val LivePortraitEstablishFragment.meeting_fra_live_portrait_establish_close: android.widget.ImageView get() = requireView().findViewById(R.id.meeting_fra_live_portrait_establish_close)
private val LivePortraitEstablishFragment.meeting_fra_live_portrait_establish_switch: android.widget.ImageView get() = requireView().findViewById(R.id.meeting_fra_live_portrait_establish_switch)
private val LivePortraitEstablishFragment.meeting_fra_live_portrait_establish_speaker: android.widget.ImageView get() = requireView().findViewById(R.id.meeting_fra_live_portrait_establish_speaker)
private val LivePortraitEstablishFragment.meeting_fra_live_portrait_establish_ly_bottom: android.widget.LinearLayout get() = requireView().findViewById(R.id.meeting_fra_live_portrait_establish_ly_bottom)
private val LivePortraitEstablishFragment.meeting_fra_live_portrait_establish_hint: android.widget.TextView get() = requireView().findViewById(R.id.meeting_fra_live_portrait_establish_hint)
