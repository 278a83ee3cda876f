/*
 * A serializable robot hit with its id, name, image and group id.
 */
package com.galvonex.search.entity;

import java.io.Serializable;

/**
 * 机器人搜索结果
 */
public class RobotSearchBean implements Serializable {

    public String robotId;
    public String robotName;
    public String robotImg;
    public String groupId;
}
