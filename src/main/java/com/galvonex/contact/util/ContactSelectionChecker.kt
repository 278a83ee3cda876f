/*
 * A search-page singleton whose isOverSelectLimit delegates to the selection checker's
 * exceedsLimit, so the toast and the one-more rule are the same.
 */
package com.galvonex.contact.util

import android.content.Context
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.contact.selection.ContactSelectionChecker as Checker

/**
 * 搜索页使用的选人上限检查，规则同 selection 包中的检查器
 */
class ContactSelectionChecker private constructor() {

    fun isOverSelectLimit(context: Context, maxCount: Int, selected: List<PersonDetail>): Boolean =
        Checker.getInstance().exceedsLimit(context, maxCount, selected)

    companion object {
        private val instance = ContactSelectionChecker()

        @JvmStatic
        fun getInstance() = instance
    }
}
