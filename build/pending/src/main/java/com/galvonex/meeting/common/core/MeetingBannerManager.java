package com.galvonex.meeting.common.core;

import com.melvenix.android.util.EventBus;
import com.galvonex.meeting.common.banner.EmptyMeetingBanner;
import com.galvonex.meeting.common.banner.MeetingBanner;
import com.galvonex.meeting.common.init.BannerTip;
import com.galvonex.meeting.common.init.MeetingBannerTipManager;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Description：刷新首页会议横幅：后台汇总各模块进行中的会议，取第一个横幅通过 EventBus 发出
 */
public class MeetingBannerManager {
    private static final MeetingBannerManager INSTANCE = new MeetingBannerManager();

    public static MeetingBannerManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        Observable.fromCallable(this::loadBanner)
                .subscribeOn(Schedulers.io())
                .subscribe(EventBus::post, Throwable::printStackTrace);
    }

    /**
     * 没有进行中的会议时发出空横幅，横幅随之隐藏
     */
    private MeetingBanner loadBanner() {
        for (BannerTip tip : MeetingBannerTipManager.INSTANCE.getBannerTips(true)) {
            if (tip.getBanner() != null) {
                return tip.getBanner();
            }
        }
        return new EmptyMeetingBanner();
    }
}
