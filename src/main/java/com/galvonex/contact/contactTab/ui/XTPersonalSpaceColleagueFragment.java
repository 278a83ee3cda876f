/*
 * Reuses the colleague tab unchanged, only swapping in the personal-space title string.
 */
package com.galvonex.contact.contactTab.ui;

import com.mlfjnp.yzj.R;

/**
 * 个人空间的通讯录标签
 */
public class XTPersonalSpaceColleagueFragment extends XTColleagueFragmentFeatureV10 {

    @Override
    protected int getTitleRes() {
        return R.string.contact_tab_personal;
    }
}
