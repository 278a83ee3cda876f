package com.melvenix.android.data.prefs;

/**
 * 服务器环境类型：1 dev，2 kdtest，4 devtest，8 newapptest，0 正式环境
 */
public class EnvironmentType {

    /**
     * 当前保存的环境类型
     */
    public static int getCurrent() {
        return AppPrefs.getEnvType();
    }
}
