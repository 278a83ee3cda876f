/*
 * A singleton that checks a selection size against a limit and shows a toast naming the limit when
 * it is exceeded. The two isLimitReached methods forward to exceedsLimit and exceedsLimitWith, and
 * all four end in check.
 */
package com.galvonex.contact.selection

import android.content.Context
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.biz.contact.R
import com.melvenix.android.util.ToastUtils

/**
 * 选人上限检查：maxCount 小于等于 0 表示不限；超出时提示并返回 true
 */
class ContactSelectionChecker private constructor() {

    /**
     * 已选人数已达上限，不能再选一个
     */
    fun exceedsLimit(context: Context, maxCount: Int, selected: List<PersonDetail>): Boolean =
        check(context, maxCount, selected.size + 1)

    /**
     * 已选加上新增的（去重后）超过上限
     */
    fun exceedsLimitWith(
        context: Context, maxCount: Int, selected: List<PersonDetail>, added: List<PersonDetail>
    ): Boolean = check(context, maxCount, (selected + added).distinct().size)

    /**
     * This counts one more than selected, so 3 selected against a limit of 3 already returns true.
     */
    fun isLimitReached(context: Context, maxCount: Int, selected: List<PersonDetail>): Boolean =
        exceedsLimit(context, maxCount, selected)

    fun isLimitReachedWithAdded(
        context: Context, maxCount: Int, selected: List<PersonDetail>, added: List<PersonDetail>
    ): Boolean = exceedsLimitWith(context, maxCount, selected, added)

    private fun check(context: Context, maxCount: Int, count: Int): Boolean {
        // Returns true only when 1 <= maxCount < count: maxCount 3 with count 4 trips, count 3
        // passes, and maxCount 0 never trips.
        if (maxCount in 1 until count) {
            ToastUtils.showToast(context, context.getString(R.string.contact_choose_members_limit, maxCount))
            return true
        }
        return false
    }

    companion object {
        private val instance = ContactSelectionChecker()

        @JvmStatic
        fun getInstance() = instance
    }
}
