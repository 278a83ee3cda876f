/*
 * Holds a group-relate outcome: the success count and the PersonDetail entries shown alongside it.
 */
package com.zennoria.meeting.call.ui.social

import com.dornemex.eas.eclite.model.PersonDetail

data class RelateGroupResult(
    val successCount: Int, val errorList: List<PersonDetail>
) {

    override fun toString(): String {
        return "RelateGroupResult(relateSuccessCount=$successCount, relateErrorList=$errorList)"
    }
}
