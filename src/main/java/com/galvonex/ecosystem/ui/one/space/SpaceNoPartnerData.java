/*
 * Immutable list row for a space's partners who are outside every role group, keeping the owning
 * space id and the count shown on that row.
 */
package com.galvonex.ecosystem.ui.one.space;

import com.galvonex.ecosystem.ui.common.AbsSpaceItemView;

/**
 * 空间的"无伙伴"行：不在任何角色组里的伙伴
 */
public class SpaceNoPartnerData extends AbsSpaceItemView {

    private final String spaceId;
    private final int count;

    public SpaceNoPartnerData(String spaceId, int count) {
        this.spaceId = spaceId;
        this.count = count;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public int getCount() {
        return count;
    }
}
