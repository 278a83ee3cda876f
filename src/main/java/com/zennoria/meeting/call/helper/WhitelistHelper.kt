/*
 * Holds a fixed, insertion-ordered set of ID strings, built once on first access.
 */
package com.zennoria.meeting.call.helper

object WhitelistHelper {

    val whitelistIds: Set<String> by lazy {
        LinkedHashSet<String>().apply {
            this += "13639248"
            this += "1816114"
            this += "14504481"
            this += "20105117"
            this += "50014069"
        }
    }
}
