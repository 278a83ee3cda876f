/*
 * Binds the league's row list through a single delegate, LeagueEnterpriseDelegate. The constructor
 * passes the parent flag, the multi-select flag, the tag selection and the listener to it
 * unchanged. Only LeagueEnterpriseBean items pass that delegate's type test.
 */
package com.galvonex.ecosystem.ui.one.league;

import android.content.Context;

import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.galvonex.ecosystem.data.LeagueEnterpriseBean;
import com.galvonex.ecosystem.helper.TagSelection;
import com.galvonex.ecosystem.ui.common.AbsSpaceItemView;
import com.galvonex.ecosystem.ui.common.ItemCheckListener;

import java.util.List;

class LeagueEnterpriseAdapter extends MultiItemTypeAdapter<AbsSpaceItemView> {
    LeagueEnterpriseAdapter(Context context, List<AbsSpaceItemView> datas, boolean parentChecked, boolean isMulti, ItemCheckListener<LeagueEnterpriseBean> itemListener, TagSelection selection) {
        super(context, datas);
        this.addItemViewDelegate(new LeagueEnterpriseDelegate(parentChecked,isMulti,selection,itemListener));
    }

}
