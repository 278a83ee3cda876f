/*
 * Turns space and league data into flat lists of AbsSpaceItemView rows.
 */
package com.galvonex.ecosystem.helper;

import com.galvonex.ecosystem.data.LeagueEnterpriseBean;
import com.galvonex.ecosystem.data.RoleGroupsBean;
import com.galvonex.ecosystem.data.SpaceBean;
import com.galvonex.ecosystem.ui.common.AbsSpaceItemView;
import com.galvonex.ecosystem.ui.one.space.SpaceNoPartnerData;

import java.util.ArrayList;
import java.util.List;

/**
 * 把联盟、空间数据排成列表行
 */
public class EcoItemBuilder {

    /**
     * 空间：先各角色组，最后一行无伙伴
     */
    public static List<AbsSpaceItemView> buildSpaceItems(SpaceBean space) {
        List<AbsSpaceItemView> items = new ArrayList<>();
        for (RoleGroupsBean group : space.getRoleGroups()) {
            // Writes the space id into each role group bean in place before adding it.
            group.setSpaceId(space.getId());
            items.add(group);
        }
        // The no-partner row always comes last, even when the space has no role groups; e.g. two
        // groups give three rows.
        items.add(new SpaceNoPartnerData(space.getId(), space.getNoPartnerCount()));
        return items;
    }

    public static List<AbsSpaceItemView> buildLeagueItems(String leagueId, List<LeagueEnterpriseBean> enterpriseBeans) {
        List<AbsSpaceItemView> items = new ArrayList<>();
        // A null list gives an empty row list; otherwise the rows are the enterprises in their
        // given order.
        if (enterpriseBeans != null) {
            items.addAll(enterpriseBeans);
        }
        return items;
    }
}
