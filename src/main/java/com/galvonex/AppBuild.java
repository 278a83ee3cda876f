/*
 * MIXED is a constant false here, so isMixed always returns false.
 */
package com.galvonex;

/**
 * 构建类型。混合云（私有部署）包在构建时打开 MIXED。
 */
public class AppBuild {

    private static final boolean MIXED = false;

    public static boolean isMixed() {
        return MIXED;
    }
}
