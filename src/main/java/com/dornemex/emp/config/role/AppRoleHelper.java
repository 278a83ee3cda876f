/*
 * Reads the stored role as an int from the emp_role preferences on every call; nothing in it
 * writes the value.
 */
package com.dornemex.emp.config.role;

import android.content.Context;

import com.galvonex.context.AppContextProvider;

/**
 * 当前用户在企业里的角色：1 老板，2 管理员，3 员工，0 未知。登录时由服务端下发并保存
 */
public class AppRoleHelper {

    private static final AppRoleHelper INSTANCE = new AppRoleHelper();

    public static AppRoleHelper getInstance() {
        return INSTANCE;
    }

    public int getRole() {
        // Returns 0 when the role key has never been written.
        return AppContextProvider.getAppContext().getSharedPreferences("emp_role", Context.MODE_PRIVATE).getInt("role", 0);
    }
}
