/*
 * After the home screen loads, this triggers a foreground call check.
 */
package com.zennoria.meeting.call.delegate

import androidx.fragment.app.FragmentActivity
import com.galvonex.delegate.HomeCreatedDelegate as IHomeCreatedDelegate
import com.zennoria.meeting.call.helper.ForegroundCallChecker

/**
 * 首页加载后执行
 */
class HomeCreatedDelegate : IHomeCreatedDelegate {

    /**
     * The activity is unused; the check depends only on the flag passed in.
     */
    override fun parseHomeCreated(fragmentActivity: FragmentActivity) {
        //检查会议通话
        ForegroundCallChecker.checkAndRequest(true)
    }
}
