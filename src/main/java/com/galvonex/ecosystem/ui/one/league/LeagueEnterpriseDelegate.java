/*
 * Fills in the SelectableItemDelegate overrides for league enterprise rows. The title is the
 * enterprise name and the count is its share number. The checked state is whether the item's tag
 * data is in the shared TagSelection. A tap goes unchanged to the listener's onItemSelected. A
 * check change first updates the TagSelection and only then calls onItemChanged, so the listener
 * always sees the selection already changed.
 */
package com.galvonex.ecosystem.ui.one.league;

import com.galvonex.ecosystem.data.LeagueEnterpriseBean;
import com.galvonex.ecosystem.helper.TagSelection;
import com.galvonex.ecosystem.ui.common.AbsSpaceItemView;
import com.galvonex.ecosystem.ui.common.ItemCheckListener;
import com.galvonex.ecosystem.ui.common.SelectableItemDelegate;

public class LeagueEnterpriseDelegate extends SelectableItemDelegate<LeagueEnterpriseBean> {

    private TagSelection tagSelection;
    private ItemCheckListener<LeagueEnterpriseBean> listener;

    LeagueEnterpriseDelegate(boolean parentChecked, boolean isMulti, TagSelection selection, ItemCheckListener<LeagueEnterpriseBean> listener) {
        super(parentChecked, isMulti);
        this.tagSelection = selection;
        this.listener = listener;

    }

    @Override
    public String getTitle(LeagueEnterpriseBean item) {
        return item.getName();
    }

    @Override
    public int getCount(LeagueEnterpriseBean item) {
        return item.getShareNumber();
    }

    @Override
    public boolean isItemChecked(LeagueEnterpriseBean item) {
        // Read from the selection each time it is called rather than kept on the bean, so a redraw
        // shows the current state.
        return tagSelection.isChecked(item.getEcoTagData());
    }

    @Override
    public void dispatchSelected(int position, LeagueEnterpriseBean item, boolean selected) {
        listener.onItemSelected( position,item,selected);

    }

    @Override
    public void applyCheckChange(int position, LeagueEnterpriseBean item, boolean checked) {
        // Checking adds the item's tag data to the selection and unchecking removes it; both
        // happen before the listener is told.
        if (checked) {
            tagSelection.select(item.getEcoTagData());
        } else {
            tagSelection.deselect(item.getEcoTagData());
        }
        listener.onItemChanged(position, item, checked);
    }

    @Override
    public boolean isForViewType(AbsSpaceItemView item, int position) {
        // The adapter uses this test to send only LeagueEnterpriseBean rows to this delegate.
        return item instanceof LeagueEnterpriseBean;
    }
}
