package com.galvonex.meeting.common.init;

/**
 * 各会议模块提供自己进行中的会议，汇总成横幅与列表
 */
public interface IMeetingBannerTipDelegate {

    /**
     * 同步请求，在后台线程调用
     */
    BannerTip parseBannerTip();

    /**
     * 缓存上次结果用的标记
     */
    String getBannerTag();
}
