/*
 * Serializable holder for an organisation's id, name and org-info id, filled through setters with
 * no checks, so any field may stay null.
 */
package com.galvonex.router.protocol;

import java.io.Serializable;

public class OrgDetail implements Serializable {

    private String mId;

    private String mName;

    private String mOrgInfoId;

    public String getId() {
        return mId;
    }

    public String getOrgInfoId() {
        return mOrgInfoId;
    }

    public String getName() {
        return mName;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setOrgInfoId(String mOrgInfoId) {
        this.mOrgInfoId = mOrgInfoId;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    @Override
    public String toString() {
        // Reads through the getters and prints the three fields under the label
        // GetOrgDetailResponse.OrgDetail, with mOrgInfoId ahead of mName.
        return "GetOrgDetailResponse.OrgDetail(mId=" + getId() + ", mOrgInfoId=" + getOrgInfoId() + ", mName="
                + getName() + ")";
    }
}
