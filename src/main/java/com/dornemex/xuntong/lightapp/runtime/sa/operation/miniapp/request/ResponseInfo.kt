/*
 * Holds one HTTP-style response: a status code that stays -1 until set, an optional body and a
 * header map.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp.request

import java.util.Collections

class ResponseInfo {
    var statusCode: Int = -1
    var result: String? = null
    var header: Map<String, String> = Collections.emptyMap()
}
