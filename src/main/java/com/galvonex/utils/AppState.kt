package com.galvonex.utils

/**
 * 进程内的全局状态
 */
object AppState {

    object FeatureFlags {
        /**
         * 公司指引页在本次进程内只展示一次
         */
        @JvmField
        var showCompanyGuide = true
    }

    /**
     * 启动过程中打开与关闭的页面数, reset when the home screen is created.
     */
    object StartupCounters {
        @JvmField
        var startCount = 0

        @JvmField
        var finishCount = 0
    }
}
