/*
 * Sends the mini app three theme colors, FC18, FC31 and FC32, as #RRGGBB strings inside a style
 * object.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp

import android.app.Activity
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationContext
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationResponse
import com.dornemex.xuntong.lightapp.runtime.sa.operation.AbstractOperation
import com.mlfjnp.yzj.R
import org.json.JSONObject
import java.util.Locale

/**
 * 获取皮肤样式
 */
class ThemeStyleOperation(activity: Activity?, vararg callbacks: Any?) :
        AbstractOperation(activity, *callbacks) {

    override fun execute(req: OperationContext, resp: OperationResponse) {
        resp.setAsync(true)
        val fc18 = mActivity.resources.getColor(R.color.theme_fc18)
        val fc31 = mActivity.resources.getColor(R.color.fc31)
        val fc32 = mActivity.resources.getColor(R.color.fc32)

        val json = JSONObject()
        val style = JSONObject()
        // style is attached before it is filled; JSONObject keeps the reference, so the later
        // putOpt calls still appear in json.
        json.put("style", style)

        // toHexString of a packed color gives AARRGGBB, so cutting the first two characters drops
        // the alpha: 0xFF3CB4E6 becomes FF3CB4E6 and then #3CB4E6.
        val fc18Hex = Integer.toHexString(fc18).uppercase(Locale.getDefault())
        val fc31Hex = Integer.toHexString(fc31).uppercase(Locale.getDefault())
        val fc32Hex = Integer.toHexString(fc32).uppercase(Locale.getDefault())
        style.putOpt("FC18", "#" + fc18Hex.subSequence(2, fc18Hex.length))
        style.putOpt("FC31", "#" + fc31Hex.subSequence(2, fc31Hex.length))
        style.putOpt("FC32", "#" + fc32Hex.subSequence(2, fc32Hex.length))

        resp.send(json, true)
    }

}
