/*
 * Plain data holder pairing an Int count with a nullable, mutable String list.
 */
package com.zennoria.meeting.call.request

data class RelateGroupCtoModel(
    val count: Int,
    val list: MutableList<String>?
)
