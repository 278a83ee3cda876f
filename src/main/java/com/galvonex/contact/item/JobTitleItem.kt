/*
 * Tree node wrapping a job title entity, keyed by its jobId; selected defaults to true.
 */
package com.galvonex.contact.item

import com.galvonex.contact.jobtitle.entity.JobTitleEntity

class JobTitleItem(
    value: JobTitleEntity, val selected: Boolean = true,
    parent: ContactItem<*>? = null
) : ContactItem<JobTitleEntity>(value, parent) {
    override val id: String
        get() = value.jobId
}
