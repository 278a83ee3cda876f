/*
 * Shows a small preview popup over an emotion item and, for custom emotions, offers move and
 * delete actions. The constructor's type picks the size and layout and decides whether the popup
 * takes focus and touches. The views are then looked up in the inflated layout. bindItem fills the
 * popup from an EmotionDataSet entry according to the data set's type, and reports a move or a
 * confirmed delete through the listener given to setListener.
 */
package com.melvenix.android.ui.view.emotion

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.melvenix.android.data.bean.EmotionItem
import com.melvenix.android.data.dataset.EmotionDataSet
import com.melvenix.android.util.DensityUtil
import com.mlfjnp.yzj.R

/**
 * 点击表情时的弹窗
 */
class EmotionPopupWindow(private val context: Context, private val type: Int) :
        PopupWindow(context) {
    /**
     * Found by id after inflation; each stays null when the chosen layout lacks that id, which is
     * why the code below uses safe calls.
     */
    private var contentLayout: View? = null
    private var imageView: ImageView? = null
    private var emotionText: TextView? = null

    /**
     * Move, delete and confirm controls, used only when bindItem handles a data set of type 1.
     */
    private var controlLayout: LinearLayout? = null
    private var moveView: TextView? = null
    private var deleteView: TextView? = null
    private var submitView: TextView? = null

    /**
     * While unset, move and confirm clicks do nothing.
     */
    private var listener: EmotionActionListener? = null

    /**
     * These defaults make the popup a passive preview that takes neither focus nor touches; only
     * type 1 turns both back on so its buttons can be pressed.
     */
    init {
        //设置不能获取焦点
        isFocusable = false
        //设置不能接触
        isTouchable = false
        //设置可以点击   弹框外部
        isOutsideTouchable = true
        //设置背景色
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //设置弹框大小
        val popupView = when (type) {
            // Type 0 is a compact 80 by 80 dp preview.
            0 -> {
                width = DensityUtil.dp2px(context, 80f)
                height = DensityUtil.dp2px(context, 80f)
                //设置弹框布局
                LayoutInflater.from(context).inflate(R.layout.emoji_popup_layout_small, null)
            }

            // 146 by 195 dp, and the only type that accepts focus and touches.
            1 -> {//自定义表情
                width = DensityUtil.dp2px(context, 146f)
                height = DensityUtil.dp2px(context, 195f)
                isFocusable = true
                isTouchable = true
                //设置弹框布局
                LayoutInflater.from(context).inflate(R.layout.emoji_popup_layout_custom, null)
            }
            else -> {
                // Any other type gets 146 by 155 dp and the standard layout.
                width = DensityUtil.dp2px(context, 146f)
                height = DensityUtil.dp2px(context, 155f)
                //设置弹框布局
                LayoutInflater.from(context).inflate(R.layout.emoji_popup_layout, null)
            }
        }
        // Must come before the lookups below, which search contentView.
        setContentView(popupView)

        contentLayout = contentView.findViewById(R.id.content_layout)
        imageView = contentView.findViewById(R.id.imageview)
        emotionText = contentView.findViewById(R.id.epls_tv)
        controlLayout = contentView.findViewById(R.id.ll_control)
        moveView = contentView.findViewById(R.id.custom_move)
        deleteView = contentView.findViewById(R.id.custom_delete)
        submitView = contentView.findViewById(R.id.custom_delete_submit)
    }

    fun setListener(listener: EmotionActionListener) {
        this.listener = listener
    }


    /**
     * Returns false when position is out of range, the entry is not an EmotionItem, the item type
     * is -1, or the data set type is not 0, 1 or 2; true means the views were filled for that
     * item.
     */
    fun bindItem(dataSet: EmotionDataSet, position: Int): Boolean {
        // An out-of-range position or a non-EmotionItem entry becomes null here instead of
        // throwing.
        val item = try {
            dataSet.items[position] as EmotionItem
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (item == null || item.type == -1) {
            return false
        }
        when (dataSet.type) {
            0 -> {
                // Type 0 items use a bundled drawable and show their text as a label.
                imageView?.setImageResource(item.imageResId)
                emotionText?.let {
                    val info = item.info
                    // remove []
                    val showInfo = info.substring(1, info.length - 1)
                    it.text = showInfo
                }
            }

            2 -> {
                // the background follows the column of the item in a row of four
                when (position % 4) {
                    // Position 8 gives 0 and the left background, 11 gives 3 and the right one,
                    // and 9 or 10 the middle one.
                    0 -> {
                        contentLayout?.setBackgroundResource(R.drawable.emoji_preview_assets_left_bg)
                    }
                    3 -> {
                        contentLayout?.setBackgroundResource(R.drawable.emoji_preview_assets_right_bg)
                    }
                    else -> {
                        contentLayout?.setBackgroundResource(R.drawable.emoji_preview_assets_middle_bg)
                    }
                }
                // The URL is baseUrl with path appended directly, so any separator must already be
                // in one of them; nothing is cached on disk for these previews.
                val url = dataSet.baseUrl + item.path
                // imageView!! throws if the inflated layout has no imageview id.
                Glide.with(context)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imageView!!)
            }

            1 -> {
                // Same column rule as type 2, and the three control buttons get matching left,
                // right or middle selectors.
                when (position % 4) {
                    0 -> {
                        contentLayout?.setBackgroundResource(R.drawable.emoji_preview_custom_left_bg)
                        moveView?.setBackgroundResource(R.drawable.selector_motion_custom_left_move)
                        deleteView?.setBackgroundResource(R.drawable.selector_motion_custom_left_delete)
                        submitView?.setBackgroundResource(R.drawable.selector_motion_custom_left_delete_submit)
                    }
                    3 -> {
                        contentLayout?.setBackgroundResource(R.drawable.emoji_preview_custom_right_bg)
                        moveView?.setBackgroundResource(R.drawable.selector_motion_custom_right_move)
                        deleteView?.setBackgroundResource(R.drawable.selector_motion_custom_right_delete)
                        submitView?.setBackgroundResource(R.drawable.selector_motion_custom_right_delete_submit)
                    }
                    else -> {
                        contentLayout?.setBackgroundResource(R.drawable.emoji_preview_custom_middle_bg)
                        moveView?.setBackgroundResource(R.drawable.selector_motion_custom_middle_move)
                        deleteView?.setBackgroundResource(R.drawable.selector_motion_custom_middle_delete)
                        submitView?.setBackgroundResource(R.drawable.selector_motion_custom_middle_delete_submit)
                    }
                }
                val url = dataSet.baseUrl + item.path
                // DiskCacheStrategy.DATA keeps the downloaded original on disk, unlike the
                // uncached type 2 previews.
                Glide
                    .with(context)
                    .load(GlideUrl(url))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(imageView!!)
                val fileId = item.fileId
                // Each bind resets the two-step delete, with the controls visible and the confirm
                // button hidden.
                controlLayout?.visibility = View.VISIBLE
                submitView?.visibility = View.GONE
                // Listeners are replaced on each bind and capture this item's fileId, so a click
                // reports the item bound last.
                moveView?.setOnClickListener {
                    listener?.onMove(fileId)
                }
                // First step of deleting: it swaps the controls for the confirm button without
                // telling the listener; only the confirm click calls onDeleteSubmit.
                deleteView?.setOnClickListener {
                    controlLayout?.visibility = View.GONE
                    submitView?.visibility = View.VISIBLE

                }
                submitView?.setOnClickListener {
                    listener?.onDeleteSubmit(fileId)
                }
            }

            else -> return false
        }

        return true
    }

    /**
     * Receives the fileId of a custom emotion when move or a confirmed delete is pressed.
     */
    interface EmotionActionListener {
        fun onMove(emotionId: String)
        fun onDeleteSubmit(emotionId: String)

    }
}
