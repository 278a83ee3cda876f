/*
 * Backs the space list, where role-group rows, a no-partner row and group-title rows share one
 * list. It registers two delegates, and both receive the same parent flag, multi-select flag and
 * partner manager. isHiddenDivider lets the fragment's divider decoration skip dividers on titles,
 * on the last row and on a row directly above a title.
 */
package com.galvonex.ecosystem.ui.one.space;

import android.content.Context;

import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.galvonex.ecosystem.data.RoleGroupsBean;
import com.galvonex.ecosystem.helper.PartnerManager;
import com.galvonex.ecosystem.ui.common.AbsSpaceItemView;
import com.galvonex.ecosystem.ui.common.ItemCheckListener;
import com.galvonex.ecosystem.ui.common.SpaceTitleData;

import java.util.List;

class SpaceAdapter extends MultiItemTypeAdapter<AbsSpaceItemView> {
    SpaceAdapter(Context context, List<AbsSpaceItemView> datas, boolean parentChecked, boolean isMulti,
                 ItemCheckListener<RoleGroupsBean> roleGroupListener, ItemCheckListener<SpaceNoPartnerData> noPartnerListener,
                 PartnerManager partnerManager) {
        super(context, datas);
        this.addItemViewDelegate(new RoleGroupDelegate(parentChecked, isMulti, partnerManager, roleGroupListener));
        this.addItemViewDelegate(new SpaceNoPartnerDelegate(parentChecked, isMulti, partnerManager, noPartnerListener));
    }

    /**
     * Returns true for any position outside the list. For example, with [title, A, B, title, C] a
     * divider shows only under A at position 1. Position 0 and position 3 are titles, position 2
     * is followed by a title, and position 4 is last.
     */
    boolean isHiddenDivider(int position) {
        if (position >= 0 && position < getDatas().size()) {
            if (getDatas().get(position) instanceof SpaceTitleData) {
                //如果是分组标题，不显示分给线
                return true;
            } else {
                // This check comes before the look-ahead, so reading position + 1 never goes past
                // the end of the list.
                if (position == getDatas().size() - 1) {
                    //最后一项不显示分给线
                    return true;
                } else {
                    //如果下一个是分组标题，不显示分给线
                    if (getDatas().get(position + 1) instanceof SpaceTitleData) {
                        return true;
                    }
                }
            }
        } else {
            return true;
        }
        return false;
    }

}
