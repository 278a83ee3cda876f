/*
 * Tree node wrapping a job title organisation entity, keyed by its orgId.
 */
package com.galvonex.contact.item

import com.galvonex.contact.jobtitle.entity.JobTitleOrgEntity

class JobTitleOrgItem(
    value: JobTitleOrgEntity, parent: ContactItem<*>?
) : ContactItem<JobTitleOrgEntity>(value, parent) {
    override val id: String
        get() = value.orgId
}
