/*
 * Hook that receives the home screen's FragmentActivity when it resumes.
 */
package com.galvonex.delegate

import androidx.fragment.app.FragmentActivity

/**
 * @desc 首页 onResume
 */
interface HomeResumedDelegate {
    fun parseHomeResumed(fragmentActivity: FragmentActivity)
}
