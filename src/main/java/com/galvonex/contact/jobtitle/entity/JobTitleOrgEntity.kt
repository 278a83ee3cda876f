package com.galvonex.contact.jobtitle.entity

import com.galvonex.request.IProguardKeeper
import java.io.Serializable

/**
 * 职位下的组织：count 为该组织中担任此职位的人数，orgLongName 为完整路径
 */
data class JobTitleOrgEntity(
    val orgId: String = "",
    val orgName: String = "",
    val orgLongName: String? = null,
    val count: Int = 0
) : IProguardKeeper, Serializable
