/*
 * Shared person record that can be passed as a Header; its helper methods interpret the numeric
 * flags and the id suffix.
 */
package com.dornemex.eas.eclite.model;

import com.dornemex.eas.eclite.controller.HeaderController;

import java.util.List;

/**
 * 人员详情：通讯录人员、外部好友和公众号共用
 */
public class PersonDetail implements HeaderController.Header {

    public String id;
    public String name;
    public String photoUrl;
    public String wbUserId;
    public String defaultPhone;
    public String department;
    public String jobTitle;
    public String company_name;
    //当前用户给此人设的备注
    public String remark;
    //0 未知 1 男 2 女
    public int gender;
    public String workStatus;
    public String sortLetter;
    //搜索推荐时为 "true"
    public String recommend;
    //本地构造、非服务端返回的人员
    public boolean isFake;
    public boolean isContactFriend;
    //外部好友
    public boolean extFriend;
    //0 未激活 1 已激活
    public int activeStatus;
    //公众号：1 可由用户退订，否则为企业号
    public int canUnsubscribe;
    //公众号：1 已关注，0 未关注，小于 0 不可打开
    public int hasOpened;
    //公众号菜单
    public List<XtMenu> menu;
    public String oid;
    public String userId;
    public int status;
    //1 部门负责人
    public int manager;
    //所任职位与所在组织（按职位选人时返回）
    public List<String> jobIds;
    public List<String> orgIds;

    public boolean hasOpened() {
        // Any positive value counts as open. For example, 2 is open here but not subscribed in
        // isPubAccSubscribed; 0 and negative values are not open.
        return hasOpened > 0;
    }

    public boolean isPubAccSubscribed() {
        // Only exactly 1 counts as subscribed.
        return hasOpened == 1;
    }

    public boolean isAcitived() {
        // Only 1 counts as active; any other value does not.
        return activeStatus == 1;
    }

    public boolean isExtFriend() {
        return extFriend;
    }

    /**
     * 外部人员的 id 以 "_ext" 结尾
     */
    public boolean isExtPerson() {
        // A null id is not external; p1_ext is external and p1 is not.
        return id != null && id.endsWith("_ext");
    }
}
