/*
 * Serializable data class holding an app's access settings as organization, person and role ID
 * lists, plus their matching detail lists.
 */
package com.galvonex.newappcenter.data

import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.router.protocol.OrgDetail
import java.io.Serializable

/**
 * Every field has a zero or empty-list default.
 */
data class AppPermissionEntity(
        var openType: Int = 0,
        var orgIds: List<String> = listOf(),
        var personIds: List<String> = listOf(),
        var roleIds: List<String> = listOf(),
        var auto: Int = 0,
        var personList: List<PersonDetail> = listOf(),
        var orgList: List<OrgDetail> = listOf(),
        var roleList: List<CompanyRoleTagInfo> = listOf()
) : Serializable
