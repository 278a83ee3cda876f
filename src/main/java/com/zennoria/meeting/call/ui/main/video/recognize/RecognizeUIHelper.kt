/*
 * Shows the recognition list in a RecyclerView under a meeting fragment. bindViewModel must run
 * first: it attaches the adapter and observes a visibility flag and list snapshots. Each new
 * snapshot is diffed against a copy of the current rows on a single background thread. The result
 * is then applied on the main thread, followed by a scroll to the last row. The helper's list is
 * the adapter's backing data, so it is changed only on the main thread before the adapter is
 * notified.
 */
package com.zennoria.meeting.call.ui.main.video.recognize

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.ui.MeetingViewModel
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Description : 会议识别信息列表刷新
 *
 */
class RecognizeUIHelper(val fragment: Fragment, val recyclerView: RecyclerView) {

    /**
     * One thread runs the diffs in order; the dispatcher is closed when the fragment is destroyed.
     */
    private val coroutineScope = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    init {
        fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) coroutineScope.close()
        })
    }

    private val list: MutableList<RecognizeModel> = mutableListOf()

    /**
     * The adapter is given this same list instance, so clearing or refilling list changes what it
     * shows.
     */
    private val adapter = RecognizeAdapter(fragment = fragment, datas = list)

    private val layoutManager: LinearLayoutManager by lazy { LinearLayoutManager(fragment.context) }

    /**
     * Read lazily on first scroll, so it uses the RecyclerView height at that moment and never
     * updates afterwards.
     */
    private val maxHeight: Int by lazy {
        recyclerView.height - fragment.resources.getDimensionPixelSize(R.dimen.v10_spacing_dz2) * 2
    }

    fun bindViewModel(meetingViewModel: MeetingViewModel) {
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        meetingViewModel.getLiveDataModel().getRecognizeVisibleData().observeCallback(fragment) {
            // Visible only when the flag is on and there is something to show.
            if (it && list.isNotEmpty()) {
                recyclerView.visibility = View.VISIBLE
            } else {
                recyclerView.visibility = View.GONE
            }
        }

        meetingViewModel.getLiveDataModel().getRecognizeListData().observeCallback(fragment) {
            // An empty snapshot clears the rows directly without a diff.
            if (it.isEmpty() && list.isNotEmpty()) {
                list.clear()
                adapter.notifyDataSetChanged()
                recyclerView.visibility = View.GONE
            } else if (meetingViewModel.getMeetingConfig().isSubtitleSwitch) {
                // Snapshot taken on the main thread so the background diff works on a stable copy.
                val oldList = list.toMutableList()
                fragment.lifecycleScope.launch(coroutineScope) {
                    val changeResult = DiffUtil.calculateDiff(
                        RecognizeDiffCallback(oldList = oldList, newList = it)
                    )
                    withContext(Dispatchers.Main) {
                        // If another update changed list after the snapshot, the computed diff is
                        // stale, so a full refresh is used instead.
                        val unchanged = list == oldList
                        list.clear()
                        list.addAll(it)
                        if (unchanged) changeResult.dispatchUpdatesTo(adapter) else adapter.notifyDataSetChanged()
                        if (list.size > 0) {
                            recyclerView.visibility = View.VISIBLE
                            val bottomIndex = list.size - 1
                            // If the last row is already laid out, its height decides the scroll;
                            // otherwise a plain scroll is used.
                            layoutManager.findViewByPosition(bottomIndex)?.let { view ->
                                if (view.height > maxHeight) {
                                    // Aligns the bottom of a tall row with maxHeight. For example,
                                    // with maxHeight 400 and a row of 600, the offset is -200, so
                                    // the row spans -200 to 400 and its newest text stays in view.
                                    layoutManager.scrollToPositionWithOffset(
                                        bottomIndex,
                                        maxHeight - view.height
                                    )
                                } else {
                                    layoutManager.scrollToPosition(bottomIndex)
                                }
                            } ?: layoutManager.scrollToPosition(bottomIndex)
                        } else {
                            recyclerView.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }
}
