/*
 * Holds one page of an organization node as public fields with no behavior. Every list is created
 * empty, so a list that nobody filled reads as empty rather than null. Counts are kept as the
 * reply gives them, some as text and one as an int.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.model.OrgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织人员分页数据：子部门、负责人、成员、未分配人员与上级路径；cursor 用于请求下一页
 */
public class OrgPeronsResponse {
    public String id;
    public String name;
    public String parentId;
    public String cursor;
    public String personCountAll;
    public int unallotPersonCount;
    public String unallotPersonCountVirtual;
    public List<OrgInfo> children = new ArrayList<>();
    public List<OrgInfo> adminPersons = new ArrayList<>();
    public List<OrgInfo> memberPersons = new ArrayList<>();
    //负责人在前，成员在后
    public List<OrgInfo> allPersons = new ArrayList<>();
    public List<OrgInfo> unallotPersons = new ArrayList<>();
    public List<OrgInfo> parentOrgList = new ArrayList<>();
}
