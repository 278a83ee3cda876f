/*
 * Fills in the SelectableItemDelegate overrides for the "no partner" row of a space. Its title is
 * always the eco_no_partner string and its count comes from the item. Its checked state is a
 * per-space partner item held by the partner manager, not a tag selection. A tap goes to
 * onItemSelected. A check change calls check() or remove() on that partner item and then calls
 * onItemChanged.
 */
package com.galvonex.ecosystem.ui.one.space;

import com.melvenix.android.util.ResourceUtils;
import com.galvonex.biz.ecosystem.R;
import com.galvonex.ecosystem.helper.PartnerManager;
import com.galvonex.ecosystem.ui.common.AbsSpaceItemView;
import com.galvonex.ecosystem.ui.common.ItemCheckListener;
import com.galvonex.ecosystem.ui.common.SelectableItemDelegate;

public class SpaceNoPartnerDelegate extends SelectableItemDelegate<SpaceNoPartnerData> {

    private PartnerManager partnerManager;
    private ItemCheckListener<SpaceNoPartnerData> listener;

    SpaceNoPartnerDelegate(boolean parentChecked, boolean isMulti, PartnerManager partnerManager, ItemCheckListener<SpaceNoPartnerData> listener) {
        super(parentChecked, isMulti);
        this.partnerManager = partnerManager;
        this.listener = listener;
    }

    @Override
    public String getTitle(SpaceNoPartnerData item) {
        // The item is ignored, so every such row shows the same text.
        return ResourceUtils.getString(R.string.eco_no_partner);
    }

    @Override
    public int getCount(SpaceNoPartnerData item) {
        return item.getCount();
    }

    @Override
    public boolean isItemChecked(SpaceNoPartnerData item) {
        // Looked up by space id on each call, so the state stays in the partner manager rather
        // than on the row data.
        return partnerManager.getPartnerItem(item.getSpaceId()).isChecked();
    }

    @Override
    public void dispatchSelected(int position, SpaceNoPartnerData item, boolean selected) {
        listener.onItemSelected(position, item, selected);
    }

    @Override
    public void applyCheckChange(int position, SpaceNoPartnerData item, boolean checked) {
        // Unchecking calls remove() on the partner item. The partner item is updated before the
        // listener is notified.
        if (checked) {
            partnerManager.getPartnerItem(item.getSpaceId()).check();
        } else {
            partnerManager.getPartnerItem(item.getSpaceId()).remove();
        }
        listener.onItemChanged(position, item, checked);
    }

    @Override
    public boolean isForViewType(AbsSpaceItemView item, int position) {
        // Accepts only SpaceNoPartnerData items.
        return item instanceof SpaceNoPartnerData;
    }
}
