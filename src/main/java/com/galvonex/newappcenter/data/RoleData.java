/*
 * Plain holder with public fields and no logic. The count is held as a String.
 */
package com.galvonex.newappcenter.data;

import java.io.Serializable;

/**
 * 角色选择列表的一行，随 Intent 传回所以可序列化
 */
public class RoleData implements Serializable {
    public String mRoleId;
    public String mRoleName;
    public String mRoleCount;
    public boolean bChecked;
}
