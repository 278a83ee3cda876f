/*
 * Hook that receives the home screen's FragmentActivity when it is created.
 */
package com.galvonex.delegate

import androidx.fragment.app.FragmentActivity

/**
 * @desc home 页创建时处理逻辑
 */
interface HomeCreatedDelegate {
    fun parseHomeCreated(fragmentActivity: FragmentActivity)
}
