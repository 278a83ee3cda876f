package com.galvonex.contact.jobtitle.entity

import com.galvonex.request.IProguardKeeper
import java.io.Serializable

/**
 * 职位：count 为该职位下的人数
 */
data class JobTitleEntity(
    val jobId: String = "",
    val jobName: String = "",
    val count: Int = 0
) : IProguardKeeper, Serializable
