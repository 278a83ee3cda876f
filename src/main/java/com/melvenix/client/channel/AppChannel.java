/*
 * Gives the release channel of the package, which is the constant "official", so isOfficialChannel
 * returns true.
 */
package com.melvenix.client.channel;

/**
 * 安装包的发布渠道
 */
public class AppChannel {

    public static final String OFFICIAL = "official";

    private static final String CHANNEL = OFFICIAL;

    public static String getChannel() {
        return CHANNEL;
    }

    public static boolean isOfficialChannel() {
        return OFFICIAL.equals(CHANNEL);
    }
}
