/*
 * Bottom bar that shows a selected-item count and passes clicks on the count area and the confirm
 * button to a single OnBottomClickListener. The confirm button starts disabled with the count at
 * "0", and only setSelectedCount enables it.
 */
package com.galvonex.contact.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.galvonex.biz.contact.databinding.ViewContactSelectBottomBinding

class ContactSelectedBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): FrameLayout(context, attrs) {

    private val binding = ViewContactSelectBottomBinding.inflate(
      LayoutInflater.from(context), this, true
    )

    private var bottomListener: OnBottomClickListener? = null

    init {
        initView()
    }

    private fun initView() {
        binding.confirmButton.isEnabled = false
        binding.confirmButton.isClickable = false
        binding.countText.text = "0"

        // Clicks made before a listener is set are ignored, because the listener is read through a
        // null-safe call.
        binding.countRoot.setOnClickListener { bottomListener?.onClear() }

        binding.confirmButton.setOnClickListener { bottomListener?.onConfirm() }
    }

    /**
     * 设置选中个数的显示
     */
    fun setSelectedCount(count: Int) {
        // Zero and negative counts both show "0" and disable confirm. For example, 3 shows "3" and
        // enables the button, while -2 shows "0".
        if (count <= 0) {
            binding.confirmButton.isEnabled = false
            binding.confirmButton.isClickable = false
            binding.countText.text = "0"
        } else {
            binding.confirmButton.isEnabled = true
            binding.confirmButton.isClickable = true
            binding.countText.text = count.toString()
        }
    }

    fun setOnBottomClickListener(listener: OnBottomClickListener) {
        bottomListener = listener
    }

    interface OnBottomClickListener{
        fun onConfirm()
        fun onClear()
    }
}
