/*
 * Carries one page of people for a job, whether more pages remain, and any search keyword.
 */
package com.galvonex.contact.jobtitle.entity

import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.request.IProguardKeeper

data class JobOrgPersonsResult(
    val list: List<PersonDetail>,
    val hasMore: Boolean,
    /**
     * 搜索关键字，非搜索结果时为空
     */
    val searchWord: String = ""
) : IProguardKeeper
