/*
 * Contract for handling logout in a given Context.
 */
package com.galvonex.delegate

import android.content.Context

/**
 * @desc 退出登录逻辑
 */
interface UserLogoutDelegate {

    fun parseUserLogout(mContext: Context)

}
