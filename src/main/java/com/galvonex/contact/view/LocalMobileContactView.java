package com.galvonex.contact.view;

import com.melvenix.android.domain.PhonePeople;

import java.util.List;

/**
 * 手机通讯录页面
 */
public interface LocalMobileContactView {

    /**
     * isPermissible 为是否有读通讯录的权限
     */
    void showSelectAll(boolean isPermissible);

    /**
     * clearData 为 true 时，空结果也清掉当前列表
     */
    void onContactsLoaded(List<PhonePeople> data, boolean clearData);
}
