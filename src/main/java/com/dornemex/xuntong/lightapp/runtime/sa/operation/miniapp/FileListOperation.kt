/*
 * Opens a file picker on the UI thread and replies with the chosen files. The count from the
 * params, 1 by default, is passed to FileSelector.select. When the selection comes back,
 * sendFileInfo turns each non-null FileBean into a size, name and path entry of tempFiles and
 * replies through the callback.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp

import android.app.Activity
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationContext
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationResponse
import com.galvonex.filemanager.FileSelector
import com.galvonex.filemanager.bean.FileBean
import org.json.JSONArray
import org.json.JSONObject

class FileListOperation(activity: Activity, vararg callbacks: Any?) :
        MiniAppOperation(activity, *callbacks) {
    /**
     * When a call has no params at all, the count set by an earlier call on this instance stays in
     * use.
     */
    private var count = 1
    private val fileNames: MutableList<String> = ArrayList()

    override fun execute(req: OperationContext, resp: OperationResponse) {
        resp.setAsync(true)
        super.execute(req, resp)
        var json = req.params
        if (json != null) {
            count = json.optInt("count", 1)
        }
        runOnUi {
            FileSelector.select(mActivity, count) { fileBeans ->
                sendFileInfo(
                    fileBeans
                )
            }
        }
    }

    private fun sendFileInfo(fileBeans: List<FileBean?>) {
        val json = JSONObject()
        val files = JSONArray()
        for (fileBean in fileBeans) {
            // Null entries are skipped, so tempFiles can hold fewer items than were returned.
            if (fileBean == null) {
                continue
            }
            val item = JSONObject()
            item.put("size", fileBean.fileSize)
            item.put("name", fileBean.fileName)
            item.put("path", fileBean.filePath)
            files.put(item)
        }
        json.put("tempFiles", files)
        callback.reply(json)
    }

}
