package com.dornemex.eas.eclite.commons;

import com.galvonex.context.AppContextProvider;

import java.io.File;

/**
 * 应用的本地目录
 */
public class AppDirs {

    /**
     * 当前用户的文件目录, 退出登录时删除
     */
    public static String userDir = new File(AppContextProvider.getContext().getFilesDir(), "user").getAbsolutePath();
}
