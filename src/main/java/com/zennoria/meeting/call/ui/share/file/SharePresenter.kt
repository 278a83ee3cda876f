package com.zennoria.meeting.call.ui.share.file

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.melvenix.android.image.ImageLoader
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.file.ShareFileCtoModel
import com.zennoria.meeting.call.ui.share.ShareControls

/**
 * 共享文件的画面：文件转换出的每页图片一页一屏，竖屏上下翻、横屏左右翻，从 index 页开始
 */
class SharePresenter private constructor(
    private val viewModel: MeetingViewModel,
    private val fragment: Fragment,
    private val view: View,
    private val portrait: Boolean,
    private val model: ShareFileCtoModel,
    private val index: Int
) {

    companion object {
        fun create(viewModel: MeetingViewModel, fragment: Fragment, view: View, portrait: Boolean,
                   model: ShareFileCtoModel, index: Int): SharePresenter {
            return SharePresenter(viewModel, fragment, view, portrait, model, index)
        }
    }

    private var pages: RecyclerView? = null

    fun start() {
        val urls = model.urlList ?: emptyList()
        val recyclerView = RecyclerView(view.context)
        recyclerView.layoutManager = LinearLayoutManager(view.context,
                if (portrait) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView.adapter = PageAdapter(urls)
        // 页面放在控制栏之下
        (view as ViewGroup).addView(recyclerView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        if (index in urls.indices) {
            recyclerView.scrollToPosition(index)
        }
        pages = recyclerView
        ShareControls.bind(viewModel, fragment, view)
    }

    fun release() {
        pages?.let { (view as ViewGroup).removeView(it) }
        pages = null
    }

    private inner class PageAdapter(private val urls: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val imageView = ImageView(parent.context)
            imageView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            return object : RecyclerView.ViewHolder(imageView) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            ImageLoader.loadImage(fragment.context, urls[position], holder.itemView as ImageView)
        }

        override fun getItemCount() = urls.size
    }
}
