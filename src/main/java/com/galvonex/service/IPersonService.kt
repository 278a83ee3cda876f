/*
 * Service contract, keyed by NAME, for fetching PersonDetail records. The execute methods return
 * results directly. The enqueue methods hand results to a callback whose argument may be null.
 */
package com.galvonex.service

import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.android.service.base.IYzjService

interface IPersonService : IYzjService {

    companion object {
        const val NAME = "person"
    }

    fun executeDetail(eid: String, isOpenId: Boolean): PersonDetail?

    fun executeDetails(ids: List<String>, isOpenId: Boolean): List<PersonDetail>

    fun enqueueDetail(id: String, callback: (personDetail: PersonDetail?) -> Unit)

    fun enqueueUserIds(eid: String, callback: (ids: List<String>?) -> Unit)

}
