/*
 * Splits an activity result by its result extra: a list, or no extra at all, goes to onResult with
 * its PersonDetail entries, and anything else goes to onRawResult.
 */
package com.galvonex.framework.router

import android.app.Activity
import android.content.Intent
import com.didi.drouter.router.RouterCallback
import com.dornemex.eas.eclite.model.PersonDetail

/**
 * 打开的页面以 "result" 带回结果：人员列表交给 onResult（display 为页面是否确认返回），
 * 其它类型的结果交给 onRawResult
 */
abstract class RouterResultAdapter : RouterCallback.ActivityCallback() {

    abstract fun onResult(display: Boolean, result: List<PersonDetail>?)

    abstract fun onRawResult(result: Any)

    override fun onActivityResult(resultCode: Int, data: Intent?) {
        val result = data?.getSerializableExtra("result")
        if (result == null || result is List<*>) {
            // display is true only for RESULT_OK. List items that are not PersonDetail are
            // dropped, and a missing extra gives null.
            onResult(resultCode == Activity.RESULT_OK, (result as List<*>?)?.filterIsInstance<PersonDetail>())
        } else {
            onRawResult(result)
        }
    }
}
