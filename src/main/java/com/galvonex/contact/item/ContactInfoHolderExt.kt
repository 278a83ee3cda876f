/*
 * Shows the manager label beside the name through setGroupClass, passing null as the text for a
 * non-manager.
 */
package com.galvonex.contact.item

import com.galvonex.biz.contact.R
import com.galvonex.ui.common.ContactInfoHolder
import com.melvenix.android.util.ResourceUtils

/**
 * 负责人在名字旁显示“负责人”标签
 */
fun ContactInfoHolder.setManager(isManager: Boolean) {
    setGroupClass(if (isManager) ResourceUtils.getString(R.string.contact_manager) else null, false)
}
