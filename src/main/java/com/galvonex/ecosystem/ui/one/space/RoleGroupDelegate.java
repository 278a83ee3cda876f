/*
 * Fills in the SelectableItemDelegate overrides for role-group rows inside a space. The title is
 * the group name and the count is its partner count. The checked state lives in the partner
 * manager's tag selection for the item's own space id, looked up again on each call, so rows from
 * different spaces keep separate selections. A tap goes to onItemSelected. A check change selects
 * or deselects the item's tag data in that selection and only then calls onItemChanged.
 */
package com.galvonex.ecosystem.ui.one.space;

import com.galvonex.ecosystem.data.RoleGroupsBean;
import com.galvonex.ecosystem.helper.PartnerManager;
import com.galvonex.ecosystem.ui.common.AbsSpaceItemView;
import com.galvonex.ecosystem.ui.common.ItemCheckListener;
import com.galvonex.ecosystem.ui.common.SelectableItemDelegate;

public class RoleGroupDelegate extends SelectableItemDelegate<RoleGroupsBean> {

    private PartnerManager partnerManager;
    private ItemCheckListener<RoleGroupsBean> listener;

    RoleGroupDelegate(boolean parentChecked,boolean isMulti, PartnerManager partnerManager, ItemCheckListener<RoleGroupsBean> listener) {
        super(parentChecked,isMulti);
        this.partnerManager = partnerManager;
        this.listener = listener;
    }

    @Override
    public String getTitle(RoleGroupsBean item) {
        return item.getName();
    }

    @Override
    public int getCount(RoleGroupsBean item) {
        return item.getPartnerCount();
    }

    @Override
    public boolean isItemChecked(RoleGroupsBean item) {
        // No selection is cached here; the partner manager decides which selection a space id maps
        // to on every call.
        return partnerManager.getSpaceTagSelection(item.getSpaceId()).isChecked(item.getEcoTagData());
    }

    @Override
    public void dispatchSelected(int position, RoleGroupsBean item, boolean selectPayload) {
        listener.onItemSelected( position,item,selectPayload);

    }

    @Override
    public void applyCheckChange(int position, RoleGroupsBean item, boolean checked) {

        // The space's selection is changed before the listener hears of it, so listeners see the
        // new state.
        if (checked) {
            partnerManager.getSpaceTagSelection(item.getSpaceId()).select(item.getEcoTagData());
        } else {
            partnerManager.getSpaceTagSelection(item.getSpaceId()).deselect(item.getEcoTagData());
        }
        listener.onItemChanged(position, item, checked);
    }

    @Override
    public boolean isForViewType(AbsSpaceItemView item, int position) {
        // Accepts only RoleGroupsBean items, so other row kinds go to other delegates.
        return item instanceof RoleGroupsBean;
    }
}
