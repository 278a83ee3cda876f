/*
 * Service contract, keyed by NAME, for picker flows launched from an Activity that return results
 * through callbacks, not return values. Person and group pickers deliver a nullable list of
 * nullable PersonDetail. selectDocumentation delivers a node id and an optional path.
 */
package com.galvonex.service

import android.app.Activity
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.android.service.base.IYzjService

interface ISelectorService : IYzjService {

    companion object {
        const val NAME = "selector"
    }

    /**
     * Defaults let callers pass only activity and callback. maxNum defaults to Int.MAX_VALUE.
     */
    fun selectPerson(
        activity: Activity,
        excludeIds: List<String>? = null,
        ownerIds: List<String>? = null,
        selectIds: List<String>? = null,
        maxNum: Int = Int.MAX_VALUE,
        onlyMyFriend: Boolean? = null,
        callback: (result: List<PersonDetail?>?) -> Unit
    )

    fun selectGroupPerson(
        activity: Activity,
        groupId: String,
        maxNum: Int,
        showInviteControl: Boolean,
        callback: (result: List<PersonDetail?>?) -> Unit
    )

    fun selectGroup(
        activity: Activity,
        maxNum: Int,
        showInviteControl: Boolean = false,
        callback: (result: List<PersonDetail?>?) -> Unit
    )

    /**
     * A positional call with a non-null selectIds resolves to these overloads, because the first
     * selectPerson takes excludeIds in second place.
     */
    fun selectPerson(
        activity: Activity,
        selectIds: List<String>,
        maxNum: Int,
        callback: (result: List<PersonDetail?>?) -> Unit
    )


    fun selectPerson(
        activity: Activity,
        selectIds: List<String>,
        callback: (result: List<PersonDetail?>?) -> Unit
    )

    fun selectDocumentation(
        activity: Activity,
        eid: String,
        callback: (nodeid: String, path: String?) -> Unit
    )
}
