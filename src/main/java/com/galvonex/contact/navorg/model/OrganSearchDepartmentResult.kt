/*
 * Pairs department search results with the key they answer, for stale-reply checks.
 */
package com.galvonex.contact.navorg.model

import com.dornemex.eas.eclite.model.OrgInfo

data class OrganSearchDepartmentResult(val all:ArrayList<OrgInfo>,val searchKey:String)
