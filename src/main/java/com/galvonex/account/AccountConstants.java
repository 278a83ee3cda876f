package com.galvonex.account;

/**
 * 账号相关的常量
 */
public final class AccountConstants {

    /**
     * 外部人员的 id 由其 wbUserId 加上这个后缀
     */
    public static final String PERSON_ID_SUFFIX = "_ext";

    private AccountConstants() {
    }
}
