/*
 * Builds an on-screen debug panel that lists portal log messages, which are posted from anywhere
 * through EventBus. attachLogPanel inflates the panel only when the portal log flag is set and
 * wires its buttons. It also registers a LogReceiver, which appends each posted PortalLogBean and
 * scrolls to it, and unregisters it when the fragment is destroyed. logStorage and logCallback
 * format storage calls and callback values, URL-decoding the values, and hand them to logMessage,
 * which trims and posts them.
 */
package com.galvonex.web.debug

import android.view.View
import android.view.ViewStub
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.melvenix.android.util.EventBus
import com.melvenix.android.util.ResourceUtils
import com.melvenix.android.util.ToastUtils
import com.melvenix.android.util.URLEncodeUtils
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.StorageData
import com.mlfjnp.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import com.galvonex.web.settings.WebSettingsManager
import com.galvonex.web.ui.WebSettingActivity

object WebPortalLogger {

    /**
     * 初始化webview日志面板
     */
    fun attachLogPanel(fragment: Fragment, contentView: View, stubId: Int) {
        // Without the portal log flag, no panel or receiver is set up here.
        if (WebSettingsManager.getInstance()
                .hasPortalLogFlags()
        ) {
            val log_vs = contentView.findViewById<ViewStub?>(stubId)
            // If the stub is not found, the panel setup is silently skipped.
            if (log_vs != null) {
                log_vs.inflate()
                val portalLogRV: RecyclerView =
                    contentView.findViewById(R.id.web_vs_portal_log_rv)
                // fragment.context!! throws if the fragment is not attached, so call this only
                // while it is attached.
                val adapter = WebPortalLogAdapter(fragment.context!!)
                portalLogRV.setAdapter(adapter)

                contentView.findViewById<View>(R.id.web_vs_portal_log_eye)
                    .setOnClickListener { v: View? -> this.toggleVisibility(portalLogRV, v) }
                contentView.findViewById<View>(R.id.web_vs_portal_log_clear)
                    .setOnClickListener { v: View? -> this.clearLogs(adapter, v) }
                contentView.findViewById<View>(R.id.web_vs_portal_log_edit)
                    .setOnClickListener { v: View? -> this.openSettings(fragment, v) }

                adapter.setOnItemClickListener(object : MultiItemTypeAdapter.SimpleOnItemClickListener() {
                    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                        super.onItemClick(view, holder, position)
                        // Only the message, not the key, is copied to the clipboard.
                        val bean = adapter.getDatas().get(position)
                        //点击拷贝到剪切板
                        ResourceUtils.copyToClipboard(fragment.activity, bean.msg)
                        ToastUtils.showToast("copied")
                    }
                })

                // The receiver holds the list and adapter; unregistering it on ON_DESTROY below
                // stops it from touching the views of a destroyed fragment.
                val logReceiver = LogReceiver(portalLogRV, adapter)
                EventBus.register(logReceiver)
                fragment.lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(
                        source: LifecycleOwner,
                        event: Lifecycle.Event
                    ) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            EventBus.unregister(logReceiver)
                        }
                    }
                })
            }
        }
    }

    private fun toggleVisibility(portalLogRV: RecyclerView, v: View?) {
        // INVISIBLE rather than GONE keeps the list's space in the layout while it is hidden.
        portalLogRV.visibility =
            if (portalLogRV.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
    }

    private fun clearLogs(adapter: WebPortalLogAdapter, v: View?) {
        adapter.clear()
    }

    private fun openSettings(fragment: Fragment, v: View?) {
        WebSettingActivity.start(fragment.activity)
    }

    /**
     * 日志文本超过1000字符时截断后发送
     */
    fun logMessage(key: String, msg: String) {
        var msg = msg
        // Example: a 1500-character message is cut to its first 1000 characters before posting;
        // the key is never trimmed.
        if (msg.length > 1000) {
            msg = msg.substring(0, 1000)
        }
        EventBus.post(PortalLogBean(key, msg))
    }

    /**
     * 打印调用Portal时的key和value
     */
    fun logStorage(key: String, data: StorageData) {
        val logContent =
            "key=" + data.key + (if (data.value == null || data.value!!.isEmpty()) "" else (",value=" + decode(
                data.value
            )))
        logMessage(key, logContent)
    }

    /**
     * 打印Portal接受的回调值
     * @param key log key
     * @param storageKey 调用Portal时的存储key
     * @param calbackValue 回调的存储值
     */
    fun logCallback(key: String, storageKey: String, calbackValue: String?) {
        logMessage(
            key,
            "key=" + storageKey + ",callbackValue=" + (if (calbackValue == null || calbackValue.isEmpty()) "" else decode(
                calbackValue
            ))
        )
    }

    fun decode(value: String): String {
        var value = value
        // On any decoding exception, the stack trace is printed and the undecoded text is
        // returned, so a bad value is still logged as-is.
        try {
            value = URLEncodeUtils.decodeURL(value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value
    }


    internal class LogReceiver(
        private val recyclerView: RecyclerView,
        private val adapter: WebPortalLogAdapter
    ) {
        @com.squareup.otto.Subscribe
        fun onEvent(webPortalLogBean: PortalLogBean) {
            adapter.addLog(webPortalLogBean)
            val manager: RecyclerView.LayoutManager? = recyclerView.getLayoutManager()
            // Without a layout manager the entry is still added, but no scroll happens.
            if (null == manager) {
                return
            }
            manager.scrollToPosition(adapter.getItemCount() - 1)
        }
    }
}
