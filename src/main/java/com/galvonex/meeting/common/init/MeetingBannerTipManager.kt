/*
 * Builds the banner tip list from every IMeetingBannerTipDelegate service, looked up once on first
 * use. The last good tip for each bannerTag is kept in memory so that a failed parse can fall back
 * to it.
 */
package com.galvonex.meeting.common.init

import com.galvonex.router.RouteLauncher

object MeetingBannerTipManager {

    private val delegatesLazy =
        lazy { RouteLauncher.getAllServices(IMeetingBannerTipDelegate::class.java) }

    private val tipCache = mutableMapOf<String, BannerTip>()

    private fun getDelegates(): List<IMeetingBannerTipDelegate> {
        return delegatesLazy.value
    }

    /**
     * Delegates are asked in order on every call. A good tip replaces the cached one for its tag.
     * A failed one is skipped, or replaced by the cached tip when useCache is set, so the list can
     * be shorter than the delegate count.
     */
    fun getBannerTips(useCache: Boolean): List<BannerTip> {
        val list = mutableListOf<BannerTip>()
        getDelegates().forEach {
            val tip = it.parseBannerTip()
            if (tip.isError) {
                if (useCache) {
                    tipCache[it.bannerTag]?.let { cache ->
                        list.add(cache)
                    }
                }
            } else {
                tipCache[it.bannerTag] = tip
                list.add(tip)
            }
        }
        return list
    }
}
