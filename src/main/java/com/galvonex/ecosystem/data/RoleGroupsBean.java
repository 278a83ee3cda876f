/*
 * A role group inside a space that can be a list row through AbsSpaceItemView.
 * EcoItemBuilder.buildSpaceItems fills spaceId from the owning space. getEcoTagData builds a new
 * role-group tag from id and name on each call, matching the tag EcoSysViewModel.selectRoleGroup
 * stores.
 */
package com.galvonex.ecosystem.data;

import com.galvonex.ecosystem.ui.common.AbsSpaceItemView;
import com.galvonex.ecosystem.ui.main.EcoTagData;

import java.io.Serializable;

/**
 * 空间下的一个角色组
 */
public class RoleGroupsBean extends AbsSpaceItemView implements Serializable {

    private String id;
    private String name;
    private String spaceId;
    private int partnerCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public int getPartnerCount() {
        return partnerCount;
    }

    public void setPartnerCount(int partnerCount) {
        this.partnerCount = partnerCount;
    }

    public EcoTagData getEcoTagData() {
        return new EcoTagData(EcoTagData.TYPE_ROLE_GROUP, id, name);
    }
}
