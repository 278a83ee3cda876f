/*
 * Shows a full-width sheet pinned to the bottom of the window, with one centred text row for each
 * entry from buildActions and a final cancel row. Rows are built in code at a fixed height. A
 * click on an entry dismisses the sheet, then calls onActionClick and onActionSelected in that
 * order, and both are empty by default. The cancel row only dismisses.
 */
package com.zennoria.meeting.call.ui.action

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.zennoria.meeting.call.R

/**
 * 底部弹出的单列操作框：buildActions 给出各项，最后是取消。
 * 点任一项先关闭，再回调 onActionClick 和 onActionSelected。
 */
abstract class SingleActionBottomDialogFragment : DialogFragment() {

    abstract fun buildActions(): List<ActionIconModel>

    open fun onActionClick(actionModel: ActionIconModel) {
    }

    open fun onActionSelected(actionModel: ActionIconModel) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run here, before the dialog is created, or the theme and no-title flag
        // would not apply.
        setStyle(STYLE_NO_TITLE, R.style.MeetingBottomSheetDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val height = resources.getDimensionPixelSize(R.dimen.meeting_dp_54)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.color.meeting_dialog_content_bg)
        }
        // buildActions is called each time the view is created. An empty list leaves only the
        // cancel row.
        buildActions().forEach { action ->
            root.addView(createItem(action.text, if (action.colorRes != 0) action.colorRes else R.color.fcu6, height).apply {
                setOnClickListener {
                    // The state-loss variant avoids the exception a plain dismiss would throw
                    // after the instance state is saved. The callbacks run afterwards, on the
                    // fragment that is being dismissed.
                    dismissAllowingStateLoss()
                    onActionClick(action)
                    onActionSelected(action)
                }
            })
        }
        root.addView(createItem(getString(R.string.meeting_cancel), R.color.fcu5, height).apply {
            setOnClickListener { dismissAllowingStateLoss() }
        })
        return root
    }

    private fun createItem(text: String, colorRes: Int, height: Int): TextView {
        return TextView(requireContext()).apply {
            this.text = text
            gravity = Gravity.CENTER
            setTextColor(ContextCompat.getColor(context, colorRes))
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        }
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart, so it is pinned to the bottom at full width here, and its
        // height wraps the rows.
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }
}
