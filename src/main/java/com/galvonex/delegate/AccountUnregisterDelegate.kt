/*
 * Contract for handling account unregistration in a given Context.
 */
package com.galvonex.delegate

import android.content.Context

/**
 * @desc 注销账号逻辑
 */
interface AccountUnregisterDelegate {

    fun parseAccountUnRegister(mContext: Context)

}
