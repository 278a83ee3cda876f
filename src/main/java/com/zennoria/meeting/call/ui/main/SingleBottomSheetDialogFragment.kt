/*
 * Base for single-item bottom sheets: it applies the meeting bottom-sheet style with the normal
 * window style in onCreate, before the dialog is created.
 */
package com.zennoria.meeting.call.ui.main

import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zennoria.meeting.call.R

/**
 * 参会人、文件等单项操作的底部面板，内容由子类的 onCreateView 给出
 */
abstract class SingleBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.MeetingBottomSheetDialogStyle)
    }
}
