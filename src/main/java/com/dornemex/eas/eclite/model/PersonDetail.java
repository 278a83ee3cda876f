package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * 人员详情（provisional：会议部分用到的最小版本）
 */
public class PersonDetail implements Serializable {
    public String id;
    public String userId;
    public String wbUserId;
    public String name;
    public String photoUrl;
    public String department;
}
