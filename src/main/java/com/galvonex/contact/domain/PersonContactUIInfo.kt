/*
 * Serializable bag of display flags and limits for the person picker; maxSelect defaults to
 * Int.MAX_VALUE, and both whitelists default to null.
 */
package com.galvonex.contact.domain

import java.io.Serializable

/**
 * 选人界面的显示参数，经 Intent 传给选人页
 */
class PersonContactUIInfo : Serializable {
    var isShowHeaderCompanyRoleTags = true
    var isShowOrganizationView = true
    var isShowGroupView = true
    var isShowExtraFriendView = false
    var isFilterEmptyHeaderView = false
    var isShowSelectAll = false
    var maxSelect = Int.MAX_VALUE
    var whitePersonIds: List<String>? = null
    var whiteWbUserId: List<String>? = null
    var isShowMe = false
}
