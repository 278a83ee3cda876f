/*
 * An enterprise inside a league that can be a list row because it extends AbsSpaceItemView.
 * getEcoTagData builds a new enterprise tag from the current id and name on every call, the same
 * kind of tag EcoSysViewModel.selectEnterprise records.
 */
package com.galvonex.ecosystem.data;

import com.galvonex.ecosystem.ui.common.AbsSpaceItemView;
import com.galvonex.ecosystem.ui.main.EcoTagData;

import java.io.Serializable;

/**
 * 联盟里的一家企业
 */
public class LeagueEnterpriseBean extends AbsSpaceItemView implements Serializable {

    private String id;
    private String name;
    private int shareNumber;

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

    public int getShareNumber() {
        return shareNumber;
    }

    public void setShareNumber(int shareNumber) {
        this.shareNumber = shareNumber;
    }

    public EcoTagData getEcoTagData() {
        return new EcoTagData(EcoTagData.TYPE_ENTERPRISE, id, name);
    }
}
