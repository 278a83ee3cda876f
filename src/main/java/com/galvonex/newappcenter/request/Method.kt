/*
 * Mirrors Request.Method's ints as compile-time constants; only GET and POST.
 */
package com.galvonex.newappcenter.request

import com.galvonex.networksdk.request.Request

/**
 * Request.Method 的取值，供本包请求在构造父类时使用
 */
object Method {
    const val GET = Request.Method.GET
    const val POST = Request.Method.POST
}
