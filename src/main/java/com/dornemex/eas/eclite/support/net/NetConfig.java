package com.dornemex.eas.eclite.support.net;

/**
 * The server host that every request URL starts with. ServerEnvConfig sets it whenever the
 * environment is switched; it is empty until then.
 */
public class NetConfig {
    private static volatile String host = "";

    public static String getHost() {
        return host;
    }

    public static void setHost(String host) {
        NetConfig.host = host;
    }
}
