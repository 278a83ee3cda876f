/*
 * Mutable row model for a person, pairing a PersonDetail with the state of the selection circle
 * and a divider flag. OrganStructureActivity rebuilds these rows on each load and resets every
 * circle whenever the selection changes.
 */
package com.galvonex.contact.navorg.items;

import com.dornemex.eas.eclite.model.PersonDetail;

/**
 * 搜索结果中的一个人员行，selectCircleType 决定左侧选择圈的样式
 */
public class OrganStructMembersViewItem {

    public enum SelectCircleType {
        SELECT, UN_SELECT, DISABLE, NONE
    }

    private PersonDetail personDetail;
    /**
     * Starts at NONE; OrganStructureActivity replaces it with SELECT, UN_SELECT or DISABLE on each
     * refresh.
     */
    private SelectCircleType selectCircleType = SelectCircleType.NONE;
    /**
     * Defaults to true, so a row shows its divider unless a caller turns it off.
     */
    private boolean showDivider = true;

    public PersonDetail getPersonDetail() {
        return personDetail;
    }

    public void setPersonDetail(PersonDetail personDetail) {
        this.personDetail = personDetail;
    }

    public SelectCircleType getSelectCircleType() {
        return selectCircleType;
    }

    public void setSelectCircleType(SelectCircleType selectCircleType) {
        this.selectCircleType = selectCircleType;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }
}
