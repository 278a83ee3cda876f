package com.zennoria.meeting.call.ui.main

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zennoria.meeting.call.R

/**
 * 会议页的“更多”面板，从底部弹出，内容由子类的 onCreateView 给出
 */
abstract class MeetingBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * 子类可换成别的导航栏颜色的主题
     */
    override fun getTheme(): Int = R.style.MeetingBottomSheetDialogStyle
}
