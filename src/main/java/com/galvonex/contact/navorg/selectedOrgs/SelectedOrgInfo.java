/*
 * Pairs one person with the department id they were taken from.
 */
package com.galvonex.contact.navorg.selectedOrgs;

import com.dornemex.eas.eclite.model.PersonDetail;

/**
 * 按部门取人时，一个人员与其所在部门
 */
public class SelectedOrgInfo {
    public String orgId;
    public PersonDetail person;
}
